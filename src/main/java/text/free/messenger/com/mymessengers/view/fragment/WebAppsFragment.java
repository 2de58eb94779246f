/*
 * Fills the Free Apps tab with the activity's free apps, drawn by MyAppsFragment.bindRow without a
 * count, and hands a tapped app's link and name to the activity for the web view overlay. The
 * layout's root is the ListView itself.
 */
package text.free.messenger.com.mymessengers.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.data.model.FreeApp;
import text.free.messenger.com.mymessengers.view.activity.MainActivity;

/**
 * Free Apps tab: the free web apps; a tap opens one in the web view overlay.
 */
public class WebAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only while fragment_web_apps has a ListView as its root; any other root
        // throws ClassCastException here.
        ListView listApps = (ListView) inflater.inflate(R.layout.fragment_web_apps, container, false);
        final MainActivity activity = (MainActivity) getActivity();
        final ArrayAdapter<FreeApp> adapter = new ArrayAdapter<FreeApp>(activity, 0, activity.getFreeApps()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FreeApp app = getItem(position);
                // A null count blanks txt_open, which matters when a row is recycled.
                return MyAppsFragment.bindRow(convertView, parent, app.getIcon(), app.getName(), null);
            }
        };
        listApps.setAdapter(adapter);
        listApps.setOnItemClickListener((parent, row, position, id) -> {
            FreeApp app = adapter.getItem(position);
            activity.goWebViewFragment(app.getLink(), app.getName());
        });
        return listApps;
    }
}
