/*
 * Shows the number of app opens handed over by MainActivity and offers a button that searches the
 * store for the publisher named in the "otherApps" extra. The search goes through the static
 * showMoreApps, which other screens also call.
 */
package text.free.messenger.com.mymessengers.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import text.free.messenger.com.mymessengers.R;

public class ExitActivity extends AppCompatActivity {
    @BindView(R.id.totalopen)
    TextView totalOpen;

    @BindView(R.id.btn_moreApps)
    Button btn_moreApps;

    private int total;
    private String devName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        ButterKnife.bind(this);

        // Missing extras give 0 and null; a null name reaches showMoreApps as it is.
        total = getIntent().getIntExtra("totalOpen",0);
        devName = getIntent().getStringExtra("otherApps");
        // Joined to an empty string because setText with an int would look the number up as a
        // string resource id.
        totalOpen.setText(total+"");

        btn_moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the name read once in onCreate.
                showMoreApps(ExitActivity.this, devName);
            }
        });
    }

    /**
     * Tries the Play Store app scheme first; when no app handles it, falls back to the web store
     * URL. A null name is joined in as the text "null". The Settings tab uses it too.
     */
    public static void showMoreApps(Context context, String devName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:"+devName)));
        } catch (ActivityNotFoundException anfe) {
            // Reached only when no activity handles the market scheme; the same publisher query
            // then goes to the web store.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:"+devName)));

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
