/*
 * Tests the home screen activity under Robolectric, running the main looper by hand so that
 * count-downs, dialogs and broadcasts happen at chosen moments. Each test starts the activity
 * through start, which sets it up and drains pending main-thread work. The message helper fills an
 * intent with the extras the notification popup reads, and text and awaitPopupImage inspect that
 * popup. The popup and helper window live in static fields shared by all tests, so closePopup
 * clears them after every test. The image tests either serve a PNG from a local JDK HttpServer or
 * point at a closed port, then poll until the fetch ends.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import androidx.drawerlayout.widget.DrawerLayout;

import app.clicks.NotificationPopup;
import app.clicks.PopupHelper;

import com.google.android.material.navigation.NavigationView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KiliJosiyamHomeTest {

  /**
   * The Robolectric application, used here to build intents, find the launcher intent and send
   * broadcasts.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * The static popup fields outlive each activity, so without this reset a popup left by one test
   * would break the null checks in the next.
   */
  @After
  public void closePopup() {
    NotificationPopup.popup = null;
    PopupHelper.popupWindow = null;
  }

  private KiliJosiyamHome start(Intent intent) {
    // setup() drives the activity through create, start and resume; the idle that follows runs
    // posted work, such as the popup shown from a launch intent's extras.
    KiliJosiyamHome home = Robolectric.buildActivity(KiliJosiyamHome.class, intent).setup().get();
    idle();
    return home;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * These are the extras the popup shows; imageUrl may be null, as the broadcast case passes, to
   * show a message with no remote image.
   */
  private static Intent message(Intent intent, String imageUrl) {
    return intent.putExtra("head1", "Festival offer").putExtra("head2", "Today only")
        .putExtra("mainMessage", "New cards are in").putExtra("tips", "Touch the parrot")
        .putExtra("href1", "https://lorvario.example/news").putExtra("imageUrl", imageUrl);
  }

  private static String text(int id) {
    // Needs a showing popup; with none, NotificationPopup.popup is null and this throws.
    return ((TextView) NotificationPopup.popup.getContentView().findViewById(id)).getText().toString();
  }

  private static void awaitPopupImage() throws InterruptedException {
    View loader = NotificationPopup.popup.getContentView().findViewById(R.id.notification_genmsg_img_loader);
    // Polls up to 200 times at 25 ms, about five seconds. It stops early once the loader is hidden
    // (the image arrived) or a toast appeared (the fetch failed). Each round idles the looper so
    // results posted back to the main thread are applied.
    for (int i = 0; i < 200 && loader.getVisibility() == View.VISIBLE && ShadowToast.shownToastCount() == 0; i++) {
      Thread.sleep(25);
      idle();
    }
  }

  @Test
  public void launcherOpensHomeScreen() {
    // Checks that the manifest's launcher entry points at the home activity.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(KiliJosiyamHome.class.getName(), launch.getComponent().getClassName());
    KiliJosiyamHome home = start(launch);
    assertEquals(home.getString(R.string.homeIns1), home.homeInstructions.getText().toString());
    assertTrue(home.containerImage.isShown());
    assertFalse(home.countDown.isShown());
    // A plain launch intent carries no message extras, so no popup is made.
    assertNull(NotificationPopup.popup);
  }

  @Test
  public void parrotTouchCountsDownThenOpensCardSelection() {
    KiliJosiyamHome home = start(new Intent(app, KiliJosiyamHome.class));
    home.containerImage.performClick();
    // The touch swaps the parrot's background to kili6 and starts the count at 5.
    assertEquals(R.drawable.kili6, shadowOf(home.containerImage.getBackground()).getCreatedFromResId());
    assertEquals(home.getString(R.string.homeIns2), home.homeInstructions.getText().toString());
    assertTrue(home.countDown.isShown());
    assertEquals(5, home.getCountDown());

    // Each 400 ms of looper time lowers the count by one, so 5 becomes 4.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(4, home.getCountDown());
    // A second touch while counting starts no second count-down.
    home.containerImage.performClick();
    // Steps through 3, 2, 1 and 0 at the same 400 ms pace, which shows the second touch did not
    // speed up the count.
    for (int count = 3; count >= 0; count--) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
      assertEquals(count, home.getCountDown());
    }

    // At zero exactly one card selection screen opens, flagged as the first game; the null check
    // below proves no second launch was queued.
    Intent cards = shadowOf(home).getNextStartedActivity();
    assertEquals(KiliJosiyamCardSelection.class.getName(), cards.getComponent().getClassName());
    assertTrue(cards.getBooleanExtra(home.getString(R.string.key_isFirstTime), false));
    assertNull(shadowOf(home).getNextStartedActivity());

    // Later games are no longer the first.
    home.openCardSelection();
    // The fallback is true, so reading false proves the extra was set to false rather than left
    // out.
    assertFalse(shadowOf(home).getNextStartedActivity()
        .getBooleanExtra(home.getString(R.string.key_isFirstTime), true));
  }

  @Test
  public void ratingDialogOpensStoreOrFeedbackMail() {
    KiliJosiyamHome home = start(new Intent(app, KiliJosiyamHome.class));
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.options_rateus, 0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getString(R.string.ratingDialogTitle), shadowOf(dialog).getTitle().toString());
    // The positive button opens the store link, compared here as its plain data string.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(home.getString(R.string.playstorelinkplain), shadowOf(home).getNextStartedActivity().getDataString());

    ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rateus, 0);
    // The drawer's item opens the same dialog; its negative button starts a chooser wrapping a
    // SENDTO mail intent.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    Intent mail = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
  }

  @Test
  public void backClosesDrawerThenAboutUsPopupThenLeaves() {
    KiliJosiyamHome home = start(new Intent(app, KiliJosiyamHome.class));
    DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
    // Opened without animation; the idle lets the open state settle before back is pressed.
    drawer.openDrawer(GravityCompat.START, false);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    home.onBackPressed();
    // The drawer slides shut as it is drawn: the test draws it once the slide's time is over.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // computeScroll advances the drawer's scroller to its end position, so the closed state can be
    // read.
    drawer.computeScroll();
    idle();
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));

    ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_aboutus, 0);
    // About us shows a window held in PopupHelper.popupWindow.
    assertTrue(PopupHelper.popupWindow.isShowing());
    home.onBackPressed();
    // The first back only dismisses the popup and clears the static field; only the next back
    // finishes the activity.
    assertNull(PopupHelper.popupWindow);
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());
  }

  @Test
  public void messagePopupShowsLaunchAndBroadcastMessages() throws Exception {
    // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The path is read relative to the directory the tests run in.
    byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/kili6.png"));
    server.createContext("/icon.png", exchange -> {
      // The length sent is the exact byte count, so the client reads the whole image.
      exchange.sendResponseHeaders(200, png.length);
      exchange.getResponseBody().write(png);
      exchange.close();
    });
    server.start();
    // The URL uses the port the server actually bound.
    String imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    try {
      KiliJosiyamHome home = start(message(new Intent(app, KiliJosiyamHome.class), imageUrl));
      assertTrue(NotificationPopup.popup.isShowing());
      assertEquals("Festival offer", text(R.id.notification_genmsg_mainhead));
      assertEquals("Today only", text(R.id.notification_genmsg_subhead));
      assertEquals("New cards are in", text(R.id.notification_genmsg_mainmsg));
      assertEquals("Touch the parrot", text(R.id.notification_genmsg_tips));
      awaitPopupImage();
      View content = NotificationPopup.popup.getContentView();
      assertEquals(View.GONE, content.findViewById(R.id.notification_genmsg_img_loader).getVisibility());
      assertNotNull(((ImageView) content.findViewById(R.id.notification_genmsg_img)).getDrawable());

      // The link button opens href1 as an ACTION_VIEW intent.
      content.findViewById(R.id.notification_genmsg_link).performClick();
      Intent link = shadowOf(home).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, link.getAction());
      assertEquals("https://lorvario.example/news", link.getDataString());

      content.findViewById(R.id.button_genmsg_close).performClick();
      assertNull(NotificationPopup.popup);

      // An intent without a message shows nothing; a broadcast message shows again.
      home.handleNotificationIntent(new Intent());
      assertNull(NotificationPopup.popup);
      // setPackage keeps the broadcast inside the app; the idle delivers it to the home screen's
      // receiver.
      app.sendBroadcast(message(new Intent(home.getString(R.string.action_message)), null)
          .setPackage(app.getPackageName()));
      idle();
      assertEquals("New cards are in", text(R.id.notification_genmsg_mainmsg));
      NotificationPopup.popup.getContentView().findViewById(R.id.notification_genmsg_disposebutton).performClick();
      assertNull(NotificationPopup.popup);

      // A screen's own view as the parent: the popup still shows, and the screen keeps its views.
      ViewGroup screen = home.findViewById(android.R.id.content);
      new NotificationPopup().showNotification(home, screen, null, null, null, "Cards again", null, null);
      assertTrue(NotificationPopup.popup.isShowing());
      // The content view still holds its one child, so the popup was not inserted into the
      // screen's own layout.
      assertEquals(1, screen.getChildCount());
    } finally {
      // stop(0) shuts the server at once; being in finally, it also runs when an assertion fails.
      server.stop(0);
    }
  }

  @Test
  public void unreachableImageHostGivesToast() throws Exception {
    int closedPort;
    // Binding port 0 and closing the socket gives a port that nothing is listening on.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    start(message(new Intent(app, KiliJosiyamHome.class), "http://127.0.0.1:" + closedPort + "/icon.png"));
    awaitPopupImage();
    // The failed fetch only shows this toast; the loader stays visible because only a loaded image
    // hides it.
    assertEquals("Error in fetching Pack Icon..", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, NotificationPopup.popup.getContentView()
        .findViewById(R.id.notification_genmsg_img_loader).getVisibility());
  }

  @Test
  public void tapsLogToAnalytics() {
    KiliJosiyamHome home = start(new Intent(app, KiliJosiyamHome.class));
    assertNotNull(home.analytics);
    home.containerImage.performClick();
    home.findViewById(R.id.fab).performClick();
    // Taps with analytics present log without showing an error toast.
    assertEquals(0, ShadowToast.shownToastCount());

    // Without analytics the event is not logged and a toast tells so.
    home.analytics = null;
    // Called directly with analytics cleared; the toast text starts with the content id that
    // failed to log.
    home.logContentSelected("id_startgame_parrottouch", "name_startgame_parrottouch", home.parrotTouchContentType);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in Analytics in Kili Josiyam Home for : id_startgame_parrottouch"));
  }
}
