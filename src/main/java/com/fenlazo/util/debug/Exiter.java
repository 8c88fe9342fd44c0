/*
 * Activity that lets a tester schedule repeated exits of this process. buildLayout creates three
 * numeric fields with ids 1 to 3, and the Start button reads them in start() and passes them to
 * ExiterReceiver.scheduleExit. That sets a repeating alarm that broadcasts the stop-process
 * action, plus a one-shot alarm that relaunches this activity with ACTION_STOP_IT. That intent,
 * arriving through onNewIntent or as the launch intent checked in onStart, goes to handleIntent,
 * which cancels the repeating alarm and finishes.
 */
package com.fenlazo.util.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlazo.util.ui.ReflectiveOnClickListener;
import com.fenlazo.util.ui.UIUtil;

/**
 * Activity that schedules this application to exit repeatedly, for testing crashing.
 */
public class Exiter extends Activity {
    /** Intent action to cancel the exiter and finish this activity. */
    public static final String ACTION_STOP_IT = "com.fenlazo.debug.STOP_IT";

    /** Intent extra for number of times. */
    public static final String EXTRA_TIMES = "com.fenlazo.extra.TIMES";

    /**
     * If {@link #ACTION_STOP_IT}, cancel the exiter and finish.
     */
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        // ExiterReceiver.scheduleExit builds its final alarm intent with this same action string
        // aimed at this class, so both must change together.
        if (ACTION_STOP_IT.equals(action)) {
            Log.d("ACTION_STOP_IT received, cancelling exiter");
            ExiterReceiver.cancelExit(this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Log.v("onCreate() called: this=" + this + " threadId=" + Thread.currentThread().getId());

        buildLayout();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy() called: this=" + this + " threadId=" + Thread.currentThread().getId());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("onNewIntent(" + intent.getAction() + ") called: this=" + this + " threadId=" + Thread.currentThread().getId());
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause() called: this=" + this + " threadId=" + Thread.currentThread().getId());

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("onRestart() called: this=" + this + " threadId=" + Thread.currentThread().getId());

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume() called: this=" + this + " threadId=" + Thread.currentThread().getId());

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("onStart() called: this=" + this + " threadId=" + Thread.currentThread().getId());

        // Checks the launch intent on every start, so an activity started with ACTION_STOP_IT
        // cancels the exits and closes at once.
        handleIntent(getIntent());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("onStop() called: this=" + this + " threadId=" + Thread.currentThread().getId());

    }

    public void start(View view) {
        final int SEC = 1000;//millis
        final int TEN_SEC = 10*SEC;//millis

        // Each field holds whole seconds and is turned into millis as a long. Fallbacks are 10 s
        // for wait and period and 1 for times. Example: wait 5, times 3, period 10 gives exits at
        // 5000, 15000 and 25000 ms, and a stop intent at 5000 + (10000*5)/2 = 30000 ms.
        long wait = UIUtil.getIntField((EditText) findViewById(1), TEN_SEC / SEC) * (long) SEC;
        int times = UIUtil.getIntField((EditText) findViewById(2), 1);
        long period = UIUtil.getIntField((EditText) findViewById(3), TEN_SEC / SEC) * (long) SEC;
        ExiterReceiver.scheduleExit(this, wait, times, period);
    }


    public void stop(View v) {
        // Only the repeating stop-process alarm is cancelled here; the activity stays open.
        ExiterReceiver.cancelExit(this);
    }


    public final void buildLayout() {
        ScrollView rootScroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Bulk of message
        TextView message = new TextView(this);
        message.setText("Exiter.  Will make this application repeatedly exit, for testing crashing.");
        root.addView(message);

        root.addView(createInputRow("Wait: ", 1, "sec"));
        root.addView(createInputRow("Loop: ", 2, "x"));
        root.addView(createInputRow("Period: ", 3, "sec"));

        Button start = new Button(this);
        start.setText("Start Exiter");
        // The listener is given the method name as a string, so renaming start or stop must be
        // matched here.
        start.setOnClickListener(new ReflectiveOnClickListener(this, "start"));
        root.addView(start);

        Button stop = new Button(this);
        stop.setText("Stop Exiter");
        stop.setOnClickListener(new ReflectiveOnClickListener(this, "stop"));
        root.addView(stop);


        rootScroll.addView(root);
        setContentView(rootScroll);
    }


    public final LinearLayout createInputRow(String name, int id, String measure) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView nameTextView = new TextView(this);
        nameTextView.setText(name);
        row.addView(nameTextView);

        EditText timeField = new EditText(this);
        timeField.setId(id);

        // A weight of 1 lets the field take all the width left between the label and the unit
        // text.
        row.addView(timeField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView measureTextView = new TextView(this);
        measureTextView.setText(measure);
        row.addView(measureTextView);
        return row;
    }


}
