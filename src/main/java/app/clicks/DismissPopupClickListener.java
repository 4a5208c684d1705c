/*
 * Closes the popup in PopupHelper.popupWindow and clears the field, so the next showAboutUsPopup
 * call builds a new one.
 */
package app.clicks;

import android.view.View;

public final class DismissPopupClickListener implements View.OnClickListener {
    public DismissPopupClickListener() {
    }

    @Override
    public void onClick(View view) {
        PopupHelper.popupWindow.dismiss();
        PopupHelper.popupWindow = null;
    }
}
