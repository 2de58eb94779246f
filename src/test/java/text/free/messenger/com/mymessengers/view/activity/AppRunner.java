package text.free.messenger.com.mymessengers.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Runs the app as the phone does, for the tests and the start: the config server's replacement,
 * installed packages, and the activities that the app starts.
 */
final class AppRunner {
    private AppRunner() {
    }

    /** The config file: stubs/config.json, or the one that -Dconfig names. */
    static String readConfig() throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("config", "stubs/config.json"))),
                StandardCharsets.UTF_8);
    }

    /** The config file as JSON, for tests to change. */
    static JsonObject configJson() throws IOException {
        return new JsonParser().parse(readConfig()).getAsJsonObject();
    }

    private static MockWebServer server;
    private static volatile String served;

    /** Serves the config on 127.0.0.1 and points Client at it. */
    static void serve(String config) throws IOException {
        served = config;
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @NonNull
                @Override
                public MockResponse dispatch(@NonNull RecordedRequest request) {
                    return new MockResponse().setBody(served);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        System.setProperty("baseUrl", server.url("/").toString());
    }

    /** Installs each package on the phone with a launcher activity. */
    static void install(String... packageNames) {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(launcher, packageNames);
    }

    /** Installs each package on the phone with an activity that the filter matches. */
    static void install(IntentFilter filter, String... packageNames) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String packageName : packageNames) {
            ComponentName component = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(component);
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    /** Lets the main looper run until the activity starts another, for at most the given time. */
    static Intent awaitStarted(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Starts the splash screen as the launcher does and returns the intent that it starts. */
    static Intent runSplash() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return awaitStarted(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), 10000);
    }

    /** Serves the config, installs the packages, and returns the intent that the splash screen starts. */
    static Intent runSplash(JsonObject config, String... installed) throws Exception {
        serve(config.toString());
        install(installed);
        return runSplash();
    }

    /** Starts the main screen through the splash screen. */
    static MainActivity startMain(JsonObject config, String... installed) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, runSplash(config, installed)).setup().get();
    }
}
