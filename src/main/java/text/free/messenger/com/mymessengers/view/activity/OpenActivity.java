/*
 * Shows how often the chosen app was opened today, waits two seconds, then starts that package's
 * launch activity and closes itself either way.
 */
package text.free.messenger.com.mymessengers.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Timer;
import java.util.TimerTask;

import text.free.messenger.com.mymessengers.R;

public class OpenActivity extends AppCompatActivity {
    @BindView(R.id.txt_open)
    TextView txt_open;

    private int openTimes;
    private String packageName;
    private Timer myTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave 0 and null.
            openTimes = intent.getIntExtra("openTimes", 0);
            packageName = intent.getStringExtra("packageName");
        }
        // fromHtml colors the count red, e.g. 4 reads "You open 4 times today" with the 4 in red.
        txt_open.setText(Html.fromHtml("You open <font color='red'>"+ openTimes+ "</font> times  today"),
                TextView.BufferType.SPANNABLE);

        myTimer = new Timer();
        // First run after 2000 ms; the 1 ms period never repeats because run cancels the timer.
        // The task runs on the Timer's own thread, not the main thread.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                launchActivity();
                myTimer.cancel();
            }
        }, 2000, 1);
    }

    private void launchActivity() {
        Log.e("a",packageName+":...");
        // Null when the package is not installed or has no launcher entry; the screen then just
        // closes.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            startActivity(launchIntent);
            finish();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen closed within the two seconds launches nothing.
        myTimer.cancel();
        super.onDestroy();
    }
}
