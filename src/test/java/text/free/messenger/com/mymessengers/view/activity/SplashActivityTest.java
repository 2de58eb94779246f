package text.free.messenger.com.mymessengers.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import text.free.messenger.com.mymessengers.data.db.DatabaseHandler;
import text.free.messenger.com.mymessengers.data.model.App;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    private static List<String> packages(List<App> apps) {
        List<String> names = new ArrayList<>();
        for (App app : apps) names.add(app.getPackageName());
        return names;
    }

    @Test
    public void firstStartKeepsInstalledConfiguredAppsAndSavesThem() throws Exception {
        server = AppRunner.serve(AppRunner.readConfig());
        AppRunner.install("com.whatsapp", "org.telegram.messenger", "com.example.other");
        Intent main = AppRunner.runSplash();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ArrayList<App> apps = main.getParcelableArrayListExtra("apps");
        assertEquals(List.of("com.whatsapp", "org.telegram.messenger"), packages(apps));
        assertEquals(2, main.getParcelableArrayListExtra("freeapps").size());
        assertEquals("ca-app-pub-0000000000000000/1000000003", main.getStringExtra("interstitial"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(List.of("com.whatsapp", "org.telegram.messenger"),
                packages(new DatabaseHandler(context).getAllApps()));
        assertTrue(context.getSharedPreferences("myMessengers", Context.MODE_PRIVATE).getBoolean("dataOk", false));
    }
}
