/*
 * Dismisses the popup stored statically in NotificationPopup and then resets that shared reference
 * to null.
 */
package app.clicks;

import android.view.View;

public class DismissClickListener implements View.OnClickListener
{
    public DismissClickListener(NotificationPopup popup)
    {
    }

    public void onClick(View view)
    {
        NotificationPopup.popup.dismiss();
        NotificationPopup.popup = null;
    }
}
