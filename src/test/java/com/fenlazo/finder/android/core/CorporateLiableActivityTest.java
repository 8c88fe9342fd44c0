/*
 * Robolectric test of CorporateLiableActivity under the plain RobolectricTestRunner. Tapping the
 * corporate number must start a dial intent for that number, and the okay button must then finish
 * the screen. The main looper is idled between the two taps.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CorporateLiableActivityTest {

    @Test
    public void numberOpensTheDialerAndOkayCloses() {
        ActivityController<CorporateLiableActivity> controller =
                Robolectric.buildActivity(CorporateLiableActivity.class).setup();
        CorporateLiableActivity activity = controller.get();

        activity.findViewById(R.id.corporate_number).performClick();
        // The tap's intent is read from the shadow, since no other activity runs in the test.
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, and no call is placed.
        assertEquals("tel:8885550100", dial.getDataString());

        // ButterKnife's click listener ignores clicks until the main looper has run once more.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Button okay = activity.findViewById(R.id.okay_btn);
        okay.performClick();
        // isFinishing shows that the okay tap called finish.
        assertTrue(activity.isFinishing());
    }
}
