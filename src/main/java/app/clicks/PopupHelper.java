/*
 * Groups the static helpers the click listeners share: toasts, opening a URL, starting a mail
 * chooser and building the about-us popup. The popupWindow field is shared state. showAboutUsPopup
 * builds a popup only while the field is null, and the popup's own listeners close it and set it
 * back to null. mailSubject and mailBody are public mutable defaults that the mail listeners read.
 */
package app.clicks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.kilijosiyam.R;

public class PopupHelper {

    /**
     * Holds the about-us popup while it is shown. Null means none is open, which is the condition
     * showAboutUsPopup checks before building another.
     */
    public static PopupWindow popupWindow = null;
    public static String mailSubject = "To, Kili Josiyam App";
    public static String mailBody = "Hi Kili Josiyam App, \n";

    /**
     * Does nothing when the field is null. Otherwise it closes the popup and clears the field, so
     * a later showAboutUsPopup builds a fresh one.
     */
    public static void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Inflates the about-us layout, shows it centred and underlines each text link. It then
     * attaches a listener to every link and both buttons. A call made while a popup is already
     * stored does nothing.
     */
    public static void showAboutUsPopup(Context ctx, View parent) {
        try {
            if (popupWindow == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.popup_aboutus, (ViewGroup) parent, false);
                popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

                TextView mailidLink = layout.findViewById(R.id.aboutusmailidlink);
                mailidLink.setClickable(true);
                // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds the
                // underline. Each link below does the same.
                mailidLink.setPaintFlags(mailidLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // This link and the next both lead to sendMail with the default subject and body,
                // through two separate listener classes.
                mailidLink.setOnClickListener(new OpenMailerClickListener(ctx));

                TextView writeToAppLink = layout.findViewById(R.id.write_to_maya_link_fromaboutus);
                writeToAppLink.setClickable(true);
                writeToAppLink.setPaintFlags(writeToAppLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                writeToAppLink.setOnClickListener(new MailerLinkClickListener(ctx));

                TextView privacypolicylink = layout.findViewById(R.id.aboutusprivacypolicylink);
                privacypolicylink.setClickable(true);
                privacypolicylink.setPaintFlags(privacypolicylink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                privacypolicylink.setOnClickListener(new PrivacyPolicyClickListener(ctx));

                TextView pslink = layout.findViewById(R.id.aboutuspslink);
                pslink.setClickable(true);
                pslink.setPaintFlags(pslink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                pslink.setOnClickListener(new PsClickListener(ctx));

                TextView otherAppsLink = layout.findViewById(R.id.aboutusotherappslink);
                otherAppsLink.setClickable(true);
                otherAppsLink.setPaintFlags(otherAppsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                otherAppsLink.setOnClickListener(new OtherAppsClickListener(ctx));

                Button closemePopup = layout.findViewById(R.id.aboutusdisposebutton);
                closemePopup.setOnClickListener(new DismissPopupClickListener());

                Button referAppButton = layout.findViewById(R.id.aboutus_refer_app);
                referAppButton.setOnClickListener(new ReferAppPopupClickListener(ctx));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ctx, "Error in About Us Popup : " + ex.toString(), Toast.LENGTH_SHORT).show();
            dismissPopup();
        }
    }

    /**
     * Shows the message for the long duration, centred on screen, while showLongToast and
     * showShortToast keep the default toast position.
     */
    public static void showCenteredToast(Context ctx, String mailToast) {
        Toast toast = Toast.makeText(ctx, mailToast, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it. Any failure, including no
     * matching app, is caught and shown in a short toast instead of being thrown.
     */
    public static void redirectToUrl(String url, Context ctx) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ctx.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ctx, "Error in redirectFromPopup : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a SENDTO intent with a mailto: URI and a fixed recipient, adds the subject and body
     * as extras, and opens it through a chooser. If no activity can take it, a short toast says
     * so. Only ActivityNotFoundException is caught here, so other failures reach the caller.
     */
    public static void sendMail(String mailSubject, String mailBody, Context ctx) {
        Intent sendMail = new Intent(Intent.ACTION_SENDTO);
        sendMail.setType("message/rfc822");
        sendMail.setData(Uri.parse("mailto:"));
        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        sendMail.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        sendMail.putExtra(Intent.EXTRA_TEXT, mailBody);

        try {
            ctx.startActivity(Intent.createChooser(sendMail, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context ctx, String toastString) {
        Toast.makeText(ctx, toastString, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context ctx, String toastString) {
        Toast.makeText(ctx, toastString, Toast.LENGTH_SHORT).show();
    }
}
