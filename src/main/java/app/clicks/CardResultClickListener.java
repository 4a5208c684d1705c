/*
 * Reveals a result once the user taps a card. It logs the pick for analytics, swaps the card grid
 * for the result area and buttons, and shows a random result colour. It then displays the text
 * stored in the tapped card's tag. The activity's views are shared state, so all of them must be
 * set up before any card can be tapped.
 */
package app.clicks;

import android.view.View;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamCardSelection;
import com.lorvario.kilijosiyam.R;

public class CardResultClickListener implements View.OnClickListener {
    public final KiliJosiyamCardSelection kiliJosiyamCardSelection;

    public CardResultClickListener(KiliJosiyamCardSelection kiliJosiyamCardSelection) {
        this.kiliJosiyamCardSelection = kiliJosiyamCardSelection;
    }

    @Override
    public void onClick(View view) {
        try {
            // Logging has its own try block, so a failure there only shows a toast and the result
            // below is still displayed.
            kiliJosiyamCardSelection.logContentSelection("id_user_cardselect", "name_user_cardselect", kiliJosiyamCardSelection.cardSelectContentType);
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(kiliJosiyamCardSelection, TextBuilder.newBuilder("Exception in kili Josiyam Card Selection Analytics : ").append(kiliJosiyamCardSelection.cardSelectContentType).append(e.getMessage()).toString());
        }
        kiliJosiyamCardSelection.instructionText.setText(R.string.resultTxt);
        kiliJosiyamCardSelection.cardsWrapper.setVisibility(View.GONE);
        kiliJosiyamCardSelection.resultWrapper.setVisibility(View.VISIBLE);
        kiliJosiyamCardSelection.resultButtons.setVisibility(View.VISIBLE);
        kiliJosiyamCardSelection.moreGamesFab.setVisibility(View.VISIBLE);
        kiliJosiyamCardSelection.setResultColor(kiliJosiyamCardSelection.randomColor());
        // The selected card carries its result text in the view tag
        kiliJosiyamCardSelection.resultsText.setText(view.getTag().toString());
        // The fab is shaken only when shouldShowInterstitial reports that no interstitial is due.
        if (!kiliJosiyamCardSelection.shouldShowInterstitial()) {
            kiliJosiyamCardSelection.shakeFab();
        }
    }
}
