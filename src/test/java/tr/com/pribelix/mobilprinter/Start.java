/*
 * Launches the app as the system would and reports what it shows: grants the manifest's
 * permissions, builds the launcher intent or an ACTION_VIEW intent from the uri property, resolves
 * the activity through the package manager and sets it up. It then draws the window's decor view
 * into a PNG under target/screens and prints the visible texts of the window and of any showing
 * dialog, the next started intent and the latest toast. Native graphics mode makes drawing produce
 * real pixels, and ShadowPdfDocument handles PDF output.
 */
package tr.com.pribelix.mobilprinter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part as Android would. `mvn -q test -Dtest=Start` opens the launcher
 * activity; with -Duri=... it opens the activity that takes ACTION_VIEW on that uri (a file or
 * content uri as text/plain, as a sending app does). It grants the
 * manifest's permissions, writes target/screens/NAME.png and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String uri = System.getProperty("uri");
        // A missing or empty uri gives the launcher intent; otherwise setPackage keeps the VIEW
        // intent inside this app.
        Intent intent = uri == null || uri.isEmpty()
                ? pm.getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        // Only file and content uris get the text/plain type; setDataAndType keeps the same data,
        // and other schemes are left untyped.
        if (intent.getData() != null && intent.getData().getScheme().matches("file|content")) {
            intent.setDataAndType(intent.getData(), "text/plain");
        }
        ResolveInfo info = pm.resolveActivity(intent, 0);
        // The resolved activity's class is loaded by name and built with the same intent.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        // The bitmap takes the decor view's size after layout and setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity's simple name, so a later run of the same activity overwrites
        // it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity: " + activity.getClass().getSimpleName() + " title: " + activity.getTitle());
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // peek leaves the intent queued; an intent wrapped in EXTRA_INTENT is printed as well.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started + (started.hasExtra(Intent.EXTRA_INTENT) ? " " + started.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Screenshot: " + new File(dir, activity.getClass().getSimpleName() + ".png").getAbsolutePath());
    }

    /**
     * Walks depth-first; a view that is not visible is skipped with all its children, and each
     * TextView with text, including subclasses, is printed indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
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
