/*
 * Robolectric tests for the card screen, each opened the way the home screen opens it, from the
 * intent that openCardSelection starts. Helpers click views, drawer and toolbar items and dialog
 * buttons, idle the main looper, and pop started activities from the application's queue to check
 * URLs, mail intents and share targets. Share targets are faked in the package manager so the
 * referral dialog has items. The static popup reference is reset after each test so a leftover
 * popup cannot change how back is handled.
 */
package com.lorvario.kilijosiyam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import app.clicks.PopupHelper;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KiliJosiyamCardSelectionTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private KiliJosiyamCardSelection cards;

  /** The card screen opens as the home screen opens it, at the end of the count-down. */
  @Before
  public void openFromHome() {
    // setup takes the home screen through create, start and resume. Preferences start empty in
    // each test, so the card screen gets isFirstTime true.
    KiliJosiyamHome home = Robolectric.buildActivity(KiliJosiyamHome.class).setup().get();
    home.openCardSelection();
    // The next started activity is the card-selection intent with its first-time flag.
    cards = Robolectric.buildActivity(KiliJosiyamCardSelection.class, shadowOf(home).getNextStartedActivity())
        .setup().get();
    idle();
  }

  @After
  public void closePopup() {
    // PopupHelper.popupWindow is static and outlives the activity, so it is cleared here.
    PopupHelper.popupWindow = null;
  }

  private static void idle() {
    // Runs the tasks due now on the paused main looper; delayed ones wait for idleFor.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<ImageView> shownCards() {
    List<ImageView> shown = new ArrayList<>();
    // All nine card views; only visible ones count, in their numbered order.
    for (ImageView card : new ImageView[] {cards.cardImage1, cards.cardImage2, cards.cardImage3, cards.cardImage4,
        cards.cardImage5, cards.cardImage6, cards.cardImage7, cards.cardImage8, cards.cardImage9}) {
      if (card.getVisibility() == View.VISIBLE) {
        shown.add(card);
      }
    }
    return shown;
  }

  private String nextUrl() {
    // Pops the oldest started activity. A second call sees the next one, and an empty queue gives
    // null.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    return intent.getDataString();
  }

  private Intent nextMail() {
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The mail is sent wrapped in a chooser; the actual sendto intent is the chooser's extra.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    return mail;
  }

  private void drawerItem(int id) {
    ((NavigationView) cards.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    idle();
  }

  private void dialogButton(int which) {
    // Acts on the newest dialog, so the caller must have just opened the one it means.
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    idle();
  }

  private void menuItem(int id) {
    ((androidx.appcompat.widget.Toolbar) cards.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    idle();
  }

  private static String dialogTitle() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
  }

  private void addShareTarget(String packageName) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Share";
    // loadLabel returns this label, so the dialog lists the app under its package name, which
    // shareWith searches for.
    info.nonLocalizedLabel = packageName;
    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
    // Matches the plain-text send intent that shareReferralInfo queries.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, info);
  }

  /** Shares through the refer fab and picks the given app; returns the intent sent to it. */
  private Intent shareWith(String packageName) {
    cards.fabButton.performClick();
    List<CharSequence> labels = List.of(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    // indexOf gives -1 for a name that is not listed, so the target must have been added first.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(labels.indexOf(packageName));
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals(packageName, sent.getPackage());
    return sent;
  }

  @Test
  public void cardsCarrySeedTextLines() throws Exception {
    List<String> seed;
    // The asset is read as UTF-8, one entry per line, to compare with the card tags.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("seetugal.txt"), "UTF-8"))) {
      seed = reader.lines().collect(Collectors.toList());
    }
    List<ImageView> shown = shownCards();
    // Between two and nine of the nine cards are shown.
    assertTrue(shown.size() >= 2 && shown.size() <= 9);
    for (ImageView card : shown) {
      // Each shown card's tag is one whole line of the asset, and the card has a background.
      assertTrue(seed.contains(card.getTag().toString()));
      assertNotNull(card.getBackground());
    }
    assertTrue(cards.isFirstTime);
  }

  @Test
  public void pickedCardShowsResult() {
    ImageView card = shownCards().get(0);
    card.performClick();
    // The picked card's tag becomes the result text, and the card grid is hidden.
    assertEquals(card.getTag(), cards.resultsText.getText().toString());
    assertEquals(cards.getString(R.string.resultTxt), cards.instructionText.getText().toString());
    assertEquals(View.GONE, cards.cardsWrapper.getVisibility());
    assertTrue(cards.resultWrapper.isShown() && cards.resultButtons.isShown() && cards.moreGamesFab.isShown());
    int color = ((GradientDrawable) cards.resultWrapper.getBackground()).getColor().getDefaultColor();
    int[] colors = cards.getResources().getIntArray(R.array.custom_colors);
    // The result background takes one of the colours from the custom_colors array.
    assertTrue(java.util.Arrays.stream(colors).anyMatch(c -> c == color));
    // A first game never shows the interstitial, so the refer fab shakes.
    assertNotNull(cards.fabButton.getAnimation());
  }

  @Test
  public void playAgainAsksRatingThenMoreAppsThenGoesHome() {
    shownCards().get(0).performClick();
    // The play-again button acts by count: first it asks for a rating, then it offers more apps,
    // then it goes home.
    cards.playAgainButton.performClick();
    assertEquals(cards.getString(R.string.ratingDialogTitle), dialogTitle());
    dialogButton(AlertDialog.BUTTON_POSITIVE);
    // Yes on the rating dialog opens the store listing.
    assertEquals(cards.getString(R.string.playstorelinkplain), nextUrl());

    cards.playAgainButton.performClick();
    assertEquals(cards.getString(R.string.moreAppsDialogTitle), dialogTitle());
    dialogButton(AlertDialog.BUTTON_POSITIVE);
    // Yes on the more-apps dialog opens the developer page.
    assertEquals(cards.getString(R.string.developerpagelink), nextUrl());

    cards.playAgainButton.performClick();
    Intent home = shadowOf(app).getNextStartedActivity();
    assertEquals(KiliJosiyamHome.class.getName(), home.getComponent().getClassName());
    // HomeNavigator's clear-top flag must be on the home intent.
    assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    // The fresh home screen takes a parrot touch again.
    KiliJosiyamHome fresh = Robolectric.buildActivity(KiliJosiyamHome.class, home).setup().get();
    fresh.containerImage.performClick();
    assertTrue(fresh.countDown.isShown());
  }

  @Test
  public void backClosesDrawerAndPopupBeforeAsking() {
    androidx.drawerlayout.widget.DrawerLayout drawer = cards.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    // Advancing the clock a second lets the opening slide finish before it is checked.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    cards.onBackPressed();
    // The drawer slides shut as it is drawn: the test draws it once the slide's time is over.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    drawer.computeScroll();
    idle();
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    drawerItem(R.id.nav_aboutus);
    assertNotNull(PopupHelper.popupWindow);
    // With the drawer shut and a popup open, back only dismisses the popup and asks nothing.
    cards.onBackPressed();
    assertNull(PopupHelper.popupWindow);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    cards.onBackPressed();
    // Only a third back press, with nothing left to close, reaches the rating dialog.
    assertEquals(cards.getString(R.string.ratingDialogTitle), dialogTitle());
  }

  @Test
  public void moreGamesOpenDeveloperPage() {
    shownCards().get(0).performClick();
    cards.moreGamesButton.performClick();
    assertEquals(cards.getString(R.string.developerpagelink), nextUrl());
    cards.moreGamesFab.performClick();
    assertEquals(cards.getString(R.string.developerpagelink), nextUrl());
  }

  @Test
  public void referralGoesToPickedAppByItsRules() {
    // Four fake targets: two with special handling, one that gets tabs removed, and one that gets
    // the default share.
    for (String app : new String[] {"com.whatsapp", "com.facebook.katana", "com.android.mms", "org.example.chat"}) {
      addShareTarget(app);
    }
    String referral = cards.getString(R.string.referralText);
    cards.fabButton.performClick();
    assertEquals(cards.getString(R.string.shareDialogTitle), dialogTitle());
    // One dialog item per registered target.
    assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

    Intent whatsapp = shareWith("com.whatsapp");
    assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
    assertEquals(referral, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    // The exact toast text shown as the share starts.
    assertEquals("Opening.. Please Wait..", ShadowToast.getTextOfLatestToast());

    // Facebook gets the store link, and the referral text waits on the clipboard.
    Intent facebook = shareWith("com.facebook.katana");
    assertEquals(cards.getString(R.string.playstorelinkplain), facebook.getStringExtra(Intent.EXTRA_TEXT));
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(referral, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    // The messaging target gets the referral with every tab removed.
    assertEquals(referral.replace("\t", ""), shareWith("com.android.mms").getStringExtra(Intent.EXTRA_TEXT));
    // Any other package gets the text unchanged.
    assertEquals(referral, shareWith("org.example.chat").getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void drawerItemsDoTheirThing() {
    addShareTarget("org.example.chat");
    // Each drawer item is checked in turn; the share dialog appears because a target exists.
    drawerItem(R.id.nav_share);
    assertEquals(cards.getString(R.string.shareDialogTitle), dialogTitle());
    drawerItem(R.id.nav_writeus);
    assertEquals(cards.getString(R.string.mailToast), ShadowToast.getTextOfLatestToast());
    // Write-us shows a toast and sends a mail with the shared subject.
    assertEquals(PopupHelper.mailSubject, nextMail().getStringExtra(Intent.EXTRA_SUBJECT));
    drawerItem(R.id.nav_rateus);
    assertEquals(cards.getString(R.string.ratingDialogTitle), dialogTitle());
    drawerItem(R.id.nav_moreapps);
    assertEquals(cards.getString(R.string.developerpagelink), nextUrl());
    drawerItem(R.id.nav_aboutus);
    assertTrue(PopupHelper.popupWindow.isShowing());
    // Dismissed so the next drawer item runs with no popup open.
    PopupHelper.dismissPopup();
    drawerItem(R.id.nav_home);
    // On this screen the home item starts the home activity.
    assertEquals(KiliJosiyamHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void optionsMenuSharesRatesAndOpensMoreApps() {
    addShareTarget("org.example.chat");
    // The toolbar options repeat three of the drawer actions.
    menuItem(R.id.options_share);
    assertEquals(cards.getString(R.string.shareDialogTitle), dialogTitle());
    menuItem(R.id.options_rateus);
    assertEquals(cards.getString(R.string.ratingDialogTitle), dialogTitle());
    menuItem(R.id.options_moreapps);
    assertEquals(cards.getString(R.string.developerpagelink), nextUrl());
  }

  /** Opens the about-us popup from the drawer and clicks one of its links, which closes it. */
  private void aboutUsLink(int id) {
    drawerItem(R.id.nav_aboutus);
    // Clicks the link inside the popup's content view; each link must leave the static popup
    // cleared.
    PopupHelper.popupWindow.getContentView().findViewById(id).performClick();
    assertNull(PopupHelper.popupWindow);
  }

  @Test
  public void aboutUsPopupLinks() {
    addShareTarget("org.example.chat");
    aboutUsLink(R.id.aboutusmailidlink);
    // The mail link sends the shared body; the write-to link sends the shared subject.
    assertEquals(PopupHelper.mailBody, nextMail().getStringExtra(Intent.EXTRA_TEXT));
    aboutUsLink(R.id.write_to_maya_link_fromaboutus);
    assertEquals(PopupHelper.mailSubject, nextMail().getStringExtra(Intent.EXTRA_SUBJECT));
    aboutUsLink(R.id.aboutusprivacypolicylink);
    assertEquals(cards.getString(R.string.privacypolicylink), nextUrl());
    aboutUsLink(R.id.aboutuspslink);
    assertEquals(cards.getString(R.string.playstorelinkplain), nextUrl());
    aboutUsLink(R.id.aboutusotherappslink);
    assertEquals(cards.getString(R.string.developerpagelink), nextUrl());
    aboutUsLink(R.id.aboutus_refer_app);
    assertEquals(cards.getString(R.string.shareDialogTitle), dialogTitle());
    aboutUsLink(R.id.aboutusdisposebutton);
    // The dispose button only closes the popup; it starts nothing.
    assertNull(shadowOf(app).getNextStartedActivity());

    // A screen's own view as the parent: the popup still shows, and the screen keeps its views.
    android.view.ViewGroup content = cards.findViewById(android.R.id.content);
    PopupHelper.showAboutUsPopup(cards, content);
    assertTrue(PopupHelper.popupWindow.isShowing());
    assertEquals(1, content.getChildCount());
  }

  @Test
  public void feedbackMailFromRatingDialogOrToastWithoutMailApp() {
    cards.showRatingDialog(cards);
    // No on the rating dialog opens a feedback mail with the mail body, the resource message and
    // newlines.
    dialogButton(AlertDialog.BUTTON_NEGATIVE);
    Intent mail = nextMail();
    // The first recipient is the feedback address.
    assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals(PopupHelper.mailBody + "\n" + cards.getString(R.string.mailBodyMsg) + "\n",
        mail.getStringExtra(Intent.EXTRA_TEXT));

    // Robolectric now checks started intents against installed activities. No mail app exists, so
    // starting fails and the screen shows a toast.
    shadowOf(app).checkActivities(true);
    drawerItem(R.id.nav_writeus);
    assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
  }
}
