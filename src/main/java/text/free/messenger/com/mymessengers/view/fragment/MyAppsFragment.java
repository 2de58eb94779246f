/*
 * Lists the activity's active apps, drawn through bindRow, and places a banner ad below them. A
 * tap raises the app's count, stamps today's day number, saves the row, adds to the activity's
 * total, redraws the list and then asks the activity to open the app. getIsAdmob picks the ad
 * library; both branches use the unit id from getBanner_ads.
 */
package text.free.messenger.com.mymessengers.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.data.model.App;
import text.free.messenger.com.mymessengers.view.activity.MainActivity;

/**
 * My Apps tab: the installed apps with today's open counts, and the banner ad. A tap counts the
 * open for today and opens the app.
 */
public class MyAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_apps, container, false);
        final MainActivity activity = (MainActivity) getActivity();
        // Resource id 0 is never used, because getView inflates item_app itself through bindRow.
        final ArrayAdapter<App> adapter = new ArrayAdapter<App>(activity, 0, activity.getActiveApps()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                App app = getItem(position);
                return bindRow(convertView, parent, app.getIcon(), app.getName(), String.valueOf(app.getOpen()));
            }
        };
        ListView listApps = view.findViewById(R.id.list_apps);
        listApps.setAdapter(adapter);
        listApps.setOnItemClickListener((parent, row, position, id) -> {
            App app = adapter.getItem(position);
            // The App is changed in place, so the adapter, which holds the same object, shows the
            // new count once it redraws.
            app.setOpen(app.getOpen() + 1);
            app.setLastOpen(App.today());
            // updateApp replaces the row by package name, so the stored count follows each tap.
            activity.getDatabaseHandler().updateApp(app);
            activity.incTotalOpen();
            // getView reads getOpen every time it draws, so this redraw is what refreshes the
            // row's count text.
            adapter.notifyDataSetChanged();
            // Opening comes last, so the count is already saved and shown when openApp runs.
            activity.openApp(app);
        });

        FrameLayout banner = view.findViewById(R.id.banner);
        // Each branch adds its ad view to the banner frame before loading it.
        if (activity.getIsAdmob()) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(activity.getBanner_ads());
            banner.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                    activity.getBanner_ads(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            banner.addView(adView);
            adView.loadAd();
        }
        return view;
    }

    /**
     * Fills a list row (item_app) with an app's icon, name and, where given, its open count.
     */
    static View bindRow(View convertView, ViewGroup parent, String icon, String name, String open) {
        // A recycled row is reused, and all three views are reset so no text from an earlier app
        // stays; a null open, as WebAppsFragment passes, shows an empty count.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        ((SimpleDraweeView) row.findViewById(R.id.img_icon)).setImageURI(icon);
        ((TextView) row.findViewById(R.id.txt_name)).setText(name);
        ((TextView) row.findViewById(R.id.txt_open)).setText(open);
        return row;
    }
}
