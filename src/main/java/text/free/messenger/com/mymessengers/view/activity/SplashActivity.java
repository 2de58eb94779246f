/*
 * Runs the launch screen. It collects installed packages, asks a presenter for remote
 * configuration and posts or clears an ongoing launcher notification. The presenter answers
 * through loadingSuccess or loadAppSuccess. Both keep the configured apps that are installed on
 * the device, then call initAds. initAds copies ad settings and house-ad details into fields,
 * stores the app list once, and loads an interstitial. Every ad outcome handled here (close,
 * click, error, load failure) ends in changeActivity. That method passes the fields to
 * MainActivity as extras and finishes this screen.
 */
package text.free.messenger.com.mymessengers.view.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.data.db.DatabaseHandler;
import text.free.messenger.com.mymessengers.data.model.App;
import text.free.messenger.com.mymessengers.data.model.Config;
import text.free.messenger.com.mymessengers.data.model.FreeApp;
import text.free.messenger.com.mymessengers.data.model.HouseAds;
import text.free.messenger.com.mymessengers.interactor.SplashInteractor;
import text.free.messenger.com.mymessengers.network.client.Client;
import text.free.messenger.com.mymessengers.presenter.SplashPresenter;

public class SplashActivity extends AppCompatActivity implements SplashPresenter.View {

    private SplashPresenter splashPresenter;
    /**
     * Configured apps whose package is installed here; sent to MainActivity under "apps" and
     * written to the database once.
     */
    private ArrayList<App> activeApps = new ArrayList<>();
    private ArrayList<FreeApp> freeApps = new ArrayList<>();
    private DatabaseHandler db;
    /**
     * Mirrors the "dataOk" preference; true once the app list has been stored.
     */
    private boolean dataOk = false;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by getAllApps in onCreate, before either presenter callback reads it.
     */
    private List<ApplicationInfo> packages;
    /**
     * Chooses between the Google interstitial (true) and the Facebook one (false) in initAds.
     */
    private boolean isAdmob = true;
    private String fanPage;
    private String otherApps;
    private String banner;
    private String interstitial1;
    private String interstitial2;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private PublisherInterstitialAd mPublisherInterstitialAd;
    private String title;
    private String des;
    private String image1;
    private String image2;
    private String image3;
    private String icon;
    private String link;
    private String packageName;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Stays 0 when the config has no house-ad total.
     */
    private int houseAdstotal;
    /**
     * The *Open fields come only from the first entry of the config's open house ads.
     */
    private String titleOpen;
    private String desOpen;
    private String iconOpen;
    private String image1Open;
    private String image2Open;
    private String image3Open;
    private String linkOpen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must run before the presenter is asked for config, because the success callbacks iterate
        // packages.
        getAllApps();
        sharedPreferences = getSharedPreferences("myMessengers",Context.MODE_PRIVATE);
        dataOk = sharedPreferences.getBoolean("dataOk",false);
        db = new DatabaseHandler(getApplicationContext());
        splashPresenter = new SplashPresenter(new SplashInteractor(new Client(),db));
        splashPresenter.setView(this);
        // The presenter reports back through the View callbacks this activity implements.
        splashPresenter.onGetConfig(dataOk);



