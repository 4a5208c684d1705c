/*
 * Activity for the home screen. onCreate wires the toolbar, drawer, refer button and parrot image
 * to their listeners, publishes its application context to HomeNavigator, and registers a
 * broadcast receiver that onDestroy removes. The count-down lives in a TextView as its shown
 * number. Helper objects read and lower it through getCountDown and decrementCountDown, and
 * postDelayedStart schedules the HomeStatusRunnable that drives it. openCardSelection records the
 * first game in preferences before starting the card screen. The drawer, options menu and rating
 * dialog route to ReferralHandler and PopupHelper.
 */
package com.lorvario.kilijosiyam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.clicks.HomeIntentRunnable;
import app.clicks.HomeRatingDialogListener;
import app.clicks.HomeReceiver;
import app.clicks.HomeReferClickListener;
import app.clicks.HomeStatusRunnable;
import app.clicks.NotificationPopup;
import app.clicks.ParrotTouchClickListener;
import app.clicks.PopupHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Home screen. Touching the parrot starts a count-down, and at its end the card selection opens. A
 * message in the launch intent or in the app's message broadcast shows in a popup.
 */
public class KiliJosiyamHome extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Stays null if getInstance throws; logContentSelected then fails inside its own try and shows a
   * toast instead.
   */
  public FirebaseAnalytics analytics;

  public TextView countDown = null;
  public ImageView containerImage = null;
  public TextView homeInstructions = null;

  public HomeReceiver homeReceiver = null;

  public String referAppContentType = "referAppBySnickBar";

  public String parrotTouchContentType = "parrotTouch";

  /**
   * One listener serves both rating buttons; the dialog passes which button was pressed.
   */
  public DialogInterface.OnClickListener ratingDialogListener = new HomeRatingDialogListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_kili_josiyam_home);
    // The application context outlives this activity, so HomeNavigator keeps no reference to a
    // destroyed screen. Each new home screen overwrites it.
    HomeNavigator.context = getApplicationContext();
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // An analytics start-up failure is reported in a toast, and the screen carries on without
    // analytics.
    try {
      this.analytics = FirebaseAnalytics.getInstance(this);
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(this, "Exception in Kili Josiyam Home Analytics init : " + e.getMessage());
    }

    findViewById(R.id.fab).setOnClickListener(new HomeReferClickListener(this));
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    NavigationView navigationView = findViewById(R.id.nav_view);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

    drawer.addDrawerListener(toggle);
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);

    this.countDown = findViewById(R.id.countDown);
    this.containerImage = findViewById(R.id.containerImage);
    this.homeInstructions = findViewById(R.id.homeInstructions);
    this.containerImage.setOnClickListener(new ParrotTouchClickListener(this));

    // Messages broadcast while the screen lives show in the popup; the launch intent's message
    // shows once the window is up.
    this.homeReceiver = new HomeReceiver(this);
    // Not exported, so only broadcasts from this app reach the receiver. This registration must
    // stay paired with unregisterReceiver in onDestroy.
    registerReceiver(this.homeReceiver, new IntentFilter(getString(R.string.action_message)), Context.RECEIVER_NOT_EXPORTED);
    drawer.post(new HomeIntentRunnable(this));
  }

  @Override
  public void onDestroy()
  {
    // Removes the receiver registered in onCreate before the activity goes away.
    unregisterReceiver(this.homeReceiver);
    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    // Back closes the drawer first, then an open popup, and only then leaves the screen; each
    // press does just one of these.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else if (PopupHelper.popupWindow != null) {
      PopupHelper.dismissPopup();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Shows the popup when the intent carries a message; the extras are named after
   * showNotification's parameters.
   */
  public void handleNotificationIntent(Intent intent)
  {
    // Only mainMessage is required; the other extras may be absent and then reach showNotification
    // as null.
    if (intent != null && intent.hasExtra("mainMessage")) {
      new NotificationPopup().showNotification(this, findViewById(R.id.notification_genmsg_wrapper),
        intent.getStringExtra("head1"), intent.getStringExtra("head2"), intent.getStringExtra("imageUrl"),
        intent.getStringExtra("mainMessage"), intent.getStringExtra("href1"), intent.getStringExtra("tips"));
    }
  }

  public void postDelayedStart()
  {
    // A main-looper handler, so the runnable touches views on the UI thread; the runnable is given
    // the same handler.
    Handler handler = new Handler(Looper.getMainLooper());
    // The first status step runs 400 milliseconds after this call.
    handler.postDelayed(new HomeStatusRunnable(this, handler), 400L);
  }

  /**
   * The count-down is the number that the countDown view shows.
   */
  public int getCountDown()
  {
    // Throws NumberFormatException if the view holds anything but an integer, for example empty
    // text; "3" gives 3.
    return Integer.parseInt(this.countDown.getText().toString());
  }

  public void decrementCountDown()
  {
    // Writes the value back as text, so "3" becomes "2"; no lower bound is applied here.
    this.countDown.setText(String.valueOf(getCountDown() - 1));
  }

  public void openCardSelection()
  {
    // Only the first game counts as the first time; the flag is saved as that game opens.
    SharedPreferences shrdPref = getPreferences(MODE_PRIVATE);
    // A missing key reads as false, so on a fresh install isFirstTime is true. Once this call
    // stores true, later calls give false.
    boolean isFirstTime = !shrdPref.getBoolean("GamePlayed", false);
    if (isFirstTime) {
      SharedPreferences.Editor editor = shrdPref.edit();
      editor.putBoolean("GamePlayed", true);
      // commit writes synchronously, so the flag is saved before the next screen starts.
      editor.commit();
    }
    Intent intent = new Intent(this, KiliJosiyamCardSelection.class);
    // The flag travels under a key taken from a string resource.
    intent.putExtra(getResources().getString(R.string.key_isFirstTime), isFirstTime);
    startActivity(intent);
  }

  public void logContentSelected(String id, String name, String contentType)
  {
    try
    {
      // These keys match the standard parameters of the select_content event in Firebase
      // Analytics.
      Bundle bundle = new Bundle();
      bundle.putString("item_id", id);
      bundle.putString("item_name", name);
      bundle.putString("content_type", contentType);
      this.analytics.logEvent("select_content", bundle);
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(this, "Error in Analytics in Kili Josiyam Home for : " + id + " : " + e.toString());
    }
  }

  public void showRatingDialog(Context context) {
    try {
      // The builder uses the passed context, while the title, message and button labels come from
      // this activity's resources.
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      String title = getResources().getString(R.string.ratingDialogTitle);
      String message = getResources().getString(R.string.ratingDialogMsg);
      builder.setTitle(title).setMessage(message).setPositiveButton(getString(R.string.rateoption_yes), this.ratingDialogListener).setNegativeButton(getString(R.string.rateoption_no), this.ratingDialogListener).show();
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(context, "Error in askForRating : " + e.toString());
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem)
  {
    if (menuItem.getItemId() == R.id.nav_share) {
      ReferralHandler.shareReferralInfo(this);
    } else if (menuItem.getItemId() == R.id.nav_writeus) {
      // The body is the shared mail body, a newline, the resource message and a trailing newline.
      String mailSelectBody = PopupHelper.mailBody + "\n" + getResources().getString(R.string.mailBodyMsg) + "\n";
      PopupHelper.showCenteredToast(this, getResources().getString(R.string.mailToast));
      PopupHelper.sendMail(PopupHelper.mailSubject, mailSelectBody, this);
    } else if (menuItem.getItemId() == R.id.nav_rateus) {
      showRatingDialog(this);
    } else if (menuItem.getItemId() == R.id.nav_moreapps) {
      ReferralHandler.openDeveloperPage(this);
    } else if (menuItem.getItemId() == R.id.nav_aboutus) {
      PopupHelper.showAboutUsPopup(this, findViewById(R.id.aboutus_wrapper));
    }
    // nav_home only closes the drawer: this is the home screen.
    ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    // Returning true marks the item as handled and selected.
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.options_share) {
      ReferralHandler.shareReferralInfo(this);
    } else if (id == R.id.options_rateus) {
      showRatingDialog(this);
    } else if (id == R.id.options_moreapps) {
      ReferralHandler.openDeveloperPage(this);
    }
    // Handled items still fall through to the superclass, whose result is returned.
    return super.onOptionsItemSelected(item);
  }
}
