/*
 * Shows a centred toast and opens the privacy policy URL read from string resources through
 * redirectToUrl. It then closes the about-us popup if one is stored.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

import com.lorvario.kilijosiyam.R;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final Context context;

    public PrivacyPolicyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        PopupHelper.showCenteredToast(context, "Opening Privacy Policy Page..");
        PopupHelper.redirectToUrl(context.getResources().getText(R.string.privacypolicylink).toString(), context);
        PopupHelper.dismissPopup();
    }
}
