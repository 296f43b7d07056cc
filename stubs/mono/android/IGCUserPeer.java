/*
 * Stand-in for the .NET for Android runtime: the interface that every Java peer implements so
 * that the managed garbage collector can keep objects reachable from the peer.
 */
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
