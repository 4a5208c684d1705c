/*
 * Completes a share after the user picks an app from a list dialog. The clicked index selects a
 * ResolveInfo, and the share intent's text and type are adjusted for that app's package. The
 * intent is then limited to that package and started. The list order must match the dialog items,
 * since the clicked position is used directly as the list index.
 */
package app.clicks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.lorvario.kilijosiyam.R;

import java.util.List;

public final class ShareIntentListener implements DialogInterface.OnClickListener {
    public final List<ResolveInfo> resolveInfos;
    public final Intent shareIntent;
    public final Context context;
    public final String shareText;

    public ShareIntentListener(List<ResolveInfo> resolveInfos, Intent shareIntent, Context context, String shareText) {
        this.resolveInfos = resolveInfos;
        this.shareIntent = shareIntent;
        this.context = context;
        this.shareText = shareText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the position of the tapped item, so the list must hold an entry for every
        // dialog item or get throws IndexOutOfBoundsException.
        ResolveInfo resolveInfo = resolveInfos.get(which);
        // The two packages named here go to the else branch below, which forces plain text. Of the
        // remaining packages, two get special handling, and any other is started with the text and
        // type already on the intent.
        if (!resolveInfo.activityInfo.packageName.equals("com.facebook.katana") &&
                !resolveInfo.activityInfo.packageName.equals("com.instagram.android")) {
            if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            } else if (resolveInfo.activityInfo.packageName.equals("com.android.mms")) {
                // Tabs are stripped for this package, so "a\tb" becomes "ab". The intent's type is
                // left as it was.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.replaceAll("\t", ""));
            }
        } else {
            shareIntent.setType("text/plain");
            if (resolveInfo.activityInfo.packageName.equals("com.facebook.katana")) {
                // Facebook ignores prefilled text, so only the store link is shared and the referral text goes to the clipboard
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        context.getResources().getText(R.string.playstorelinkplain).toString());
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(
                                context.getResources().getText(R.string.referralfacebooklabel).toString(),
                                shareText));
                Toast.makeText(context, "Referral Text Copied.. Click Paste once Facebook is opened..", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "Opening Facebook.. Click Paste once Opened..", Toast.LENGTH_LONG).show();
            } else {
                // The other package in the excluded pair gets the full share text as plain text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            }
        }
        // Setting the package sends the intent straight to the chosen app instead of opening
        // another chooser.
        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
        context.startActivity(shareIntent);
        // The first excluded package already showed its own two toasts above, so the generic toast
        // is skipped for it.
        if (!resolveInfo.activityInfo.packageName.equals("com.facebook.katana")) {
            Toast.makeText(context, "Opening.. Please Wait..", Toast.LENGTH_LONG).show();
        }
    }
}
