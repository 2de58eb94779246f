/*
 * Tests the main screen through AppRunner. Most tests serve the stub config, sometimes edited as
 * JSON, install packages, pass through the splash screen and then drive MainActivity's tabs,
 * lists, popups and back handling. They check the database, started intents and dialogs. Several
 * start a second MainActivity within the same test with a changed config to cover another branch,
 * relying on the state the first half left. The helpers find a fragment's view by type, run queued
 * main-looper work and read a TextView's text.
 */
package text.free.messenger.com.mymessengers.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.data.db.DatabaseHandler;
import text.free.messenger.com.mymessengers.data.model.App;
import text.free.messenger.com.mymessengers.view.fragment.MyAppsFragment;
import text.free.messenger.com.mymessengers.view.fragment.SettingFragment;
import text.free.messenger.com.mymessengers.view.fragment.WebAppsFragment;
import text.free.messenger.com.mymessengers.view.fragment.WebViewFragment;

/**
 * Robolectric gives each test fresh files, so database rows and preferences persist only across
 * the activities started within one test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application for this test; DatabaseHandler and preferences opened with it read
     * the same files the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A pager creates a tab's fragment only near the current page, which is why the settings test
     * moves to tab 2 and idles before calling this.
     */
    private static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        // A fragment that was never created fails with its type named instead of a later null
        // pointer.
        throw new AssertionError(type + " not shown");
    }

    /**
     * Runs everything posted to the main looper, such as work queued by clicks, before the test
     * looks at the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenHasThreeTabsAndLogsTheEvent() throws Exception {
        MainActivity main = AppRunner.startMain(AppRunner.configJson(), "com.whatsapp");

        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals("My Apps", main.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Free Apps", main.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Settings", main.tabLayout.getTabAt(2).getText().toString());
        // Only the first log line under this tag is checked, so start-up must log select_content
        // before any other analytics event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("select_content"));
    }

    @Test
    public void myAppsTapCountsTheOpenAndOpensTheApp() throws Exception {
        JsonObject config = AppRunner.configJson();
        // An empty interstitial2 is the case where OpenActivity must start at the tap itself; the
        // second half keeps the stub's id and expects a delay.
        config.addProperty("interstitial2", "");
        MainActivity main = AppRunner.startMain(config, "com.whatsapp");

        ((ListView) fragmentView(main, MyAppsFragment.class).findViewById(R.id.list_apps)).performItemClick(null, 0, 0);

        // From a fresh database one tap gives open 1 in the stored row, a total of 1, and
        // openTimes 1 on the started intent.
        assertEquals(1, new DatabaseHandler(context).getAllApps().get(0).getOpen());
        assertEquals(1, main.getTotalOpen());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.whatsapp", open.getStringExtra("packageName"));
        assertEquals(1, open.getIntExtra("openTimes", 0));

        // With an interstitial loaded, the open screen waits for the ad to close.
        main = AppRunner.startMain(AppRunner.configJson());
        ((ListView) fragmentView(main, MyAppsFragment.class).findViewById(R.id.list_apps)).performItemClick(null, 0, 0);
        // Nothing is started at the tap; awaitStarted then lets the looper run for up to two
        // seconds until OpenActivity starts.
        assertNull(shadowOf(main).getNextStartedActivity());
        open = AppRunner.awaitStarted(main, 2000);
        assertEquals(OpenActivity.class.getName(), open.getComponent().getClassName());
        // The database still holds 1 for com.whatsapp from the first half, so this tap raises it
        // to 2.
        assertEquals(2, open.getIntExtra("openTimes", 0));
    }

    @Test
    public void openScreenShowsTheCountThenLaunchesTheApp() throws Exception {
        // Installing gives com.whatsapp a launcher activity; the second half uses a package that
        // is never installed.
        AppRunner.install("com.whatsapp");
        Intent intent = new Intent(context, OpenActivity.class).putExtra("openTimes", 4).putExtra("packageName", "com.whatsapp");
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, intent).setup().get();

        assertEquals("You open 4 times today", open.txt_open.getText().toString());
        // The launch is awaited for up to five seconds, and its package must be the one passed in
        // the extras.
        assertEquals("com.whatsapp", AppRunner.awaitStarted(open, 5000).getComponent().getPackageName());
        assertTrue(open.isFinishing());

        intent.putExtra("packageName", "com.example.missing");
        open = Robolectric.buildActivity(OpenActivity.class, intent).setup().get();
        // For a package with no launcher activity nothing starts within four seconds, yet the
        // screen still finishes.
        assertNull(AppRunner.awaitStarted(open, 4000));
        assertTrue(open.isFinishing());
    }

    @Test
    public void freeAppOpensInTheWebViewAndBackClosesIt() throws Exception {
        MainActivity main = AppRunner.startMain(AppRunner.configJson(), "com.whatsapp");

        ((ListView) fragmentView(main, WebAppsFragment.class)).performItemClick(null, 1, 1);
        // Idling runs work the click posted before the overlay is looked up.
        idle();
        Fragment web = main.getSupportFragmentManager().findFragmentById(R.id.fr_webview);
        assertTrue(web instanceof WebViewFragment);
        // Position 1 is the stub config's second free app; reordering that list breaks these two
        // checks.
        assertEquals("Web Mail", text(web.getView(), R.id.txt_title));
        WebView webView = web.getView().findViewById(R.id.webview);
        assertEquals("https://mail.example.com/", shadowOf(webView).getLastLoadedUrl());

        // With page history, back must go back in the page and keep the same overlay; without it,
        // back removes the overlay.
        shadowOf(webView).setCanGoBack(true);
        main.onBackPressed();
        idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertSame(web, main.getSupportFragmentManager().findFragmentById(R.id.fr_webview));
        shadowOf(webView).setCanGoBack(false);
        main.onBackPressed();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_webview));
        // Closing the overlay must not also finish the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void settingsSwitchOffStopsTheNotification() throws Exception {
        MainActivity main = AppRunner.startMain(AppRunner.configJson(), "com.whatsapp");
        // Settings is tab 2; its fragment exists only after the pager moves there and the looper
        // idles.
        main.viewPager.setCurrentItem(2);
        idle();

        Switch notification = fragmentView(main, SettingFragment.class).findViewById(R.id.sw_notification);
        assertTrue(notification.isChecked());
        // setChecked fires the listener, and apply updates the in-memory preferences at once, so
        // the read below already sees false.
        notification.setChecked(false);
        assertFalse(context.getSharedPreferences("myMessengers", Context.MODE_PRIVATE).getBoolean("isNotification", true));

        // Runs the splash screen again against the config served above, so its start-up reads the
        // saved false.
        AppRunner.runSplash();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void startUpPopupShowsTheOpenAdWhenItHasALink() throws Exception {
        MainActivity main = AppRunner.startMain(AppRunner.configJson(), "com.whatsapp");

        // The start-up popup is the latest dialog right after startMain; its texts and link come
        // from the stub's houseAdsOpen ad.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Flashlight", text(popup.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("The brightest light on your phone", text(popup.getWindow().getDecorView(), R.id.txt_des));
        // Try now must start ACTION_VIEW on the ad's market link and dismiss the popup.
        popup.findViewById(R.id.btn_trynow).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.light", view.getDataString());
        assertFalse(popup.isShowing());

        JsonObject config = AppRunner.configJson();
        // With the link blanked no new popup may appear, so the latest dialog must still be the
        // one from the first start.
        config.getAsJsonArray("houseAdsOpen").get(0).getAsJsonObject().addProperty("link", "");
        AppRunner.startMain(config);
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsTheExitPopupOrTheExitScreen() throws Exception {
        MainActivity main = AppRunner.startMain(AppRunner.configJson(), "com.whatsapp");
        // Kept so the exit popup can be told apart from it by reference below.
        Dialog startUpPopup = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        Dialog exitPopup = ShadowDialog.getLatestDialog();
        assertFalse(exitPopup == startUpPopup);
        exitPopup.findViewById(R.id.btn_quit).performClick();
        assertTrue(main.isFinishing());

        // Seeds a stored count of 2 stamped today for com.whatsapp, which must reach ExitActivity
        // as totalOpen 2.
        new DatabaseHandler(context).addApps(List.of(new App("WhatsApp", "com.whatsapp", null, 2, App.today())));
        JsonObject config = AppRunner.configJson();
        // houseTotal 0 and an empty interstitial2 are the settings under which back must skip both
        // the popup and the ad and start ExitActivity directly.
        config.addProperty("houseTotal", 0);
        config.addProperty("interstitial2", "");
        // No packages are passed, because com.whatsapp is still installed from the first start in
        // this test.
        main = AppRunner.startMain(config);
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(2, exit.getIntExtra("totalOpen", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitScreenShowsTheTotalAndSearchesTheStore() throws Exception {
        // ExitActivity is built directly from its two extras, without the splash or main screens.
        Intent intent = new Intent(context, ExitActivity.class).putExtra("totalOpen", 7).putExtra("otherApps", "Example Publisher");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();

        assertEquals("7", exit.totalOpen.getText().toString());
        exit.btn_moreApps.performClick();
        // The publisher text goes into the market search unencoded, space included.
        assertEquals("market://search?q=pub:Example Publisher", shadowOf(exit).getNextStartedActivity().getDataString());

        // With only a browser installed, no app handles market:, so the web store opens.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit ACTION_VIEW intents carry CATEGORY_DEFAULT, so the filter needs it to match; it
        // takes only http, so market: still has no handler.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        AppRunner.install(web, "com.example.browser");
        // checkActivities(true) makes startActivity throw when no activity matches, as on a phone;
        // without it Robolectric records any intent and the web fallback would never run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exit.btn_moreApps.performClick();
        assertEquals("http://play.google.com/store/search?q=pub:Example Publisher",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }
}
