/*
 * Java service class whose bind and start callbacks are carried out by managed code. The static
 * block registers the class together with the two native methods listed in __md_methods. onBind
 * and onStartCommand each pass their arguments straight to the matching native method and return
 * its result.
 */
package sytaren;

public class BaseService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\n" +
			"n_onStartCommand:(Landroid/content/Intent;II)I:GetOnStartCommand_Landroid_content_Intent_IIHandler\n" +
			"";
		mono.android.Runtime.register ("CalviDor.Maui.Library.BaseService, CalviDor.Maui.Library", BaseService.class, __md_methods);
	}


	public BaseService ()
	{
		super ();
		// A subclass constructor reaches this line first but skips activation, leaving the managed
		// peer to the subclass's own check.
		if (getClass () == BaseService.class) {
			mono.android.TypeManager.Activate ("CalviDor.Maui.Library.BaseService, CalviDor.Maui.Library", "", this, new java.lang.Object[] {  });
		}
	}

	public android.os.IBinder onBind (android.content.Intent p0)
	{
		return n_onBind (p0);
	}

	private native android.os.IBinder n_onBind (android.content.Intent p0);


	public int onStartCommand (android.content.Intent p0, int p1, int p2)
	{
		return n_onStartCommand (p0, p1, p2);
	}

	private native int n_onStartCommand (android.content.Intent p0, int p1, int p2);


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
