/*
 * Opens the store listing from the about-us popup. It then closes that popup through
 * PopupHelper.dismissPopup, which ignores a null field.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

import com.lorvario.kilijosiyam.ReferralHandler;

public final class PsClickListener implements View.OnClickListener {
    public final Context context;

    public PsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ReferralHandler.openPlayStoreListing(context);
        PopupHelper.dismissPopup();
    }
}
