/*
 * Starts a game from the home screen when the parrot is touched. It swaps the background image,
 * updates the instructions, shows the count down, schedules the delayed start and logs the event.
 */
package app.clicks;

import android.view.View;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamHome;
import com.lorvario.kilijosiyam.R;

public class ParrotTouchClickListener implements View.OnClickListener {
    public final KiliJosiyamHome home;

    public ParrotTouchClickListener(KiliJosiyamHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only start once: the count down view stays visible after the first touch
            if (home.countDown.getVisibility() != View.VISIBLE) {
                home.containerImage.setBackgroundResource(R.drawable.kili6);
                home.homeInstructions.setText(R.string.homeIns2);
                home.countDown.setVisibility(View.VISIBLE);
                home.postDelayedStart();
                // Logging has its own try block, so a failure there is toasted without reaching
                // the outer handler, and the start steps above have already taken effect.
                try {
                    home.logContentSelected("id_startgame_parrottouch", "name_startgame_parrottouch", home.parrotTouchContentType);
                } catch (Exception e) {
                    e.printStackTrace();
                    PopupHelper.showShortToast(home, "Exception in Kili Josiyam Home Analytics : " + home.parrotTouchContentType + e.getMessage());
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            PopupHelper.showShortToast(home, TextBuilder.newBuilder("Exception in Kili Josiyam Parrot Touch : ").append(e2.getMessage()).toString());
        }
    }
}
