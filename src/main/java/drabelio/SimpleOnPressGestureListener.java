/*
 * Connects Android gesture callbacks to a .NET peer object. Loading the class registers two native
 * methods with the .NET for Android runtime, the constructor activates the managed object, and the
 * long-press and single-tap-up overrides pass their MotionEvent to the native methods. Any gesture
 * callback not overridden here keeps its default from SimpleOnGestureListener.
 */
package drabelio;

public class SimpleOnPressGestureListener
	extends android.view.GestureDetector.SimpleOnGestureListener
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Each line of this string names one native method, gives its JNI signature, and names the
	 * managed handler that implements it.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLongPress:(Landroid/view/MotionEvent;)V:GetOnLongPress_Landroid_view_MotionEvent_Handler\n" +
			"n_onSingleTapUp:(Landroid/view/MotionEvent;)Z:GetOnSingleTapUp_Landroid_view_MotionEvent_Handler\n" +
			"";
		// Bind the native methods to their managed handlers
		mono.android.Runtime.register ("CalviDor.Effects.SimpleOnPressGestureListener, CalviDor.Physio.Maui", SimpleOnPressGestureListener.class, __md_methods);
	}
	public SimpleOnPressGestureListener ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == SimpleOnPressGestureListener.class)
			mono.android.TypeManager.Activate ("CalviDor.Effects.SimpleOnPressGestureListener, CalviDor.Physio.Maui", "", this, new java.lang.Object[] {  });
	}
	public void onLongPress (android.view.MotionEvent p0)
	{
		n_onLongPress (p0);
	}
	private native void n_onLongPress (android.view.MotionEvent p0);
	/**
	 * The managed handler's boolean goes back to GestureDetector unchanged, so the managed side
	 * decides whether the tap counts as handled.
	 */
	public boolean onSingleTapUp (android.view.MotionEvent p0)
	{
		return n_onSingleTapUp (p0);
	}
	private native boolean n_onSingleTapUp (android.view.MotionEvent p0);
	/**
	 * This list is created only on first use. It holds strong references to objects the runtime
	 * attaches, so they stay reachable while this peer is alive.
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
