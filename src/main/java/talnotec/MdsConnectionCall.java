/*
 * Java peer of a managed type with no native-backed methods. It registers the class, activates the
 * managed side on direct construction and holds references added to it.
 */
package talnotec;

public class MdsConnectionCall
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Kaasa.Mds.Models.MdsConnectionCall, Kaasa.Mds.Maui", MdsConnectionCall.class, __md_methods);
	}


	public MdsConnectionCall ()
	{
		super ();
		if (getClass () == MdsConnectionCall.class) {
			mono.android.TypeManager.Activate ("Kaasa.Mds.Models.MdsConnectionCall, Kaasa.Mds.Maui", "", this, new java.lang.Object[] {  });
		}
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made lazily, so a peer that never receives a reference allocates nothing.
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
