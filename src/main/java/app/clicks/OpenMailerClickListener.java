/*
 * Shows a centred toast and starts the mail chooser with the shared default subject and body. It
 * then dismisses the stored popup, which does nothing if none is open.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

public final class OpenMailerClickListener implements View.OnClickListener {
    public final Context context;

    public OpenMailerClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        PopupHelper.showCenteredToast(context, "Opening Mailer..");
        PopupHelper.sendMail(PopupHelper.mailSubject, PopupHelper.mailBody, context);
        PopupHelper.dismissPopup();
    }
}
