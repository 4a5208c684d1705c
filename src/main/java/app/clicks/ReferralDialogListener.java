/*
 * Reacts to a dialog on the card selection screen. Only the positive button does anything, opening
 * the developer page, and other buttons are ignored.
 */
package app.clicks;

import android.content.DialogInterface;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;
import com.lorvario.kilijosiyam.ReferralHandler;

public class ReferralDialogListener implements DialogInterface.OnClickListener {
    public final KiliJosiyamCardSelection selection;

    public ReferralDialogListener(KiliJosiyamCardSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A failure while opening the page is printed and shown in a short toast instead of
            // propagating to the dialog.
            try {
                ReferralHandler.openDeveloperPage(selection);
            } catch (Exception e) {
                e.printStackTrace();
                PopupHelper.showShortToast(selection, TextBuilder.newBuilder("Exception in Dare Details MoreApps dialog listener : ").append(e.getMessage()).toString());
            }
        }
    }
}
