/*
 * Handles the refer-app action on the card selection screen. It logs the selection under the
 * refer-app content type, then shares referral info using the activity as context.
 */
package app.clicks;

import android.view.View;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;
import com.lorvario.kilijosiyam.ReferralHandler;

public class ReferAppCardClickListener implements View.OnClickListener {
    public final KiliJosiyamCardSelection selection;

    public ReferAppCardClickListener(KiliJosiyamCardSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        try {
            // The event id and name match the home screen's refer listener, and only the content
            // type field comes from this activity.
            selection.logContentSelection("id_referapp_bysnickbar", "name_referapp_bysnickbar", selection.referAppContentType);
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(selection, TextBuilder.newBuilder("Exception in kili Josiyam Card Selection Analytics : ").append(selection.referAppContentType).append(e.getMessage()).toString());
        }
        ReferralHandler.shareReferralInfo(selection);
    }
}
