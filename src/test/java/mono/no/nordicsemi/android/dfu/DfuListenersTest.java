/*
 * Checks that DfuServiceListenerHelper turns each DFU broadcast into calls on the registered
 * listener peers, and that those calls reach the managed side with their arguments. Every
 * broadcast carries the same device address. send runs the main looper after each broadcast,
 * because LocalBroadcastManager delivers there. The expected logs fix how the helper maps each
 * progress state to one or two listener calls.
 */
package mono.no.nordicsemi.android.dfu;

import static no.nordicsemi.android.dfu.DfuBaseService.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.List;
import mono.android.Recorder;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sends the broadcasts that the DFU service sends, and the DFU library's helper calls the listeners. */
@RunWith(RobolectricTestRunner.class)
public class DfuListenersTest {

    private static final String DEVICE = "C0:FF:EE:00:00:01";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logEventsReachTheManagedListener() {
        Recorder recorder = Recorder.install();
        DfuServiceListenerHelper.registerLogListener(context, new DfuLogListenerImplementor());
        // The warning level reaches the managed call as 15, after the address and before the
        // message.
        send(new Intent(BROADCAST_LOG).putExtra(EXTRA_LOG_LEVEL, LOG_LEVEL_WARNING).putExtra(EXTRA_LOG_MESSAGE, "Bonded"));
        assertEquals(List.of("new IDfuLogListenerImplementor[]", "IDfuLogListenerImplementor.onLogEvent[" + DEVICE + ", 15, Bonded]"),
                recorder.log);
    }

    @Test
    public void progressStatesAndErrorsReachTheManagedListener() {
        Recorder recorder = Recorder.install();
        DfuServiceListenerHelper.registerProgressListener(context, new DfuProgressListenerImplementor());
        // One broadcast per state, in the order a run would go; 0 is a progress value, not a named
        // state.
        for (int state : new int[] {PROGRESS_CONNECTING, PROGRESS_STARTING, PROGRESS_ENABLING_DFU_MODE, 0, PROGRESS_VALIDATING,
                PROGRESS_DISCONNECTING, PROGRESS_COMPLETED, PROGRESS_ABORTED})
            send(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, state));
        send(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, 42).putExtra(EXTRA_SPEED_B_PER_MS, 1.5f)
                .putExtra(EXTRA_AVG_SPEED_B_PER_MS, 0.75f).putExtra(EXTRA_PART_CURRENT, 2).putExtra(EXTRA_PARTS_TOTAL, 3));
        // An error also reports onDeviceDisconnected first; the error type arrives as 1, and the
        // message is the one the helper attaches.
        send(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DATA, 133).putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_COMMUNICATION_STATE));

        String peer = "IDfuProgressListenerImplementor.";
        String device = "[" + DEVICE + "]";
        // Traced: CONNECTING gives onDeviceConnecting, and STARTING gives onDeviceConnected and
        // onDfuProcessStarting. 0 gives onDfuProcessStarted and onProgressChanged with zero speeds
        // and parts. COMPLETED and ABORTED each add onDeviceDisconnected before their own call. 42
        // with extras gives only onProgressChanged.
        assertEquals(List.of("new IDfuProgressListenerImplementor[]",
                peer + "onDeviceConnecting" + device,
                peer + "onDeviceConnected" + device, peer + "onDfuProcessStarting" + device,
                peer + "onEnablingDfuMode" + device,
                peer + "onDfuProcessStarted" + device, peer + "onProgressChanged[" + DEVICE + ", 0, 0.0, 0.0, 0, 0]",
                peer + "onFirmwareValidating" + device,
                peer + "onDeviceDisconnecting" + device,
                peer + "onDeviceDisconnected" + device, peer + "onDfuCompleted" + device,
                peer + "onDeviceDisconnected" + device, peer + "onDfuAborted" + device,
                peer + "onProgressChanged[" + DEVICE + ", 42, 1.5, 0.75, 2, 3]",
                peer + "onDeviceDisconnected" + device, peer + "onError[" + DEVICE + ", 133, 1, GATT ERROR]"),
                recorder.log);
    }

    private void send(Intent broadcast) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast.putExtra(EXTRA_DEVICE_ADDRESS, DEVICE));
        // LocalBroadcastManager posts delivery to the main looper, so idling it makes each
        // broadcast's calls happen before the next send.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
