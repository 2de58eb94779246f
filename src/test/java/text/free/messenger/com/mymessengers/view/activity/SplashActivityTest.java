/*
 * Tests the splash screen by running it through AppRunner with a JSON config and a list of package
 * names treated as installed, then checking the extras on the intent it passes to MainActivity.
 * The tests also check the apps DatabaseHandler stored and the "dataOk" flag in the "myMessengers"
 * preferences. Each run must reach MainActivity, which the runSplash helper asserts. Some tests
 * first seed the database and that flag, which makes the splash read stored apps instead of
 * starting fresh.
 */
package text.free.messenger.com.mymessengers.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import text.free.messenger.com.mymessengers.data.db.DatabaseHandler;
import text.free.messenger.com.mymessengers.data.model.App;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application context opens the same database and preferences the splash code
     * writes, so tests can seed them before a run and read them after.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps list order, so assertions on the result also check the order of the apps.
     */
    private static List<String> packages(List<App> apps) {
        List<String> names = new ArrayList<>();
        for (App app : apps) names.add(app.getPackageName());
        return names;
    }

    /**
     * Each call must end in MainActivity; the varargs are package names treated as installed.
     */
    private Intent runSplash(JsonObject config, String... installed) throws Exception {
        Intent main = AppRunner.runSplash(config, installed);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void firstStartKeepsInstalledConfiguredAppsAndSavesThem() throws Exception {
        Intent main = runSplash(AppRunner.configJson(), "com.whatsapp", "org.telegram.messenger", "com.example.other");

        ArrayList<App> apps = main.getParcelableArrayListExtra("apps");
        // com.example.other is installed but not configured, so only the two apps that are both
        // configured and installed remain.
        assertEquals(List.of("com.whatsapp", "org.telegram.messenger"), packages(apps));
        assertEquals(2, main.getParcelableArrayListExtra("freeapps").size());
        assertEquals("https://www.example.com/fanpage", main.getStringExtra("fanPage"));
        assertEquals("Example Publisher", main.getStringExtra("otherApps"));
        assertTrue(main.getBooleanExtra("isAdmob", false));
        assertEquals("ca-app-pub-0000000000000000/1000000001", main.getStringExtra("banner"));
        assertEquals("ca-app-pub-0000000000000000/1000000003", main.getStringExtra("interstitial"));
        // With no "dataOk" flag set, this is a first start, so the filtered list is saved to the
        // database and the flag is set.
        assertEquals(List.of("com.whatsapp", "org.telegram.messenger"),
                packages(new DatabaseHandler(context).getAllApps()));
        assertTrue(context.getSharedPreferences("myMessengers", Context.MODE_PRIVATE).getBoolean("dataOk", false));
    }

    @Test
    public void laterStartReadsTheDatabaseResetsOldCountsAndAddsNewApps() throws Exception {
        // Telegram's last open is 1000 days of App.today() earlier, so its count of 5 counts as
        // old, while WhatsApp's count of 3 is from today.
        int today = App.today();
        new DatabaseHandler(context).addApps(List.of(new App("WhatsApp", "com.whatsapp", null, 3, today),
                new App("Telegram", "org.telegram.messenger", null, 5, today - 1000)));
        // Setting "dataOk" makes the splash take the later-start path and read the apps stored
        // above.
        context.getSharedPreferences("myMessengers", Context.MODE_PRIVATE).edit().putBoolean("dataOk", true).commit();

        Intent main = runSplash(AppRunner.configJson(), "com.whatsapp", "org.telegram.messenger", "com.viber.voip");

        ArrayList<App> apps = main.getParcelableArrayListExtra("apps");
        // Viber is installed but not stored, so it is added after the two stored apps.
        assertEquals(List.of("com.whatsapp", "org.telegram.messenger", "com.viber.voip"), packages(apps));
        assertEquals(3, apps.get(0).getOpen());
        // Telegram's old count is reset to 0 and its last open moves to today; WhatsApp's count of
        // 3 stays.
        assertEquals(0, apps.get(1).getOpen());
        assertEquals(today, apps.get(1).getLastOpen());
    }

    @Test
    public void configWithoutAppsStillEndsInMainActivity() throws Exception {
        JsonObject config = AppRunner.configJson();
        // Both an empty "apps" array and a missing "apps" key give an empty list rather than a
        // failed run.
        config.add("apps", new JsonArray());
        assertTrue(runSplash(config, "com.whatsapp").getParcelableArrayListExtra("apps").isEmpty());
        config.remove("apps");
        assertTrue(runSplash(config).getParcelableArrayListExtra("apps").isEmpty());
    }

    @Test
    public void startPostsTheNotification() throws Exception {
        runSplash(AppRunner.configJson(), "com.whatsapp");

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // The splash posts notification id 1 on channel "channel-01".
        assertEquals("channel-01", notification.getChannelId());
    }

    @Test
    public void everySplashAdPathEndsInMainActivity() throws Exception {
        JsonObject config = AppRunner.configJson();
        runSplash(config, "com.whatsapp");
        config.addProperty("isAdmob", false);
        runSplash(config);
        config.addProperty("isAdmob", true);
        // With an empty "interstitial1", both stub interstitials fail to load, so this covers the
        // load-failure path, which must still reach MainActivity.
        config.addProperty("interstitial1", "");
        runSplash(config);
    }

    @Test
    public void houseAdIsDrawnByItsRangeAndTheFirstOpenAdIsPassedOn() throws Exception {
        JsonObject config = AppRunner.configJson();
        // With houseTotal 1, only the second ad, whose range runs from 0 to 1, is chosen. The
        // first ad's range starts at 1, so it is not chosen.
        config.addProperty("houseTotal", 1);
        JsonArray houseAds = config.getAsJsonArray("houseAds");
        houseAds.get(0).getAsJsonObject().addProperty("from", 1);
        houseAds.get(1).getAsJsonObject().addProperty("from", 0);
        houseAds.get(1).getAsJsonObject().addProperty("to", 1);

        Intent main = runSplash(config, "com.whatsapp");

        assertEquals("Music Player", main.getStringExtra("title"));
        assertEquals("market://details?id=com.example.music", main.getStringExtra("link"));
        assertEquals(1, main.getIntExtra("houseAdstotal", 0));
        // The open-ad extras come from the first open ad in the config, whichever house ad is
        // drawn.
        assertEquals("Flashlight", main.getStringExtra("titleOpen"));
        assertEquals("The brightest light on your phone", main.getStringExtra("desOpen"));
        assertEquals("market://details?id=com.example.light", main.getStringExtra("linkOpen"));
        assertEquals("http://localhost/ads/light.png", main.getStringExtra("iconOpen"));
    }
}