        // The notification tap target: this activity relaunched in a new task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setClass(this, SplashActivity.class);
        // Matches the JELLY_BEAN requirement declared on showNotification.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if(sharedPreferences.getBoolean("isNotification",true)) {
                showNotification(this,"Start the Fast Messenger 2018","All in one Message app",intent);
            }else {
                // cancelAll removes all of this app's notifications, including a previously posted
                // ongoing one.
                NotificationManager manager = ( NotificationManager ) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            }
        }



    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context context, String title, String body,Intent intent) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "channel-01";
        // Android O and later drop notifications without a registered channel, so the channel is
        // created first; recreating an existing ID is harmless.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel Fast Messenger 2018", NotificationManager.IMPORTANCE_MAX);

            manager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(body);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(intent);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and replaces its extras.
        PendingIntent  pendingIntent = stackBuilder.
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(pendingIntent);
        // Ongoing, so the user cannot swipe it away; it goes only through cancelAll.
        nBuilder.setOngoing(true);
        // Fixed id 1 makes each launch replace the previous notification rather than add another.
        manager.notify(1, nBuilder.build());
    }


    @Override
    public void loadingSuccess(Config config) {

        // Keeps a configured app only if its package name matches an installed one. The break
        // stops after the first match, so each app is added at most once.
        for(App app : config.getApps()){
            for(ApplicationInfo applicationInfo : packages){
                    if(applicationInfo.packageName.equals(app.getPackageName())) {
                    activeApps.add(app);
                    break;
                }
            }
        }

        freeApps.addAll(config.getFreeApps());
        initAds(config);

    }

    /**
     * Copies config values into the fields that changeActivity forwards, then stores the app list
     * and starts the chosen ad network.
     */
    private void initAds(Config config) {
        fanPage = config.getFanPage();
        isAdmob = config.getIsAdmob();
        otherApps = config.getOtherApps();
        banner = config.getBanner();
        interstitial1 = config.getInterstitial1();
        interstitial2 = config.getInterstitial2();


        int selectAds = 0;
        int random = 0;
          if (config.getHouseTotal() > 0) {
             // nextInt needs a positive bound, hence the guard. The draw lies in 0..total-1. With
             // total 10 and ads at [0,3) and [3,10), a draw of 5 selects index 1.
             random = new Random().nextInt(config.getHouseTotal());
            // pick the house ad whose [from, to) range holds the random draw, else the first one
            for(int i = 0; i < config.getHouseAds().size();i++){
                if(random >= config.getHouseAds().get(i).getFrom() && random < config.getHouseAds().get(i).getTo()){
                    selectAds = i;
                    break;
                }
            }
            Log.e("a",selectAds+" "+config.getHouseAds().size());

            // If no range held the draw, selectAds is still 0 and the first house ad is used.
            HouseAds houseAds = config.getHouseAds().get(selectAds);
            title = houseAds.getName();
            des = houseAds.getDes();
            image1 = houseAds.getImage1();
            image2 = houseAds.getImage2();
            image3 = houseAds.getImage3();
            icon = houseAds.getIcon();
            link = houseAds.getLink();
            packageName = houseAds.getPackageName();
            houseAdstotal = config.getHouseTotal();
        }

        if(config.getHouseAdsOpen().size()>0){
            titleOpen =config.getHouseAdsOpen().get(0).getName();
            desOpen = config.getHouseAdsOpen().get(0).getDes();
            image1Open = config.getHouseAdsOpen().get(0).getImage1();
            image2Open = config.getHouseAdsOpen().get(0).getImage2();
            image3Open = config.getHouseAdsOpen().get(0).getImage3();
            iconOpen = config.getHouseAdsOpen().get(0).getIcon();
            linkOpen = config.getHouseAdsOpen().get(0).getLink();
        }



        // Runs after the caller has filled activeApps, so what is stored is the filtered list.
        updateDB();

        // Both branches end in changeActivity through the ad callbacks, so the splash only leaves
        // once an ad outcome arrives.
        if(isAdmob){
            initInterstitialAds();
        }else {
            initFan(config);
        }



    }



    private void initFan(Config config) {


        // Uses interstitial1, the same unit ID the Google path uses; interstitial2 goes on to
        // MainActivity.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, config.getInterstitial1());

        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000000");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                changeActivity();

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // A load error still moves on, so the splash does not stall without an ad.
                changeActivity();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows as soon as loading finishes; dismissal then triggers changeActivity.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click also leaves this screen.
                changeActivity();
            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public void loadAppSuccess(List<App> apps,Config config) {
        Log.e("a","loadAppSuccess");


        // Clearing first keeps a repeated callback from duplicating entries.
        activeApps.clear();
        activeApps.addAll(apps);

        for(App app : config.getApps()){
            for(ApplicationInfo applicationInfo : packages){
                    if(applicationInfo.packageName.equals(app.getPackageName())) {
                    boolean isListed = false;
                    for(App activeApp : activeApps){
                        if(activeApp.getPackageName().equals(app.getPackageName())){
                            isListed = true; break;
                        }
                    }
                    if(!isListed) {
                        activeApps.add(app);
                    }
                    break;

                }
            }
        }

        freeApps.clear();
        freeApps.addAll(config.getFreeApps());

        initAds(config);


    }




    private void updateDB(){
        // Writes only once: after success the flag stops further writes, even on later launches.
        // An empty list leaves the flag false, so storing is retried next time.
        if (!dataOk && activeApps.size() > 0) {
            SharedPreferences.Editor e = sharedPreferences.edit();
            e.putBoolean("dataOk", true);
            // commit writes synchronously, so the flag is saved before the apps are added.
            e.commit();
            db.addApps(activeApps);
        }
    }

    private void initInterstitialAds(){
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The unit ID is interstitial1 from initAds, so this must run after those fields are set.
        mInterstitialAd.setAdUnitId(interstitial1);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown immediately on load; closing it leads to changeActivity.
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Load failure proceeds straight to the next screen.
                changeActivity();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                changeActivity();
            }
        });
    }

    /**
     * Extra keys must match what MainActivity reads. House-ad fields stay null when the config had
     * none.
     */
    private void changeActivity() {
        Intent i = new Intent(this, MainActivity.class);
        i.putParcelableArrayListExtra("apps", activeApps);
        i.putParcelableArrayListExtra("freeapps", freeApps);

        i.putExtra("fanPage", fanPage);
        i.putExtra("otherApps", otherApps);
        i.putExtra("isAdmob", isAdmob);
        i.putExtra("banner", banner);
        i.putExtra("interstitial", interstitial2);
        i.putExtra("title", title);
        i.putExtra("des", des);
        i.putExtra("icon", icon);
        i.putExtra("image1", image1);
        i.putExtra("image2", image2);
        i.putExtra("image3", image3);
        i.putExtra("link", link);
        i.putExtra("packageName", packageName);
        i.putExtra("houseAdstotal", houseAdstotal);

        i.putExtra("titleOpen", titleOpen);
        i.putExtra("desOpen", desOpen);
        i.putExtra("iconOpen", iconOpen);
        i.putExtra("image1Open", image1Open);
        i.putExtra("image2Open", image2Open);
        i.putExtra("image3Open", image3Open);
        i.putExtra("linkOpen", linkOpen);
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back does not return here.
        finish();
    }

    private void getAllApps(){
        PackageManager pm = getPackageManager();
        // GET_META_DATA includes each app's metadata; only packageName is read from these entries.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

    }

    @Override
    protected void onDestroy() {
        // interstitialAd exists only on the Facebook path, so the Google path skips this release.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Context context() {
        return null;
    }


}
