/*
 * Receives connection events through MdsConnectionListener and forwards each one to a .NET service
 * object. The four native methods are registered once, when the class initializes. The no-argument
 * constructor then activates the managed peer, so callbacks can reach managed code as soon as an
 * instance is handed to the listener's caller.
 */
package telrelin;

public class MdsService
	implements
		mono.android.IGCUserPeer,
		com.elnoro.mds.MdsConnectionListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onConnect:(Ljava/lang/String;)V:GetOnConnect_Ljava_lang_String_Handler:Kaasa.Mds.Android.IMdsConnectionListenerInvoker, Kaasa.Mds.Android\n" +
			"n_onConnectionComplete:(Ljava/lang/String;Ljava/lang/String;)V:GetOnConnectionComplete_Ljava_lang_String_Ljava_lang_String_Handler:Kaasa.Mds.Android.IMdsConnectionListenerInvoker, Kaasa.Mds.Android\n" +
			"n_onDisconnect:(Ljava/lang/String;)V:GetOnDisconnect_Ljava_lang_String_Handler:Kaasa.Mds.Android.IMdsConnectionListenerInvoker, Kaasa.Mds.Android\n" +
			"n_onError:(Lcom/elnoro/mds/MdsException;)V:GetOnError_Lcom_elnoro_mds_MdsException_Handler:Kaasa.Mds.Android.IMdsConnectionListenerInvoker, Kaasa.Mds.Android\n" +
			"";
		// Bind the native methods to their managed handlers
		mono.android.Runtime.register ("Kaasa.Mds.Services.MdsService, Kaasa.Mds.Maui", MdsService.class, __md_methods);
	}
	public MdsService ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == MdsService.class)
			mono.android.TypeManager.Activate ("Kaasa.Mds.Services.MdsService, Kaasa.Mds.Maui", "", this, new java.lang.Object[] {  });
	}
	public void onConnect (java.lang.String p0)
	{
		n_onConnect (p0);
	}
	private native void n_onConnect (java.lang.String p0);
	/**
	 * The two strings match the (Ljava/lang/String;Ljava/lang/String;)V signature registered for
	 * n_onConnectionComplete and are passed on in the same order.
	 */
	public void onConnectionComplete (java.lang.String p0, java.lang.String p1)
	{
		n_onConnectionComplete (p0, p1);
	}
	private native void n_onConnectionComplete (java.lang.String p0, java.lang.String p1);
	public void onDisconnect (java.lang.String p0)
	{
		n_onDisconnect (p0);
	}
	private native void n_onDisconnect (java.lang.String p0);
	/**
	 * The exception arrives as an ordinary argument and is handed to the managed side without
	 * being thrown here.
	 */
	public void onError (com.elnoro.mds.MdsException p0)
	{
		n_onError (p0);
	}
	private native void n_onError (com.elnoro.mds.MdsException p0);
	private java.util.ArrayList refList;
	/**
	 * A repeated object is stored again, because nothing checks for duplicates. Every stored
	 * object stays referenced until monodroidClearReferences runs.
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
