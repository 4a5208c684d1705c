package app.clicks;

import android.content.DialogInterface;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamHome;
import com.lorvario.kilijosiyam.R;
import com.lorvario.kilijosiyam.ReferralHandler;

public class HomeRatingDialogListener implements DialogInterface.OnClickListener {
    public final KiliJosiyamHome home;

    public HomeRatingDialogListener(KiliJosiyamHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The mail failure is stored and rethrown after the switch, so it reaches the outer
            // catch like a store-listing failure.
            Exception exception;
            // The negative button opens the feedback mail, the positive one the store listing.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    try {
                        String variableMailBody = PopupHelper.mailBody;
                        PopupHelper.showCenteredToast(home, home.getResources().getString(R.string.mailToast));
                        // Body is mailBody, a newline, the mailBodyMsg string, and a newline.
                        PopupHelper.sendMail(PopupHelper.mailSubject, variableMailBody + "\n" + home.getResources().getString(R.string.mailBodyMsg) + "\n", home);
                        return;
                    } catch (Exception exception2) {
                        exception = exception2;
                        break;
                    }
                case DialogInterface.BUTTON_POSITIVE:
                    ReferralHandler.openPlayStoreListing(home);
                    return;
                default:
                    return;
            }
            throw exception;
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(home, TextBuilder.newBuilder("Exception in Kili Josiyam Home Rating dialog listener : ").append(e.getMessage()).toString());
        }
    }
}
