/*
 * Java peer for a managed service type that adds no callbacks of its own: the static block
 * registers the class with an empty method list, so its service behaviour comes from BaseService.
 */
package com.calvidor.library;

public class service_synchronization
	extends sytaren.BaseService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("CalviDor.Maui.Library.SynchronizeService, CalviDor.Maui.Library", service_synchronization.class, __md_methods);
	}


	public service_synchronization ()
	{
		super ();
		// Only a direct instance activates the managed peer; subclasses skip it.
		if (getClass () == service_synchronization.class) {
			mono.android.TypeManager.Activate ("CalviDor.Maui.Library.SynchronizeService, CalviDor.Maui.Library", "", this, new java.lang.Object[] {  });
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
