/*
 * Handles button presses in a rating dialog on the home screen. The negative button shows a
 * centred toast and opens a mail chooser. The positive button opens the store listing, and other
 * buttons do nothing. Any exception is printed and shown in a short toast rather than reaching the
 * dialog.
 */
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
            // The negative button opens the feedback mail, the positive one the store listing.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    PopupHelper.showCenteredToast(home, home.getResources().getString(R.string.mailToast));
                    // The mail body joins PopupHelper.mailBody, a newline, the mailBodyMsg
                    // resource text and a final newline. The subject is PopupHelper.mailSubject.
                    PopupHelper.sendMail(PopupHelper.mailSubject, PopupHelper.mailBody + "\n" + home.getResources().getString(R.string.mailBodyMsg) + "\n", home);
                    return;
                case DialogInterface.BUTTON_POSITIVE:
                    ReferralHandler.openPlayStoreListing(home);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(home, TextBuilder.newBuilder("Exception in Kili Josiyam Home Rating dialog listener : ").append(e.getMessage()).toString());
        }
    }
}
