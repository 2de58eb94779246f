/*
 * Builds the settings tab: a switch stored as a boolean preference, and two buttons that hand off
 * to the fan page and to the store search, both with values the activity supplies. Each switch
 * change is saved with apply.
 */
package text.free.messenger.com.mymessengers.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.view.activity.ExitActivity;
import text.free.messenger.com.mymessengers.view.activity.MainActivity;

/**
 * Settings tab: the start-up notification switch, the fan page and more apps.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        final MainActivity activity = (MainActivity) getActivity();
        // The same preferences and key that SplashActivity reads at start-up.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("myMessengers", Context.MODE_PRIVATE);
        Switch swNotification = view.findViewById(R.id.sw_notification);
        // With no key saved yet, as on a fresh install, the switch starts on.
        swNotification.setChecked(sharedPreferences.getBoolean("isNotification", true));
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back.
        swNotification.setOnCheckedChangeListener((button, isChecked) ->
                sharedPreferences.edit().putBoolean("isNotification", isChecked).apply());

        // getFanPage's text is parsed as a URI and opened with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no installed app handles it.
        view.findViewById(R.id.btn_fanPage).setOnClickListener(button ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getFanPage()))));
        // showMoreApps is static on ExitActivity, so this button runs the same store search with
        // the activity's getOtherApps value.
        view.findViewById(R.id.btn_moreApps).setOnClickListener(button ->
                ExitActivity.showMoreApps(activity, activity.getOtherApps()));
        return view;
    }
}
