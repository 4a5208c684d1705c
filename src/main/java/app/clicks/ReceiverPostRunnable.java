/*
 * Carries one broadcast intent from HomeReceiver. When run, it passes that intent to the
 * receiver's home activity through handleNotificationIntent.
 */
package app.clicks;

import android.content.Intent;

public class ReceiverPostRunnable implements Runnable
{
    public final HomeReceiver receiver;
    public final Intent intent;

    public ReceiverPostRunnable(HomeReceiver receiver, Intent intent)
    {
        this.receiver = receiver;
        this.intent = intent;
    }

    public void run()
    {
        receiver.home.handleNotificationIntent(this.intent);
    }
}
