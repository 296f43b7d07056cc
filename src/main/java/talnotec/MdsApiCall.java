/*
 * Listener object that hands response callbacks to managed code. The class registers onError and
 * onSuccess as native-backed methods, and each public callback forwards its arguments unchanged to
 * the matching native method.
 */
package talnotec;

public class MdsApiCall
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.elnoro.mds.MdsResponseListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/elnoro/mds/MdsException;)V:GetOnError_Lcom_elnoro_mds_MdsException_Handler:Kaasa.Mds.Android.IMdsResponseListenerInvoker, Kaasa.Mds.Android\n" +
			"n_onSuccess:(Ljava/lang/String;Lcom/elnoro/mds/MdsHeader;)V:GetOnSuccess_Ljava_lang_String_Lcom_elnoro_mds_MdsHeader_Handler:Kaasa.Mds.Android.IMdsResponseListenerInvoker, Kaasa.Mds.Android\n" +
			"";
		mono.android.Runtime.register ("Kaasa.Mds.Models.MdsApiCall, Kaasa.Mds.Maui", MdsApiCall.class, __md_methods);
	}


	public MdsApiCall ()
	{
		super ();
		if (getClass () == MdsApiCall.class) {
			mono.android.TypeManager.Activate ("Kaasa.Mds.Models.MdsApiCall, Kaasa.Mds.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Activates the managed peer with both strings, matching the two string parameter types given
	 * in the signature text.
	 */
	public MdsApiCall (java.lang.String p0, java.lang.String p1)
	{
		super ();
		if (getClass () == MdsApiCall.class) {
			mono.android.TypeManager.Activate ("Kaasa.Mds.Models.MdsApiCall, Kaasa.Mds.Maui", "System.String, System.Private.CoreLib:System.String, System.Private.CoreLib", this, new java.lang.Object[] { p0, p1 });
		}
	}


	public void onError (com.elnoro.mds.MdsException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.elnoro.mds.MdsException p0);


	/**
	 * The string and header arrive from the caller of MdsResponseListener and are passed on as
	 * they are, with no null check here.
	 */
	public void onSuccess (java.lang.String p0, com.elnoro.mds.MdsHeader p1)
	{
		n_onSuccess (p0, p1);
	}

	private native void n_onSuccess (java.lang.String p0, com.elnoro.mds.MdsHeader p1);


	/**
	 * Created on the first added reference. monodroidClearReferences only empties it and never
	 * drops it.
	 */
	private java.util.ArrayList refList;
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
