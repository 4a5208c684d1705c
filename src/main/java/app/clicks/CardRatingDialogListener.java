/*
 * Handles button presses in a rating dialog on the card selection screen. The negative button
 * shows a centred toast and opens a mail chooser. The positive button opens the store listing, and
 * any other button does nothing. Any exception from these steps is printed and shown in a short
 * toast instead of propagating to the dialog.
 */
package app.clicks;

import android.content.DialogInterface;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;
import com.lorvario.kilijosiyam.R;
import com.lorvario.kilijosiyam.ReferralHandler;

public class CardRatingDialogListener implements DialogInterface.OnClickListener {
    public final KiliJosiyamCardSelection selection;

    public CardRatingDialogListener(KiliJosiyamCardSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The negative button opens the feedback mail, the positive one the store listing.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    PopupHelper.showCenteredToast(selection, selection.getResources().getString(R.string.mailToast));
                    // The body is PopupHelper.mailBody, then a newline, the mailBodyMsg string and
                    // a trailing newline, and the subject is the shared default.
                    PopupHelper.sendMail(PopupHelper.mailSubject, PopupHelper.mailBody + "\n" + selection.getResources().getString(R.string.mailBodyMsg) + "\n", selection);
                    return;
                case DialogInterface.BUTTON_POSITIVE:
                    ReferralHandler.openPlayStoreListing(selection);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(selection, TextBuilder.newBuilder("Exception in kili Josiyam Card Selection Rating dialog listener : ").append(e.getMessage()).toString());
        }
    }
}
