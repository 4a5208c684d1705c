/*
 * Activity for a card-picking fortune game. onCreate wires the toolbar, navigation drawer, two
 * floating buttons and result views, then setupCards shows a random number of cards at random
 * slots, each carrying a random line of text from an asset. Taps on a shown card go to the shared
 * cardClickListener. The drawer and options menu lead to sharing, mail, rating and more-apps
 * actions. The back key closes the drawer or the shared popup first, then offers a one-time rating
 * prompt, then a one-time more-apps prompt, and after both goes home.
 */
package com.lorvario.kilijosiyam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import app.clicks.CardRatingDialogListener;
import app.clicks.CardResultClickListener;
import app.clicks.FloatingMoreGamesClickListener;
import app.clicks.MoreGamesClickListener;
import app.clicks.PlayAgainClickListener;
import app.clicks.PopupHelper;
import app.clicks.ReferAppCardClickListener;
import app.clicks.ReferralDialogListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class KiliJosiyamCardSelection extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Stays null if getInstance throws in onCreate; logContentSelection then catches the failure and
   * shows a toast.
   */
  public FirebaseAnalytics analytics;
  /**
   * Nine card slots, bound in onCreate and filled by setupCards; slots that setupCards does not
   * pick keep their layout visibility.
   */
  public ImageView cardImage1 = null;

  public ImageView cardImage2 = null;
  public ImageView cardImage3 = null;
  public ImageView cardImage4 = null;
  public ImageView cardImage5 = null;
  public ImageView cardImage6 = null;
  public ImageView cardImage7 = null;
  public ImageView cardImage8 = null;
  public ImageView cardImage9 = null;
  /**
   * Whole text asset with a newline after each line; split by randomCardText, so it must be read
   * before any card text is drawn.
   */
  public StringBuffer seedText = null;

  public LinearLayout cardsWrapper = null;

  public TextView instructionText = null;

  public RelativeLayout resultWrapper = null;

  public TextView resultsText = null;
  public ImageView fullSizeImage = null;

  public LinearLayout resultButtons = null;

  public Button playAgainButton = null;

  public Button moreGamesButton = null;

  public FloatingActionButton fabButton = null;
  public FloatingActionButton moreGamesFab = null;

  /**
   * Read from the launching intent in setupCards; while true, shouldShowInterstitial returns
   * false.
   */
  public boolean isFirstTime = false;

  /**
   * Content-type strings that callers can pass to logContentSelection to label analytics events.
   */
  public String referAppContentType = "referAppBySnickBar";

  public String cardSelectContentType = "userCardSelect";

  public String playAgainContentType = "playAgainBtn";

  public String moreGamesContentType = "moreGamesBtn";

  public String moreGamesFabContentType = "moreGamesFloatingBtn";

  /**
   * Listeners built once per activity, each holding this activity. Each dialog listener is set on
   * both buttons of its dialog, so it receives both clicks and tells them apart by the which
   * argument.
   */
  public View.OnClickListener cardClickListener = new CardResultClickListener(this);
  public DialogInterface.OnClickListener moreAppsDialogListener = new ReferralDialogListener(this);
  public DialogInterface.OnClickListener ratingDialogListener = new CardRatingDialogListener(this);

  /**
   * Handles drawer items. Every branch, including an unknown id, ends by closing the drawer and
   * returning true, which shows the item as selected.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem)
  {
    if (menuItem.getItemId() == R.id.nav_share) {
      ReferralHandler.shareReferralInfo(this);
    } else if (menuItem.getItemId() == R.id.nav_writeus) {
      // The body is the shared PopupHelper prefix, a newline, the localized message and another
      // newline; the toast appears before the mail app is asked to open.
      String mailSelectBody = PopupHelper.mailBody + "\n" + getResources().getString(R.string.mailBodyMsg) + "\n";
      PopupHelper.showCenteredToast(this, getResources().getString(R.string.mailToast));
      PopupHelper.sendMail(PopupHelper.mailSubject, mailSelectBody, this);
    } else if (menuItem.getItemId() == R.id.nav_rateus) {
      showRatingDialog(this);
    } else if (menuItem.getItemId() == R.id.nav_moreapps) {
      ReferralHandler.openDeveloperPage(this);
    } else if (menuItem.getItemId() == R.id.nav_aboutus) {
      PopupHelper.showAboutUsPopup(this, findViewById(R.id.aboutus_wrapper));
    } else if (menuItem.getItemId() == R.id.nav_home) {
      HomeNavigator.goHome();
    }
    ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    return true;
  }

  @Override
  public void onBackPressed()
  {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      // PopupHelper.popupWindow is shared static state; clearing it after dismiss lets the next
      // back press go on to the prompts instead of dismissing again.
      if (PopupHelper.popupWindow != null) {
        PopupHelper.popupWindow.dismiss();
        PopupHelper.popupWindow = null;
      } else {
        // MODE_PRIVATE gives a preferences file for this activity only. Each flag is saved before
        // its dialog opens, so the prompt appears at most once even if it is dismissed.
        SharedPreferences shrdPref = getPreferences(MODE_PRIVATE);
        // Worked case with drawer and popup closed: the first back press stores RatingAsked and
        // shows the rating dialog. The second stores MoreAppsAsked and shows the more-apps dialog.
        // From the third on, the user goes home.
        boolean ratingAsked = shrdPref.getBoolean("RatingAsked", false);
        if (!ratingAsked) {
          SharedPreferences.Editor editor = shrdPref.edit();
          editor.putBoolean("RatingAsked", true);
          // commit writes synchronously, so the flag is on disk before the dialog shows.
          editor.commit();
        }
        if (!ratingAsked) {
          showRatingDialog(this);
        } else {
          // Same per-activity preferences file as above, fetched again; both flags live side by
          // side in it.
          SharedPreferences moreAppsPref = getPreferences(MODE_PRIVATE);
          boolean askForMoreApps = moreAppsPref.getBoolean("MoreAppsAsked", false);
          if (!askForMoreApps) {
            SharedPreferences.Editor editor = moreAppsPref.edit();
            editor.putBoolean("MoreAppsAsked", true);
            editor.commit();
          }
          if (!askForMoreApps)
            showMoreAppsDialog(this);
          else {
            HomeNavigator.goHome();
          }
        }
      }
    }
  }

  /**
   * Builds and shows a two-button dialog from string resources. Any exception while building is
   * printed and reported in a short toast rather than thrown.
   */
  public void showMoreAppsDialog(Context context) {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);

      String title = getResources().getString(R.string.moreAppsDialogTitle);
      String message = getResources().getString(R.string.moreAppsDialogMsg);
      builder.setTitle(title).setMessage(message).setPositiveButton(getResources().getString(R.string.moreAppsDialogOk), this.moreAppsDialogListener).setNegativeButton(getResources().getString(R.string.moreAppsDialogNo), this.moreAppsDialogListener).show();
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(context, "Error in askForMoreApps : " + e.toString());
    }
  }

  /**
   * Logs a select_content event with item_id, item_name and content_type. Any failure, including a
   * null analytics field, ends in a stack trace and a toast naming the id.
   */
  public void logContentSelection(String id, String name, String contentType)
  {
    try
    {
      Bundle bundle = new Bundle();
      bundle.putString("item_id", id);
      bundle.putString("item_name", name);
      bundle.putString("content_type", contentType);
      this.analytics.logEvent("select_content", bundle);
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(this, "Error in Analytics in kili Josiyam Card Selection for : " + id + " : " + e.toString());
    }
  }
  /**
   * Same shape as showMoreAppsDialog, but with the rating strings and ratingDialogListener; any
   * exception is likewise shown in a toast.
   */
  public void showRatingDialog(Context context) {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      String title = getResources().getString(R.string.ratingDialogTitle);
      String message = getResources().getString(R.string.ratingDialogMsg);
      builder.setTitle(title).setMessage(message).setPositiveButton(getString(R.string.rateoption_yes), this.ratingDialogListener).setNegativeButton(getString(R.string.rateoption_no), this.ratingDialogListener).show();
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(context, "Error in askForRating : " + e.toString());
    }
  }

  /**
   * setColor treats colorId as a packed colour value, such as one from randomColor, not as a
   * resource id.
   */
  public void setResultColor(int colorId) {
    this.resultWrapper.setBackgroundResource(R.drawable.shape);
    // 6 dp in pixels, truncated by the cast: density 2.0 gives 12, 1.5 gives 9, and 0.75 gives 4.
    int padding = (int)(6.0F * getResources().getDisplayMetrics().density);
    this.resultWrapper.setPadding(padding, padding, padding, padding);

    this.fullSizeImage.setBackgroundResource(R.drawable.shape);
    // The backgrounds must be set first, because this cast relies on the shape resource inflating
    // to a GradientDrawable. mutate gives each view its own drawable state, so recolouring one
    // background leaves other users of the same shape unchanged.
    GradientDrawable mDrawable = (GradientDrawable)this.fullSizeImage.getBackground().mutate();
    mDrawable.setColor(colorId);
    mDrawable = (GradientDrawable)this.resultWrapper.getBackground().mutate();
    mDrawable.setColor(colorId);
  }

  /**
   * Plays the shake animation on the main floating button, with its duration forced to 80 ms
   * whatever the resource sets.
   */
  public void shakeFab() {
    Animation shake = AnimationUtils.loadAnimation(this.fabButton.getContext(), R.anim.shake);
    shake.setDuration(80L);
    this.fabButton.startAnimation(shake);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_kili_josiyam_card_selection);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // An analytics failure is reported but not fatal; the rest of onCreate still runs.
    try {
      this.analytics = FirebaseAnalytics.getInstance(this);
    } catch (Exception e) {
      e.printStackTrace();
      PopupHelper.showShortToast(this, "Exception in kili Josiyam Card Selection Analytics init : " + e.getMessage());
    }

    this.fabButton = findViewById(R.id.fab);
    this.fabButton.setOnClickListener(new ReferAppCardClickListener(this));

    this.moreGamesFab = findViewById(R.id.moreGamesFloatingBtn);
    this.moreGamesFab.setOnClickListener(new FloatingMoreGamesClickListener(this));
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    NavigationView navigationView = findViewById(R.id.nav_view);
    // The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match the
    // drawer's current open or closed state.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

    drawer.addDrawerListener(toggle);
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);

    // The small tags render the title at a reduced size.
    setTitle(Html.fromHtml("<small>" + 
      getString(R.string.title_activity_kili_josiyam_card_selection) + "</small>"));

    this.cardsWrapper = findViewById(R.id.wrapper_cardswrapper);
    this.instructionText = findViewById(R.id.cardSelection_ins1);
    this.resultsText = findViewById(R.id.resultsText);
    this.resultWrapper = findViewById(R.id.resultWrapper);
    this.fullSizeImage = findViewById(R.id.full_size_image);
    this.resultButtons = findViewById(R.id.results_btns);
    this.playAgainButton = findViewById(R.id.playAgainBtn);
    this.moreGamesButton = findViewById(R.id.moreGamesBtn);

    this.cardImage1 = findViewById(R.id.card1);
    this.cardImage2 = findViewById(R.id.card2);
    this.cardImage3 = findViewById(R.id.card3);
    this.cardImage4 = findViewById(R.id.card4);
    this.cardImage5 = findViewById(R.id.card5);
    this.cardImage6 = findViewById(R.id.card6);
    this.cardImage7 = findViewById(R.id.card7);
    this.cardImage8 = findViewById(R.id.card8);
    this.cardImage9 = findViewById(R.id.card9);
    // Runs last because setupCards uses the card slots and both result buttons bound above.
    setupCards();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  /**
   * Handles the overflow menu; every id, handled or not, also goes to the superclass, whose result
   * is returned.
   */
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

    return super.onOptionsItemSelected(item);
  }

  /**
   * Picks uniformly from the custom_colors array; nextInt throws if the array is empty.
   */
  public int randomColor() {
    int[] customColors = getResources().getIntArray(R.array.custom_colors);
    Random mGenerator = new Random();
    int pos = mGenerator.nextInt(customColors.length);
    return customColors[pos];
  }

  /**
   * Splits the seed text on newlines and keeps drawing random lines until one has at least two
   * characters. For example, with lines "ab" and "x" only "ab" can be returned. The text needs at
   * least one such line for the loop to end.
   */
  public String randomCardText() {
    String seedStr = this.seedText.toString();
    String[] cardTextArray = seedStr.split("\\n");
    Random mGenerator = new Random();
    String selectedText = "";
    while (true) {
      int pos = mGenerator.nextInt(cardTextArray.length);

      if ((cardTextArray[pos] != null) && (cardTextArray[pos].length() >= 2)) {
        selectedText = cardTextArray[pos];
        break;
      }
      mGenerator = new Random();
    }

    return selectedText;
  }

  /**
   * Reads the asset as UTF-8, one line at a time, adding a newline after each. An IOException
   * stops reading quietly, so the result holds whatever was read before it, possibly nothing.
   */
  public StringBuffer readSeedText() {
    StringBuffer data = new StringBuffer();
    BufferedReader input = null;
    try {
      input = new BufferedReader(
        new InputStreamReader(getAssets().open("seetugal.txt"), "UTF-8"));

      String line = null;
      while ((line = input.readLine()) != null) {
        // Inserting at data.length() appends to the end.
        data.insert(data.length(), line + "\n");
      }
    } catch (IOException e){
    } finally {
      if (input != null)
        try {
          input.close();
        }
      catch (IOException e) {
      }
    }
    return data;
  }

  /**
   * nextInt(3) gives 0, 1 or 2, so this returns true with chance 2 in 3, and never on a first-time
   * launch.
   */
  public boolean shouldShowInterstitial()
  {
    Random rand = new Random();
    int  n = rand.nextInt(3);

    if ((n == 0) || (this.isFirstTime)) {
      return false;
    }
    return true;
  }

  /**
   * Reads the first-time flag and seed text, then fills random slots with random faces and texts.
   * Finally it sets the result buttons' listeners, each holding this activity, and creates new
   * ones on every run.
   */
  public void setupCards()
  {
    // The extra's key comes from a string resource; a missing extra means false.
    this.isFirstTime = getIntent().getBooleanExtra(getResources().getString(R.string.key_isFirstTime), false);

    this.seedText = readSeedText();
    Random mRan = new Random();
    // nextInt(8) gives 0 to 7, so the loop below fills 2 to 9 cards. Nine slots exist, so every
    // pass finds a free slot.
    int numberOfFilledCards = mRan.nextInt(8);

    // Faces are drawn with replacement from 30 entries. cardback appears 5 times and card6,
    // card19, card20 and card21 three times each, so for example cardback comes up with chance
    // 5/30 and card2 with 1/30.
    ArrayList <Integer> cardIds = new ArrayList <Integer>();
    cardIds.add(Integer.valueOf(R.drawable.card));
    cardIds.add(Integer.valueOf(R.drawable.card2));
    cardIds.add(Integer.valueOf(R.drawable.card5));
    cardIds.add(Integer.valueOf(R.drawable.card6));
    cardIds.add(Integer.valueOf(R.drawable.card7));
    cardIds.add(Integer.valueOf(R.drawable.card8));
    cardIds.add(Integer.valueOf(R.drawable.card10));
    cardIds.add(Integer.valueOf(R.drawable.card11));
    cardIds.add(Integer.valueOf(R.drawable.card12));
    cardIds.add(Integer.valueOf(R.drawable.card13));
    cardIds.add(Integer.valueOf(R.drawable.card14));
    cardIds.add(Integer.valueOf(R.drawable.card15));
    cardIds.add(Integer.valueOf(R.drawable.card16));
    cardIds.add(Integer.valueOf(R.drawable.card17));
    cardIds.add(Integer.valueOf(R.drawable.card19));
    cardIds.add(Integer.valueOf(R.drawable.card20));
    cardIds.add(Integer.valueOf(R.drawable.card21));

    cardIds.add(Integer.valueOf(R.drawable.cardback));
    cardIds.add(Integer.valueOf(R.drawable.cardback));
    cardIds.add(Integer.valueOf(R.drawable.cardback));
    cardIds.add(Integer.valueOf(R.drawable.cardback));
    cardIds.add(Integer.valueOf(R.drawable.cardback));

    cardIds.add(Integer.valueOf(R.drawable.card6));
    cardIds.add(Integer.valueOf(R.drawable.card19));
    cardIds.add(Integer.valueOf(R.drawable.card20));
    cardIds.add(Integer.valueOf(R.drawable.card21));

    cardIds.add(Integer.valueOf(R.drawable.card6));
    cardIds.add(Integer.valueOf(R.drawable.card19));
    cardIds.add(Integer.valueOf(R.drawable.card20));
    cardIds.add(Integer.valueOf(R.drawable.card21));

    ArrayList <ImageView> cardViews = new ArrayList <ImageView>();
    cardViews.add(this.cardImage1);
    cardViews.add(this.cardImage2);
    cardViews.add(this.cardImage3);
    cardViews.add(this.cardImage4);
    cardViews.add(this.cardImage5);
    cardViews.add(this.cardImage6);
    cardViews.add(this.cardImage7);
    cardViews.add(this.cardImage8);
    cardViews.add(this.cardImage9);

    // Each pass picks a free slot, shows it with a random face and text, then removes it from
    // cardViews, so no slot is filled twice. cardIds never shrinks, so faces can repeat. Example:
    // numberOfFilledCards 3 gives 5 passes, choosing from 9, 8, 7, 6 and then 5 slots.
    for (int i = 1; i <= numberOfFilledCards + 2; i++) {
      int cardPos = new Random().nextInt(cardViews.size());
      int cardIdx = new Random().nextInt(cardIds.size());
      cardViews.get(cardPos).setVisibility(View.VISIBLE);
      cardViews.get(cardPos).setOnClickListener(this.cardClickListener);
      cardViews.get(cardPos).setBackground(getResources().getDrawable(cardIds.get(cardIdx)));
      // The card's text is kept on the view rather than drawn; cardClickListener receives this
      // view when it is tapped.
      cardViews.get(cardPos).setTag(randomCardText());
      cardViews.remove(cardPos);
    }
    this.playAgainButton.setOnClickListener(new PlayAgainClickListener(this));
    this.moreGamesButton.setOnClickListener(new MoreGamesClickListener(this));
  }
}
