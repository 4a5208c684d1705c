/*
 * Opens the developer page from the about-us popup. It then dismisses the popup through
 * PopupHelper.dismissPopup, which checks for null first.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

import com.lorvario.kilijosiyam.ReferralHandler;

public final class OtherAppsClickListener implements View.OnClickListener {
    public final Context context;

    public OtherAppsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ReferralHandler.openDeveloperPage(context);
        PopupHelper.dismissPopup();
    }
}
