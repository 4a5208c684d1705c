/*
 * Drives the home screen's count down. Each run decrements it and, while it stays above zero,
 * reposts itself on the handler 400 ms later. Once the count reaches zero or below, the run opens
 * card selection.
 */
package app.clicks;

import android.os.Handler;

import com.lorvario.kilijosiyam.KiliJosiyamHome;

public class HomeStatusRunnable implements Runnable {
    public final Handler handler;
    public final KiliJosiyamHome home;

    public HomeStatusRunnable(KiliJosiyamHome home, Handler handler) {
        this.home = home;
        this.handler = handler;
    }

    @Override
    public void run() {
        home.decrementCountDown();
        if (home.getCountDown() > 0) {
            // For example, from a count of 3 the first two runs leave 2 and 1 and repost. The
            // third run leaves 0 and opens card selection, about 800 ms after the first run.
            handler.postDelayed(this, 400);
        } else {
            home.openCardSelection();
        }
    }
}
