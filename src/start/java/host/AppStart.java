/*
 * Drives the launcher activity through Robolectric: resolve it, build it, drain the main looper,
 * then walk the view tree for text and render the decor view to a PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part only: starts the app as Android's launcher does, with Robolectric as the host.
 * The package's launch intent, resolved from the manifest, starts its activity, which is created,
 * resumed and shown; the texts that the screen shows are printed and the screen is saved as
 * target/home.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // This is null if the manifest declares no launcher activity; the test then fails at
    // getComponent.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> screen =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs create through resume; visible attaches the window so the views get measured with
    // a real size.
    Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
    // Runs work posted during creation, such as the home screen's intent runnable, before anything
    // is read.
    shadowOf(Looper.getMainLooper()).idle();

    View root = activity.getWindow().getDecorView();
    System.out.println("Started " + screen.getName() + ", showing:");
    print(root);
    // The bitmap is sized to the decor view. This needs the layout done by visible, since a zero
    // width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/home.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved target/home.png");
  }

  private static void print(View view) {
    // isShown also checks ancestors, so hidden subtrees are skipped whole.
    if (!view.isShown()) {
      return;
    }
    // Empty texts are left out.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
