/*
 * Walks the app screen by screen. It starts SplashActivity with a launcher intent, then builds
 * each activity that the previous one starts from that same intent, as the system would. Each
 * screen is laid out at the display size, drawn, saved and its visible texts printed.
 */
package text.free.messenger.com.mymessengers.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the app on Robolectric's phone from the launcher activity, against a
 * local config server that serves stubs/config.json or the file that -Dconfig names. -Dinstalled
 * lists the packages installed on the phone, comma-separated. Each activity that the app starts is
 * started as the system does; for each screen its activity and texts are printed, and a picture of
 * it is saved as target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner.serve(AppRunner.readConfig());
        // A leading or doubled comma, or an unset property, yields empty entries; the isEmpty
        // check skips them.
        for (String packageName : System.getProperty("installed", "").split(",")) {
            if (!packageName.isEmpty()) AppRunner.install(packageName);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        while (intent != null) {
            // An intent with no component, such as an implicit view or store intent, or one naming
            // another package's class, cannot be built here, so the walk prints it and stops.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("text.free.messenger")) {
                System.out.println("The app starts outside itself: " + intent);
                return;
            }
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            show(activity);
            // awaitStarted returns null after ten seconds with no new activity, which ends the
            // loop.
            intent = AppRunner.awaitStarted(activity, 10000);
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // The second measure and layout pass gives views that request layout during the first pass
        // their settled size before drawing.
        for (int pass = 0; pass < 2; pass++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        decor.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // FileOutputStream throws if the target folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (target/" + name + ".png): " + texts(decor, new ArrayList<>()));
        // getLatestDialog can return a popup from an earlier screen, so only one still showing is
        // printed.
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            System.out.println("   popup: " + texts(popup.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        // Hidden views, and views wholly off screen for which getGlobalVisibleRect returns false,
        // are skipped along with their children, so off-screen pages of a pager add no text.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so texts print in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
