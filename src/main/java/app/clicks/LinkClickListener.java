/*
 * Opens its stored URL with an ACTION_VIEW intent when the view is clicked. The popup passed to
 * the constructor is not kept.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class LinkClickListener implements View.OnClickListener
{
    public final Context context;
    public final String url;

    public LinkClickListener(NotificationPopup popup, Context context, String url)
    {
        this.context = context;
        this.url = url;
    }

    public void onClick(View view)
    {
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
}
