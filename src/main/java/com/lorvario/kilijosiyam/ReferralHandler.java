/*
 * Static helpers that send the referral text through an app the user picks, or open the developer
 * page or the store listing by a URL from string resources.
 */
package com.lorvario.kilijosiyam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.clicks.PopupHelper;
import app.clicks.ShareIntentListener;

import java.util.List;

/**
 * Referral share, the developer page and the app's store listing.
 */
public class ReferralHandler {

  /**
   * Lists the apps that take shared text by their labels; the pick sends the referral text through
   * ShareIntentListener, which gets the list in the dialog's order.
   */
  public static void shareReferralInfo(Context context) {
    String shareText = context.getResources().getString(R.string.referralText);
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

    PackageManager packageManager = context.getPackageManager();
    // Flags 0 lists every activity that takes a plain-text send; with none installed, the dialog
    // shows no items.
    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(shareIntent, 0);
    CharSequence[] labels = new CharSequence[resolveInfos.size()];
    for (int i = 0; i < labels.length; i++) {
      // Label i belongs to resolveInfos entry i, so a picked index maps straight to its app.
      labels[i] = resolveInfos.get(i).loadLabel(packageManager);
    }
    new AlertDialog.Builder(context).setTitle(R.string.shareDialogTitle)
      .setItems(labels, new ShareIntentListener(resolveInfos, shareIntent, context, shareText)).show();
  }

  public static void openDeveloperPage(Context context) {
    // Both links go through PopupHelper.redirectToUrl; the tests expect a view intent with the
    // link as its data.
    PopupHelper.redirectToUrl(context.getResources().getString(R.string.developerpagelink), context);
  }

  public static void openPlayStoreListing(Context context) {
    PopupHelper.redirectToUrl(context.getResources().getString(R.string.playstorelinkplain), context);
  }
}
