/*
 * Notification listener whose callbacks run in managed code. Registration lists onError and
 * onNotification as native-backed, and each public method forwards its single argument to the
 * matching native method.
 */
package talnotec;

public class MdsSubscriptionCall
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.elnoro.mds.MdsNotificationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/elnoro/mds/MdsException;)V:GetOnError_Lcom_elnoro_mds_MdsException_Handler:Kaasa.Mds.Android.IMdsNotificationListenerInvoker, Kaasa.Mds.Android\n" +
			"n_onNotification:(Ljava/lang/String;)V:GetOnNotification_Ljava_lang_String_Handler:Kaasa.Mds.Android.IMdsNotificationListenerInvoker, Kaasa.Mds.Android\n" +
			"";
		mono.android.Runtime.register ("Kaasa.Mds.Models.MdsSubscriptionCall, Kaasa.Mds.Maui", MdsSubscriptionCall.class, __md_methods);
	}


	public MdsSubscriptionCall ()
	{
		super ();
		// Only an exact instance activates the managed peer; subclasses leave this step to their
		// own constructors.
		if (getClass () == MdsSubscriptionCall.class) {
			mono.android.TypeManager.Activate ("Kaasa.Mds.Models.MdsSubscriptionCall, Kaasa.Mds.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (com.elnoro.mds.MdsException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.elnoro.mds.MdsException p0);


	/**
	 * Each notification string is passed on unchanged, with no parsing or null check in Java.
	 */
	public void onNotification (java.lang.String p0)
	{
		n_onNotification (p0);
	}

	private native void n_onNotification (java.lang.String p0);


	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing leaves the list in place for later monodroidAddReference calls.
		if (refList != null)
			refList.clear ();
	}
}
