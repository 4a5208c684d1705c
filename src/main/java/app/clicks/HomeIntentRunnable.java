/*
 * When run, passes the home activity's current intent, as returned by getIntent, to its
 * handleNotificationIntent method.
 */
package app.clicks;

import com.lorvario.kilijosiyam.KiliJosiyamHome;

public class HomeIntentRunnable implements Runnable
{
    public final KiliJosiyamHome home;

    public HomeIntentRunnable(KiliJosiyamHome home)
    {
        this.home = home;
    }

    public void run()
    {
        home.handleNotificationIntent(this.home.getIntent());
    }
}
