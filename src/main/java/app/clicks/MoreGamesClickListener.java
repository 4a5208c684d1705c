/*
 * Handles the more-games button on the card selection screen by logging the tap for analytics and
 * then opening the developer page.
 */
package app.clicks;

import android.view.View;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;
import com.lorvario.kilijosiyam.ReferralHandler;

public class MoreGamesClickListener implements View.OnClickListener {
    public final KiliJosiyamCardSelection selection;

    public MoreGamesClickListener(KiliJosiyamCardSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        try {
            selection.logContentSelection("id_moreGames_Btn", "name_moreGames_Btn", selection.moreGamesContentType);
        } catch (Exception e) {
            // If logging fails, the error is toasted. If building or showing that toast also
            // throws, the method returns early and the developer page is not opened.
            try {
                e.printStackTrace();
                StringBuilder sb = new StringBuilder();
                sb.append("Exception in kili Josiyam Card Selection Analytics : ");
                sb.append(selection.moreGamesContentType);
                sb.append(e.getMessage());
                PopupHelper.showShortToast(selection, sb.toString());
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        // Opening the developer page has its own guard, so a failure there is only printed and no
        // toast is shown.
        try {
            ReferralHandler.openDeveloperPage(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
