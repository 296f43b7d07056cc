/*
 * Calls the MDS listener methods on each peer directly, as the MDS library would, and checks the
 * Recorder's log. Each peer must show one activation, then one managed call per listener method,
 * with its arguments in order.
 */
package talnotec;

import static org.junit.Assert.assertEquals;

import com.elnoro.mds.MdsConnectionListener;
import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsNotificationListener;
import com.elnoro.mds.MdsResponseListener;
import java.util.List;
import mono.android.Recorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tests make the calls that the MDS library makes with the device's answers. */
@RunWith(RobolectricTestRunner.class)
public class MdsCallsTest {

    /**
     * Shared by the tests; it appears in the log through Throwable's toString, as the class name,
     * a colon and the message.
     */
    private final MdsException error = new MdsException("Device lost");

    @Test
    public void apiCallReachesItsManagedPeer() {
        Recorder recorder = Recorder.install();
        // Constructor arguments are passed on at activation, so they appear in the "new
        // MdsApiCall" line.
        MdsResponseListener call = new MdsApiCall("suunto://MDS/Whiteboard", "{\"Count\":1}");
        // The header appears through its toString, here "Status: 200".
        call.onSuccess("{\"Content\":7}", new MdsHeader("Status: 200"));
        call.onError(error);
        assertEquals(List.of("new MdsApiCall[suunto://MDS/Whiteboard, {\"Count\":1}]",
                "MdsApiCall.onSuccess[{\"Content\":7}, Status: 200]",
                "MdsApiCall.onError[com.elnoro.mds.MdsException: Device lost]"), recorder.log);
    }

    @Test
    public void subscriptionCallReachesItsManagedPeer() {
        Recorder recorder = Recorder.install();
        MdsNotificationListener call = new MdsSubscriptionCall();
        call.onNotification("{\"Body\":[1,2]}");
        call.onError(error);
        assertEquals(List.of("new MdsSubscriptionCall[]", "MdsSubscriptionCall.onNotification[{\"Body\":[1,2]}]",
                "MdsSubscriptionCall.onError[com.elnoro.mds.MdsException: Device lost]"), recorder.log);
    }

    @Test
    public void connectionReachesItsManagedPeers() {
        Recorder recorder = Recorder.install();
        // MdsService lives in telrelin but still reports to the managed side under its simple
        // name.
        MdsConnectionListener service = new telrelin.MdsService();
        service.onConnect("C0:FF:EE:00:00:02");
        service.onConnectionComplete("C0:FF:EE:00:00:02", "213230000123");
        service.onDisconnect("C0:FF:EE:00:00:02");
        service.onError(error);
        // Only constructed, so only its activation is logged.
        new MdsConnectionCall();
        assertEquals(List.of("new MdsService[]", "MdsService.onConnect[C0:FF:EE:00:00:02]",
                "MdsService.onConnectionComplete[C0:FF:EE:00:00:02, 213230000123]",
                "MdsService.onDisconnect[C0:FF:EE:00:00:02]", "MdsService.onError[com.elnoro.mds.MdsException: Device lost]",
                "new MdsConnectionCall[]"), recorder.log);
    }
}
