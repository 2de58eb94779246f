/*
 * Hosts the main screen: it reads the app list, free apps, ad ids and two sets of house ad content
 * from the launching intent, then pages three tab fragments. Those fragments reach the data and
 * actions through public getters, openApp, incTotalOpen and the web view methods. An interstitial
 * ad may sit in front of opening an app or of leaving, and onAdClosed tells the two apart by
 * isOpen. Leaving runs through onBackPressed and changeActivity, which either shows the house ad
 * popup once or moves to ExitActivity with the open total.
 */
package text.free.messenger.com.mymessengers.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.data.db.DatabaseHandler;
import text.free.messenger.com.mymessengers.data.model.App;
import text.free.messenger.com.mymessengers.data.model.FreeApp;
import text.free.messenger.com.mymessengers.view.fragment.MyAppsFragment;
import text.free.messenger.com.mymessengers.view.fragment.SettingFragment;
import text.free.messenger.com.mymessengers.view.fragment.WebAppsFragment;
import text.free.messenger.com.mymessengers.view.fragment.WebViewFragment;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Set from the "apps" extra and read by fragments through getActiveApps; the launching intent
     * must carry it, as onCreate loops over it at once.
     */
    public ArrayList<App> activeApps;
    public ArrayList<FreeApp> freeApps;
    /**
     * Opens counted for today: the sum read in onCreate plus one per incTotalOpen call, handed to
     * ExitActivity on leaving.
     */
    private int totalOpen = 0;
    private String fanPage;
    private String otherApps;
    private DatabaseHandler db;
    private InterstitialAd mInterstitialAd;
    /**
     * The fields from title through image3 fill the house ad shown on leaving by showPopupAds; its
     * target URL is the field link.
     */
    private String banner_ads, interstitial_ads, title,des,icon,image1,image2, image3;

    /**
     * Fields ending in Open fill the popup shown at start by showPopupAdsOpen, which links to
     * linkOpen.
     */
    private String titleOpen,desOpen,iconOpen,image1Open,image2Open,image3Open,link, linkOpen;
    private String packageName;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean isAdmob;
    /**
     * The app to open once an interstitial shown by openApp closes.
     */
    private App app;
    /**
     * Above zero, Back shows the house ad popup instead of an interstitial or ExitActivity.
     */
    private int houseAdstotal;

    public DatabaseHandler getDatabaseHandler(){
        return db;
    }
    /**
     * True only between openApp showing an interstitial and that ad closing; onAdClosed uses it to
     * choose between opening the app and leaving.
     */
    boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Read the data passed in the launching intent
        activeApps = getIntent().getParcelableArrayListExtra("apps");
        // Opens are summed, e.g. apps with 3 and 2 opens start totalOpen at 5.
        for (App app : activeApps)
            totalOpen += app.getOpen();

        freeApps = getIntent().getParcelableArrayListExtra("freeapps");
        fanPage = getIntent().getStringExtra("fanPage");
        otherApps = getIntent().getStringExtra("otherApps");
        // With no extra the Admob path is on by default.
        isAdmob = getIntent().getBooleanExtra("isAdmob", true);
        banner_ads = getIntent().getStringExtra("banner");
        interstitial_ads = getIntent().getStringExtra("interstitial");
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");
        icon = getIntent().getStringExtra("icon");
        image1 = getIntent().getStringExtra("image1");
        image2 = getIntent().getStringExtra("image2");
        image3 = getIntent().getStringExtra("image3");
        link = getIntent().getStringExtra("link");
        packageName = getIntent().getStringExtra("packageName");

        titleOpen = getIntent().getStringExtra("titleOpen");
        desOpen = getIntent().getStringExtra("desOpen");
        iconOpen = getIntent().getStringExtra("iconOpen");
        image1Open = getIntent().getStringExtra("image1Open");
        image2Open = getIntent().getStringExtra("image2Open");
        image3Open = getIntent().getStringExtra("image3Open");
        linkOpen = getIntent().getStringExtra("linkOpen");
        houseAdstotal = getIntent().getIntExtra("houseAdstotal",0);
        // freeApps must also be present, as its size is read here.
        Log.e("a", activeApps.size()+"...."+freeApps.size());
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        db = new DatabaseHandler(this);
        // Runs after the extras are read, since the ad unit id comes from interstitial_ads.
        initInterstitialAds();


        // FirebaseAnalytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String name = "MainActivity";
        String id = "open_app";
        String type = "View Activity";

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        // Logs a SELECT_CONTENT event with these three parameters each time onCreate runs.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The start popup appears only when a non-empty linkOpen was passed; the other Open fields
        // are then used as they are.
        if (linkOpen!=null && linkOpen.length()>0) {
            showPopupAdsOpen();
        }
    }

    private void showPopupAdsOpen() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.popup_ads,null);

        final SimpleDraweeView img_background1 = view.findViewById(R.id.img_background1);
        final SimpleDraweeView img_background2 = view.findViewById(R.id.img_background2);
        final SimpleDraweeView img_background3 = view.findViewById(R.id.img_background3);
        final SimpleDraweeView img_icon = view.findViewById(R.id.img_icon);
        final TextView txt_name = view.findViewById(R.id.txt_name);
        final TextView txt_des = view.findViewById(R.id.txt_des);
        final Button btn_trynow = view.findViewById(R.id.btn_trynow);
        final Button btn_quit = view.findViewById(R.id.btn_quit);

        img_background1.setImageURI(Uri.parse(image1Open));
        img_background2.setImageURI(Uri.parse(image2Open));
        img_background3.setImageURI(Uri.parse(image3Open));
        img_icon.setImageURI(Uri.parse(iconOpen));
        txt_name.setText(titleOpen);
        txt_des.setText(desOpen);

        final ImageView btn_close = view.findViewById(R.id.btn_close);
        dialog.setView(view);


        // Listeners and the new size are applied to the dialog after show(), on its live window.
        final   AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        btn_trynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkOpen));
                // Opens linkOpen with whatever app handles its scheme, then closes the popup;
                // MainActivity stays below.
                startActivity(intent);
                alertDialog.dismiss();

            }
        });

        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Quit stays hidden in this popup, but INVISIBLE keeps its place in the layout; only try
        // now and close dismiss it.
        btn_quit.setVisibility(View.INVISIBLE);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;


        // Copies the dialog's current attributes and changes only the size to full screen width
        // and 70% of its height, e.g. 1080x1920 pixels gives 1080x1344.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = displayWidth;
        layoutParams.height =  (int) (displayHeight * 0.7f);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Set on the first exit popup and only ever set to true, so later Back presses with house ads
     * fall through to the default back action.
     */
    private boolean isShowPopupAds;
    /**
     * Same layout as the start popup, filled from the exit fields; here quit also finishes
     * MainActivity, while close only dismisses and leaves the user on the tabs.
     */
    private void showPopupAds() {
        isShowPopupAds = true;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.popup_ads,null);

        final SimpleDraweeView img_background1 = view.findViewById(R.id.img_background1);
        final SimpleDraweeView img_background2 = view.findViewById(R.id.img_background2);
        final SimpleDraweeView img_background3 = view.findViewById(R.id.img_background3);
        final SimpleDraweeView img_icon = view.findViewById(R.id.img_icon);
        final TextView txt_name = view.findViewById(R.id.txt_name);
        final TextView txt_des = view.findViewById(R.id.txt_des);
        final Button btn_trynow = view.findViewById(R.id.btn_trynow);
        final Button btn_quit = view.findViewById(R.id.btn_quit);

        img_background1.setImageURI(Uri.parse(image1));
        img_background2.setImageURI(Uri.parse(image2));
        img_background3.setImageURI(Uri.parse(image3));
        img_icon.setImageURI(Uri.parse(icon));
        txt_name.setText(title);
        txt_des.setText(des);

        final ImageView btn_close = view.findViewById(R.id.btn_close);
        dialog.setView(view);


        final   AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        btn_trynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the house ad link and dismisses the popup, leaving MainActivity open.
                intent.setData(Uri.parse(link));
                startActivity(intent);
                alertDialog.dismiss();

            }
        });

        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = displayWidth;
        layoutParams.height =  (int) (displayHeight * 0.7f);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    public boolean getIsAdmob() {
        return isAdmob;
    }

    /**
     * The ad unit id comes from the "interstitial" extra. Loading begins at once and again after
     * each ad that openApp shows, and openApp or onBackPressed show the ad only when isLoaded()
     * reports true.
     */
    private void initInterstitialAds() {
        // Built once per onCreate; the first load starts before the listener is attached, and
        // onAdClosed is its only non-empty callback.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getInterstitial_ads());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Shown by openApp, it opens the app and, as an ad shows once, loads the next one;
                // shown by Back, it leaves as Back does without an ad.
                if (isOpen) {
                    isOpen = false;
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    // Opens the app that openApp stored.
                    startOpenActivity(app);
                } else {
                    changeActivity();
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            // Nothing reloads after a failed load, so isLoaded stays false and openApp and Back go
            // straight on without an ad.
            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
    }



    /**
     * Shows a loaded interstitial first and lets onAdClosed open the app; otherwise opens it at
     * once. isOpen is cleared first and set again only when an ad is about to show for this app.
     */
    public void openApp(App app) {
        isOpen = false;
        if (mInterstitialAd.isLoaded()) {
            this.app = app;
            isOpen = true;
            mInterstitialAd.show();
        }
        else {
            startOpenActivity(app);
        }
    }

    /**
     * OpenActivity gets the app's open count and package name and launches the app after its
     * pause.
     */
    private void startOpenActivity(App app) {
        Intent intent = new Intent(this, OpenActivity.class);
        intent.putExtra("openTimes", app.getOpen());
        intent.putExtra("packageName", app.getPackageName());
        startActivity(intent);
    }

    /**
     * With house ads the popup is shown and the activity stays. Otherwise ExitActivity starts with
     * the open total and publisher name, and this activity finishes, so Back from the exit screen
     * does not return here.
     */
    private void changeActivity() {
        if (houseAdstotal>0) {
            showPopupAds();
        }
        else {
            Intent launchIntent = new Intent(MainActivity.this, ExitActivity.class);
            launchIntent.putExtra("totalOpen", totalOpen);
            launchIntent.putExtra("otherApps", otherApps);
            startActivity(launchIntent);
            finish();
        }
    }

    public  String getBanner_ads(){
        return banner_ads;
    }

    public String getInterstitial_ads() {
        return interstitial_ads;
    }

    public int getTotalOpen() {
        return totalOpen;
    }

    /**
     * Only the in-memory count changes; ExitActivity receives whatever value it has on leaving.
     */
    public void incTotalOpen() {
        totalOpen++;
    }

    public String getFanPage() {
        return fanPage;
    }

    public String getOtherApps() {
        return otherApps;
    }

    public ArrayList<App> getActiveApps() {
        return activeApps;
    }

    public ArrayList<FreeApp> getFreeApps() {
        return freeApps;
    }

    /**
     * Add order sets the tab positions: my apps 0, free apps 1, settings 2; tabLayout takes the
     * titles from the adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MyAppsFragment(), getString(R.string.myApps));
        adapter.addFragment(new WebAppsFragment(), getString(R.string.freeApps));
        adapter.addFragment(new SettingFragment(), getString(R.string.settings));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment grows together, so one position
     * indexes both; getItem returns the stored instance rather than creating one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Latest web view fragment; closeWebView pops the stack but leaves this field set, and
     * onBackPressed checks it.
     */
    private WebViewFragment webViewFragment;

    /**
     * Replaces whatever is in fr_webview and records the step on the back stack, so popBackStack
     * or Back removes it.
     */
    public void goWebViewFragment(String url, String title) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        webViewFragment = WebViewFragment.newInstance(url, title);
        ft.replace(R.id.fr_webview, webViewFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void closeWebView() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * With a back stack and a web view fragment, Back is handed to that fragment. Otherwise both
     * branches decide alike. With house ads, the first press shows the popup via changeActivity
     * and later presses act as default. With Admob, a loaded interstitial is shown and its closing
     * runs changeActivity, or changeActivity runs at once when none is loaded. With neither, the
     * default back applies.
     */
    @Override
    public void onBackPressed() {
        Log.e("a", "onBackPressed");
           if (getSupportFragmentManager().getBackStackEntryCount()>0) { // FOR WEBVIEW
               if (webViewFragment != null)  {
                   webViewFragment.onBack();
               }
               else {
                   if (houseAdstotal>0) {
                       if (!isShowPopupAds)
                        changeActivity();
                       else
                           super.onBackPressed();
                   }
                   else if (isAdmob)
                       if (mInterstitialAd.isLoaded()) {
                           // Closing this ad leads to changeActivity through the else branch of
                           // onAdClosed.
                           mInterstitialAd.show();
                       } else {
                           changeActivity();
                       }
                   else  super.onBackPressed();
               }
        }

        else {
               // The trailing else further down pairs with if (isAdmob), so default back runs only
               // when neither house ads nor Admob apply.
               if (houseAdstotal>0) {
                   if (!isShowPopupAds)
                       changeActivity();
                   else
                       super.onBackPressed();
               }
               else if (isAdmob)
                   if (mInterstitialAd.isLoaded()) {
                       mInterstitialAd.show();
                   } else {
                       changeActivity();
                   }
               else  super.onBackPressed();
           }

    }
}
