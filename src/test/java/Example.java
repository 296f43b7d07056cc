/*
 * Runs each kind of peer once, end to end, under Robolectric, with App as the managed side that
 * prints every activation and call it receives. The run starts and binds two services, gives a
 * GestureDetector two taps and a long press, and sends DFU broadcasts through
 * LocalBroadcastManager to the registered listeners. It then calls the MDS listener methods
 * directly and runs two QueueOperations that share a one-permit Semaphore. Runtime.setManaged must
 * come first, because activations and calls fail when no managed side is set. The main looper only
 * moves when idle advances it, so tap timeouts, the long press, broadcast delivery and delayed
 * completion are all driven from here.
 */
import static no.nordicsemi.android.dfu.DfuBaseService.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elnoro.mds.MdsConnectionListener;
import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsNotificationListener;
import com.elnoro.mds.MdsResponseListener;
import com.elnoro.mds.internal.workqueue.QueueOperation;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import mono.android.Runtime;
import mono.no.nordicsemi.android.dfu.DfuLogListenerImplementor;
import mono.no.nordicsemi.android.dfu.DfuProgressListenerImplementor;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: plays the hosts' part for every job and prints what passes. Android is
 * Robolectric; App below stands for the app's .NET code. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Prints each activation and call, and answers from the call's arguments. */
    static class App implements Runtime.Managed {
        @Override
        public void activate(String type, String signature, Object peer, Object[] args) {
            // Keeps the type name before the first comma, so "Ns.Type, Assembly" prints as
            // Ns.Type. The args are the peer constructor's arguments, which are empty for a
            // no-argument peer.
            System.out.println("  .NET new " + type.split(",")[0] + Arrays.toString(args));
        }

        /**
         * The value returned goes back to the Java caller of the bound native, so it must fit that
         * native's return type: an Integer for onStartCommand, a Binder for onBind, a Boolean for
         * onSingleTapUp, and null for void methods.
         */
        @Override
        public Object invoke(String type, Object peer, String method, Object[] args) {
            // MotionEvent's own toString is long, so events are shown as action and position
            // through describe; other arguments print as they are.
            Object[] shown = Arrays.stream(args).map(a -> a instanceof MotionEvent ? describe((MotionEvent) a) : a).toArray();
            System.out.println("  .NET " + type.split(",")[0] + "." + method + Arrays.toString(shown));
            switch (method) {
                // args[2] is the start id. The run below passes 1 and gets START_STICKY; any other
                // id gives START_NOT_STICKY.
                case "onStartCommand": return (Integer) args[2] == 1 ? Service.START_STICKY : Service.START_NOT_STICKY;
                // The Binder's descriptor is the short class name of the intent's component, which
                // the run prints back through getInterfaceDescriptor to show which service was
                // bound.
                case "onBind": return new Binder(((Intent) args[0]).getComponent().getShortClassName());
                // A tap counts as handled only left of x = 100: the tap at 40 returns true and the
                // tap at 200 returns false, and the detector hands that back from onTouchEvent.
                case "onSingleTapUp": return ((MotionEvent) args[0]).getX() < 100;
                default: return null;
            }
        }
    }

    /**
     * The application Robolectric builds for the test; its package manager resolves the services
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // Must come before any peer is made, since activation and every bound call go to the
        // managed side and throw without one.
        Runtime.setManaged(new App());

        for (String name : List.of("com.calvidor.library.service_restore", "com.calvidor.library.service_synchronization")) {
            Intent intent = new Intent().setClassName(context, name);
            // The class comes from the package manager's resolution, so only a service declared
            // for the app is built; an undeclared name makes resolveService return null here.
            String declared = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Service service = Robolectric.buildService(Class.forName(declared).asSubclass(Service.class), intent).create().get();
            // Start id 1 makes App answer START_STICKY.
            System.out.println("Android: onStartCommand returned " + service.onStartCommand(intent, 0, 1));
            System.out.println("Android: onBind returned " + service.onBind(intent).getInterfaceDescriptor());
        }

        // The gestures the detector recognises reach App through this listener's peer.
        GestureDetector detector = new GestureDetector(context, new drabelio.SimpleOnPressGestureListener());
        for (float x : new float[] {40, 200}) {
            long now = SystemClock.uptimeMillis();
            detector.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40, 0));
            // An UP 40 ms after its DOWN counts as a tap, and the handled result is App's answer:
            // true at x = 40, false at x = 200.
            System.out.println("GestureDetector: tap at x=" + x + " handled "
                    + detector.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, 40, 0)));
            // Lets the detector's delayed messages for this tap run before the next DOWN, so the
            // second tap starts fresh.
            idle(1000);
        }
        long now = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 60, 0));
        System.out.println("GestureDetector: press held");
        // No UP follows, so after twice the long-press timeout the detector's delayed long-press
        // message has run and App prints onLongPress.
        idle(ViewConfiguration.getLongPressTimeout() * 2L);

        // The listeners must be registered before the broadcasts are sent, since
        // LocalBroadcastManager only delivers to receivers registered at that time.
        DfuServiceListenerHelper.registerLogListener(context, new DfuLogListenerImplementor());
        DfuServiceListenerHelper.registerProgressListener(context, new DfuProgressListenerImplementor());
        dfu(new Intent(BROADCAST_LOG).putExtra(EXTRA_LOG_LEVEL, LOG_LEVEL_INFO).putExtra(EXTRA_LOG_MESSAGE, "Connected"));
        // PROGRESS_STARTING arrives as two calls, onDeviceConnected and then onDfuProcessStarting,
        // as DfuListenersTest also expects.
        dfu(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, PROGRESS_STARTING));
        // A plain value such as 42 is passed on as progress: one onProgressChanged with the
        // address, 42, 1.5, 1.25, part 1 and total 2.
        dfu(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, 42).putExtra(EXTRA_SPEED_B_PER_MS, 1.5f)
                .putExtra(EXTRA_AVG_SPEED_B_PER_MS, 1.25f).putExtra(EXTRA_PART_CURRENT, 1).putExtra(EXTRA_PARTS_TOTAL, 2));
        // An error broadcast is reported as onDeviceDisconnected, followed by onError with code 8
        // and the error type.
        dfu(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DATA, 8).putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_COMMUNICATION_STATE));

        // Making the call activates its managed peer with the path and the JSON body as arguments.
        // The two listener calls then go straight to that peer, with the header shown through its
        // toString.
        MdsResponseListener call = new talnotec.MdsApiCall("C0FFEE/Info", "{}");
        call.onSuccess("{\"Content\":{\"serial\":\"1234\"}}", new MdsHeader("Status: 200"));
        call.onError(new MdsException("404 Not Found"));
        MdsNotificationListener subscription = new talnotec.MdsSubscriptionCall();
        subscription.onNotification("{\"Body\":{\"Percent\":80}}");
        subscription.onError(new MdsException("Subscription lost"));
        MdsConnectionListener connection = new telrelin.MdsService();
        connection.onConnect("C0:FF:EE:00:00:01");
        connection.onConnectionComplete("C0:FF:EE:00:00:01", "1234");
        connection.onDisconnect("C0:FF:EE:00:00:01");
        connection.onError(new MdsException("Connection failed"));
        // Only constructed, so App prints just its activation.
        new talnotec.MdsConnectionCall();

        // One permit: each operation takes it before running and gets it back by finishing, so the
        // second operation must wait for the first.
        Semaphore queue = new Semaphore(1);
        // first completes 250 ms after it starts; second completes inside its own run.
        for (QueueOperation<String> operation : List.of(operation("first", 250), operation("second", 0))) {
            // Trace: first holds the permit, so the checks at 0, 100 and 200 ms fail and print
            // three waits. first completes at 250 ms, during the third idle, and the check after
            // that succeeds.
            while (!queue.tryAcquire()) {
                System.out.println("Queue: waits for the running operation");
                idle(100);
            }
            // Each operation gets the same semaphore this loop acquired from, so finishing it
            // frees the permit for the next operation.
            operation.setQueueBlockingSemaphore(queue);
            operation.run();
        }
        // Prints true: second finished inside its run, so the permit is back.
        System.out.println("Queue: free again " + queue.tryAcquire());
    }

    /**
     * A delay of 0 selects the immediate path; any other value completes that many milliseconds
     * later on the main looper.
     */
    private static QueueOperation<String> operation(String name, long completesAfterMillis) {
        return new QueueOperation<String>() {
            @Override
            protected void protectedRun() {
                System.out.println("Queue: " + name + " runs");
                // A delay of 0 completes inside protectedRun. Otherwise the no-argument
                // onCompleted is posted as the Runnable, and it only runs once idle moves the
                // looper past it.
                if (completesAfterMillis == 0)
                    onCompleted(name);
                else
                    new Handler(Looper.getMainLooper()).postDelayed(this::onCompleted, completesAfterMillis);
            }

            @Override
            protected void onStop() {
                // getState() shows the operation's state at stop; the base class's stop handling
                // still runs through super after the print.
                System.out.println("Queue: " + name + " completed, state " + getState() + ", releases the queue");
                super.onStop();
            }
        };
    }

    private void dfu(Intent broadcast) {
        // The greedy pattern strips everything up to the last dot, so an action a.b.BROADCAST_LOG
        // prints as BROADCAST_LOG.
        System.out.println("DFU service: broadcast " + broadcast.getAction().replaceAll(".*\\.", ""));
        // Every broadcast carries the same device address, which each listener call receives as
        // its first argument.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast.putExtra(EXTRA_DEVICE_ADDRESS, "C0:FF:EE:00:00:01"));
        // LocalBroadcastManager delivers through the main looper, so idle(0) runs the receivers
        // before the next step.
        idle(0);
    }

    /**
     * Moves Robolectric's paused main-looper clock forward and runs every message due by then; a
     * value of 0 runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String describe(MotionEvent event) {
        // For example, an ACTION_DOWN at 40,40 prints as "ACTION_DOWN at 40.0,40.0".
        return MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY();
    }
}
