/*
 * Handles the floating more-games button on the card selection screen. It logs the tap for
 * analytics, then opens the developer page.
 */
package app.clicks;

import android.view.View;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;
import com.lorvario.kilijosiyam.ReferralHandler;

public class FloatingMoreGamesClickListener implements View.OnClickListener {
    public final KiliJosiyamCardSelection selection;

    public FloatingMoreGamesClickListener(KiliJosiyamCardSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        try {
            // An analytics failure is printed and reported in a short toast, but the developer
            // page below still opens.
            selection.logContentSelection("id_moreGames_FloatingBtn", "name_moreGames_FloatingBtn", selection.moreGamesFabContentType);
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(selection, TextBuilder.newBuilder("Exception in kili Josiyam Card Selection Analytics : ").append(selection.moreGamesFabContentType).append(e.getMessage()).toString());
        }
        ReferralHandler.openDeveloperPage(selection);
    }
}
