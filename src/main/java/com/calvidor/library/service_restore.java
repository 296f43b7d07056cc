/*
 * Java peer for a managed service type: loading the class registers it with the runtime with no
 * methods routed to managed code, and its service callbacks are inherited from BaseService.
 */
package com.calvidor.library;

public class service_restore
	extends sytaren.BaseService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("CalviDor.Maui.Library.RestoreService, CalviDor.Maui.Library", service_restore.class, __md_methods);
	}


	public service_restore ()
	{
		super ();
		// Only a direct instance activates the managed peer here; a subclass constructor skips
		// this step.
		if (getClass () == service_restore.class) {
			mono.android.TypeManager.Activate ("CalviDor.Maui.Library.RestoreService, CalviDor.Maui.Library", "", this, new java.lang.Object[] {  });
		}
	}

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
