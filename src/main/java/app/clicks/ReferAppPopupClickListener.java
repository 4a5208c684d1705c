/*
 * Shares referral info from the about-us popup, then dismisses that popup and clears
 * PopupHelper.popupWindow.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

import com.lorvario.kilijosiyam.ReferralHandler;

public final class ReferAppPopupClickListener implements View.OnClickListener {
    public final Context context;

    public ReferAppPopupClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ReferralHandler.shareReferralInfo(context);
        // Calls dismiss directly rather than through dismissPopup, so the field must still hold
        // the popup when this button is tapped.
        PopupHelper.popupWindow.dismiss();
        PopupHelper.popupWindow = null;
    }
}
