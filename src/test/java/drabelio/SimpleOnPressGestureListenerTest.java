/*
 * Drives a GestureDetector with Robolectric touch events and checks that a tap and a long press
 * reach the listener's managed peer. The Recorder's answer comes back as the detector's result,
 * and the event objects pass through unchanged.
 */
package drabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import java.time.Duration;
import mono.android.Recorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleOnPressGestureListenerTest {

    @Test
    public void tapAndLongPressReachTheManagedListener() {
        Recorder recorder = Recorder.install();
        GestureDetector detector = new GestureDetector(RuntimeEnvironment.getApplication(), new SimpleOnPressGestureListener());
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 20, 0);

        detector.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // Set before the UP, so onSingleTapUp returns true and the detector reports the tap as
        // handled.
        recorder.result = true;
        assertTrue(detector.onTouchEvent(up));
        assertSame(up, recorder.lastArgs[0]);
        // The log holds the activation and onSingleTapUp; the DOWN event itself makes no managed
        // call.
        assertEquals(2, recorder.log.size());
        assertTrue(recorder.log.get(1).startsWith("SimpleOnPressGestureListener.onSingleTapUp[MotionEvent { action=ACTION_UP"));

        // Lets the first gesture's delayed messages run out before the second DOWN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recorder.log.clear();
        now = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        // No UP is sent, so after twice the long-press timeout exactly one call has been made:
        // onLongPress with the DOWN event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        assertEquals(1, recorder.log.size());
        assertTrue(recorder.log.get(0), recorder.log.get(0).startsWith("SimpleOnPressGestureListener.onLongPress[MotionEvent { action=ACTION_DOWN"));
    }
}
