/*
 * Relays all twelve DfuProgressListener callbacks to a .NET implementation. The static block
 * registers the native methods when the class initializes, which is before any constructor can
 * run. The constructor then creates or binds the managed peer, and each public callback passes its
 * arguments unchanged to the matching native method. The list field and its two methods let the
 * runtime keep Java objects alive for as long as this listener lives, and release all of them at
 * once.
 */
package mono.no.nordicsemi.android.dfu;

public class DfuProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		no.nordicsemi.android.dfu.DfuProgressListener
{
	/**
	 * The signature in each entry has to agree with the native declaration below it. For example,
	 * n_onProgressChanged's (Ljava/lang/String;IFFII)V means String, int, float, float, int, int,
	 * returning void.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDeviceConnected:(Ljava/lang/String;)V:GetOnDeviceConnected_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDeviceConnecting:(Ljava/lang/String;)V:GetOnDeviceConnecting_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDeviceDisconnected:(Ljava/lang/String;)V:GetOnDeviceDisconnected_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDeviceDisconnecting:(Ljava/lang/String;)V:GetOnDeviceDisconnecting_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDfuAborted:(Ljava/lang/String;)V:GetOnDfuAborted_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDfuCompleted:(Ljava/lang/String;)V:GetOnDfuCompleted_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDfuProcessStarted:(Ljava/lang/String;)V:GetOnDfuProcessStarted_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onDfuProcessStarting:(Ljava/lang/String;)V:GetOnDfuProcessStarting_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onEnablingDfuMode:(Ljava/lang/String;)V:GetOnEnablingDfuMode_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onError:(Ljava/lang/String;IILjava/lang/String;)V:GetOnError_Ljava_lang_String_IILjava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onFirmwareValidating:(Ljava/lang/String;)V:GetOnFirmwareValidating_Ljava_lang_String_Handler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"n_onProgressChanged:(Ljava/lang/String;IFFII)V:GetOnProgressChanged_Ljava_lang_String_IFFIIHandler:Laerdal.Dfu.Bindings.Android.IDfuProgressListenerInvoker, Laerdal.Dfu.Bindings.Android\n" +
			"";
		// Bind the native methods to their managed handlers
		mono.android.Runtime.register ("Laerdal.Dfu.Bindings.Android.IDfuProgressListenerImplementor, Laerdal.Dfu.Bindings.Android", DfuProgressListenerImplementor.class, __md_methods);
	}
	/**
	 * The constructor takes no arguments, so activation passes an empty signature string and an
	 * empty argument array.
	 */
	public DfuProgressListenerImplementor ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == DfuProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("Laerdal.Dfu.Bindings.Android.IDfuProgressListenerImplementor, Laerdal.Dfu.Bindings.Android", "", this, new java.lang.Object[] {  });
	}
	/**
	 * Every single-String callback below follows the same pattern: the public method satisfies the
	 * listener interface, and its private native twin runs the managed handler on whatever thread
	 * the DFU library used to call it.
	 */
	public void onDeviceConnected (java.lang.String p0)
	{
		n_onDeviceConnected (p0);
	}
	private native void n_onDeviceConnected (java.lang.String p0);
	public void onDeviceConnecting (java.lang.String p0)
	{
		n_onDeviceConnecting (p0);
	}
	private native void n_onDeviceConnecting (java.lang.String p0);
	public void onDeviceDisconnected (java.lang.String p0)
	{
		n_onDeviceDisconnected (p0);
	}
	private native void n_onDeviceDisconnected (java.lang.String p0);
	public void onDeviceDisconnecting (java.lang.String p0)
	{
		n_onDeviceDisconnecting (p0);
	}
	private native void n_onDeviceDisconnecting (java.lang.String p0);
	public void onDfuAborted (java.lang.String p0)
	{
		n_onDfuAborted (p0);
	}
	private native void n_onDfuAborted (java.lang.String p0);
	public void onDfuCompleted (java.lang.String p0)
	{
		n_onDfuCompleted (p0);
	}
	private native void n_onDfuCompleted (java.lang.String p0);
	public void onDfuProcessStarted (java.lang.String p0)
	{
		n_onDfuProcessStarted (p0);
	}
	private native void n_onDfuProcessStarted (java.lang.String p0);
	public void onDfuProcessStarting (java.lang.String p0)
	{
		n_onDfuProcessStarting (p0);
	}
	private native void n_onDfuProcessStarting (java.lang.String p0);
	public void onEnablingDfuMode (java.lang.String p0)
	{
		n_onEnablingDfuMode (p0);
	}
	private native void n_onEnablingDfuMode (java.lang.String p0);
	/**
	 * The two int arguments sit between the two strings, matching the
	 * (Ljava/lang/String;IILjava/lang/String;)V entry registered for n_onError; their order is
	 * preserved.
	 */
	public void onError (java.lang.String p0, int p1, int p2, java.lang.String p3)
	{
		n_onError (p0, p1, p2, p3);
	}
	private native void n_onError (java.lang.String p0, int p1, int p2, java.lang.String p3);
	public void onFirmwareValidating (java.lang.String p0)
	{
		n_onFirmwareValidating (p0);
	}
	private native void n_onFirmwareValidating (java.lang.String p0);
	/**
	 * Example: a call with ("A", 40, 1.5f, 1.2f, 1, 2) reaches n_onProgressChanged with the same
	 * six values in the same order. Nothing is rounded or range-checked here, so any limits have
	 * to be enforced by the caller or the managed handler.
	 */
	public void onProgressChanged (java.lang.String p0, int p1, float p2, float p3, int p4, int p5)
	{
		n_onProgressChanged (p0, p1, p2, p3, p4, p5);
	}
	private native void n_onProgressChanged (java.lang.String p0, int p1, float p2, float p3, int p4, int p5);
	/**
	 * This field is null until the first monodroidAddReference call. The raw ArrayList keeps
	 * strong references, so the garbage collector cannot reclaim objects the runtime attaches to
	 * this listener.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	/**
	 * Clearing keeps the list object for later adds. If nothing was ever added it does nothing, so
	 * calling it repeatedly is harmless.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
