/*
 * Handles play again on the card selection screen. It logs the tap for analytics, then calls the
 * activity's onBackPressed.
 */
package app.clicks;

import android.view.View;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;

public class PlayAgainClickListener implements View.OnClickListener {
    public final KiliJosiyamCardSelection selection;

    public PlayAgainClickListener(KiliJosiyamCardSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        try {
            selection.logContentSelection("id_playAgain_Btn", "name_playAgain_Btn", selection.playAgainContentType);
        } catch (Exception e) {
            // If showing the error toast itself throws, the method returns without calling
            // onBackPressed.
            try {
                e.printStackTrace();
                StringBuilder sb = new StringBuilder();
                sb.append("Exception in kili Josiyam Card Selection Analytics : ");
                sb.append(selection.playAgainContentType);
                sb.append(e.getMessage());
                PopupHelper.showShortToast(selection, sb.toString());
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        // A failure in onBackPressed is only printed and never shown to the user.
        try {
            selection.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
