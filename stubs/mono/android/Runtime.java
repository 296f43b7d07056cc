/*
 * Stand-in for the .NET for Android runtime: Runtime.register binds the peers' n_ natives for real
 * with JNI (runtime.c), and every bound call is handed to the managed side, the interface below,
 * which stands for the app's .NET code. With no managed side set, activations and calls fail.
 */
package mono.android;

public class Runtime
{
	/** The app's .NET code: it makes managed peers and runs their methods. */
	public interface Managed
	{
		void activate (String type, String signature, Object peer, Object[] args);
		Object invoke (String type, Object peer, String method, Object[] args);
	}

	private static volatile Managed managed;

	static {
		// A JVM loads a library into one class loader only, and each Robolectric sandbox has its
		// own: load a fresh copy each time.
		try (java.io.InputStream in = Runtime.class.getResourceAsStream ("libmonoruntime.so")) {
			java.io.File copy = java.io.File.createTempFile ("monoruntime", ".so");
			copy.deleteOnExit ();
			java.nio.file.Files.copy (in, copy.toPath (), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			System.load (copy.getPath ());
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError (e);
		}
	}

	public static void setManaged (Managed side)
	{
		managed = side;
	}

	static Managed managed ()
	{
		Managed side = managed;
		if (side == null)
			throw new IllegalStateException ("No managed side is set: call mono.android.Runtime.setManaged first");
		return side;
	}

	/**
	 * Binds each "n_name:signature:handler[:invoker type]" line of methods to the native of that
	 * name and signature in type. A line that matches no native leaves it unbound, and so does a
	 * handler looked up on an interface, which holds none, instead of its Invoker.
	 */
	public static void register (String managedType, Class<?> type, String methods)
	{
		for (String line : methods.split ("\n")) {
			String[] entry = line.split (":");
			if (entry.length < 3 || (entry.length > 3 && !entry [3].split (",") [0].endsWith ("Invoker")))
				continue;
			try {
				bind (type, entry [0], entry [1]);
			} catch (NoSuchMethodError unbound) {
				// Calling that native throws UnsatisfiedLinkError.
			}
		}
	}

	private static native void bind (Class<?> type, String name, String signature);

	/** Every bound native ends here, with its arguments boxed. */
	static Object invoke (Object peer, String method, Object[] args)
	{
		return managed ().invoke (TypeManager.typeOf (peer), peer, method, args);
	}
}
