/*
 * Implements the DFU library's log listener for a .NET object. Loading the class registers the
 * single native method, and construction activates the managed peer. Each onLogEvent call is then
 * passed straight to that peer with its three arguments in order. The reference-list methods let
 * the runtime keep Java objects alive through this instance.
 */
package mono.no.nordicsemi.android.dfu;

public class DfuLogListenerImplementor
	implements
		mono.android.IGCUserPeer,
		no.nordicsemi.android.dfu.DfuLogListener
{
	/**
	 * Each entry reads name, JNI signature, handler name, then declaring managed type. For
	 * example, (Ljava/lang/String;ILjava/lang/String;)V means String, int, String, returning void.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLogEvent:(Ljava/lang/String;ILjava/lang/String;)V:GetOnLogEvent_Ljava_lang_String_ILjava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuLogListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"";
		// Bind the native methods to their managed handlers
		mono.android.Runtime.register ("Laerdal.Dfu.Bindings.Android.IDfuLogListenerImplementor, Laerdal.Dfu.Bindings.Android", DfuLogListenerImplementor.class, __md_methods);
	}
	public DfuLogListenerImplementor ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == DfuLogListenerImplementor.class)
			mono.android.TypeManager.Activate ("Laerdal.Dfu.Bindings.Android.IDfuLogListenerImplementor, Laerdal.Dfu.Bindings.Android", "", this, new java.lang.Object[] {  });
	}
	public void onLogEvent (java.lang.String p0, int p1, java.lang.String p2)
	{
		n_onLogEvent (p0, p1, p2);
	}
	private native void n_onLogEvent (java.lang.String p0, int p1, java.lang.String p2);
	private java.util.ArrayList refList;
	/**
	 * Calling this twice with the same object stores it twice, because nothing checks for
	 * duplicates.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
