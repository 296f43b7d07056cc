/*
 * Checks every class in PEERS generically through reflection. The first test calls each native
 * named in a peer's __md_methods with dummy arguments. It expects one managed call with the same
 * arguments and the Recorder's result returned. The second test checks that an object passed to
 * monodroidAddReference stays reachable until monodroidClearReferences. Each class listed here
 * needs a public no-argument constructor.
 */
package mono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    static final Class<?>[] PEERS = {
        sytaren.BaseService.class,
        com.calvidor.library.service_restore.class,
        com.calvidor.library.service_synchronization.class,
        drabelio.SimpleOnPressGestureListener.class,
        mono.no.nordicsemi.android.dfu.DfuLogListenerImplementor.class,
        mono.no.nordicsemi.android.dfu.DfuProgressListenerImplementor.class,
        talnotec.MdsApiCall.class,
        talnotec.MdsSubscriptionCall.class,
        talnotec.MdsConnectionCall.class,
        telrelin.MdsService.class,
    };

    @Test
    public void everyRegisteredNativeReachesTheManagedPeer() throws Exception {
        Recorder recorder = Recorder.install();
        for (Class<?> peer : PEERS) {
            // Constructing the peer activates its managed side; the clear below drops that line
            // from the log.
            Object instance = peer.getConstructor().newInstance();
            String methods = (String) peer.getField("__md_methods").get(null);
            // Each line starts with the native's name before the first colon, as in
            // "n_onBind:...". Empty lines, such as one after a trailing newline, are skipped.
            for (String line : methods.split("\n")) {
                if (line.isEmpty())
                    continue;
                String name = line.split(":")[0];
                // A line that names no native declared on the peer fails the test through
                // orElseThrow.
                Method method = Arrays.stream(peer.getDeclaredMethods())
                        .filter(m -> m.getName().equals(name) && Modifier.isNative(m.getModifiers()))
                        .findFirst().orElseThrow();
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                // Arguments are chosen by type: an int gets its index, a float the index plus 0.5,
                // a String "arg" plus the index, and anything else null. So (int, float, String)
                // gives [0, 1.5, arg2].
                for (int i = 0; i < args.length; i++)
                    args[i] = types[i] == int.class ? (Object) i : types[i] == float.class ? (Object) (i + 0.5f)
                            : types[i] == String.class ? "arg" + i : null;
                Class<?> returns = method.getReturnType();
                // A result the native can return: true for boolean, 7 for int, and null otherwise,
                // which void natives ignore.
                recorder.result = returns == boolean.class ? (Object) true : returns == int.class ? (Object) 7 : null;
                // The natives need not be public, so access is opened before invoking.
                method.setAccessible(true);
                recorder.log.clear();
                Object result = method.invoke(instance, args);
                assertEquals(peer + " " + line, 1, recorder.log.size());
                // The managed method name is the native's name without its n_ prefix, so n_onBind
                // must log ".onBind[".
                assertTrue(recorder.log.get(0), recorder.log.get(0).contains("." + name.substring(2) + "["));
                assertEquals(Arrays.asList(args), Arrays.asList(recorder.lastArgs));
                assertEquals(recorder.result, result);
            }
        }
    }

    @Test
    public void peersKeepReferencesUntilCleared() throws Exception {
        Recorder.install();
        for (Class<?> type : PEERS) {
            IGCUserPeer peer = (IGCUserPeer) type.getConstructor().newInstance();
            Object held = new Object();
            WeakReference<Object> ref = new WeakReference<>(held);
            peer.monodroidAddReference(held);
            // Drops the local, so only the peer's reference keeps the object alive.
            held = null;
            // A few collections must not free the object while the peer still holds it.
            collect(ref, 3);
            assertNotNull(type.getName(), ref.get());
            peer.monodroidClearReferences();
            // After clearing, up to 50 tries give the collector room to free the object; collect
            // stops as soon as it is gone.
            collect(ref, 50);
            assertNull(type.getName(), ref.get());
        }
    }

    private static void collect(WeakReference<?> ref, int tries) throws InterruptedException {
        // System.gc is only a request, so it is repeated with short sleeps until the reference
        // clears or the tries run out.
        for (int i = 0; i < tries && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
    }
}
