package text.free.messenger.com.mymessengers;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, where the phone's native library folder is missing: SoLoader loads
 * nothing before Fresco starts.
 */
public class TestMessengerApplication extends MessengerApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
