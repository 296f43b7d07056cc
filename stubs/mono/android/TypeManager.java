/*
 * Stand-in for the .NET for Android runtime: TypeManager.Activate makes the managed peer of a Java
 * object, through the managed side set with Runtime.setManaged, and remembers its managed type.
 */
package mono.android;

public class TypeManager
{
	private static final java.util.Map<Object, String> peers =
		java.util.Collections.synchronizedMap (new java.util.WeakHashMap<Object, String> ());

	public static void Activate (String typeName, String signature, Object instance, Object[] parameterList)
	{
		Runtime.managed ().activate (typeName, signature, instance, parameterList);
		peers.put (instance, typeName);
	}

	static String typeOf (Object instance)
	{
		String type = peers.get (instance);
		if (type == null)
			throw new IllegalStateException ("No managed peer was activated for " + instance);
		return type;
	}
}
