/*
 * Receives broadcasts for the home activity and wraps each intent in a ReceiverPostRunnable. That
 * runnable is posted to the drawer layout view, so handleNotificationIntent runs later through
 * that view's message queue, not inside onReceive.
 */
package app.clicks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvario.kilijosiyam.KiliJosiyamHome;
import com.lorvario.kilijosiyam.R;

public class HomeReceiver extends BroadcastReceiver
{
    public final KiliJosiyamHome home;

    public HomeReceiver(KiliJosiyamHome home)
    {
        super();
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Handle the intent on the UI thread
        this.home.findViewById(R.id.drawer_layout).post(new ReceiverPostRunnable(this, intent));
    }
}
