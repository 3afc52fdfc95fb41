// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: a namespace:path id (default namespace minecraft).
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation>
{
	public static final String DEFAULT_NAMESPACE = "minecraft";

	private final String namespace;
	private final String path;

	/** From "namespace:path" or "path" (namespace minecraft). */
	public ResourceLocation(String id)
	{
		this(split(id));
	}

	private ResourceLocation(String[] parts)
	{
		this(parts[0], parts[1]);
	}

	public ResourceLocation(String namespace, String path)
	{
		this.namespace = namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace;
		this.path = path;
		// Bad ids throw IllegalArgumentException here, unlike Minecraft, which throws its own
		// ResourceLocationException.
		if (!validNamespace(this.namespace))
			throw new IllegalArgumentException("bad namespace in " + this.namespace + ":" + path);
		if (!validPath(path))
			throw new IllegalArgumentException("bad path in " + this.namespace + ":" + path);
	}

	private static String[] split(String id)
	{
		int i = id.indexOf(':');
		if (i < 0)
			return new String[] { DEFAULT_NAMESPACE, id };
		return new String[] { id.substring(0, i), id.substring(i + 1) };
	}

	private static boolean validChar(char c)
	{
		return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-';
	}

	public static boolean validNamespace(String s)
	{
		for (int i = 0; i < s.length(); i++)
			if (!validChar(s.charAt(i)))
				return false;
		return true;
	}

	public static boolean validPath(String s)
	{
		for (int i = 0; i < s.length(); i++)
			if (!validChar(s.charAt(i)) && s.charAt(i) != '/')
				return false;
		return true;
	}

	/** Parses "namespace:path" or "path"; throws IllegalArgumentException when invalid. */
	public static ResourceLocation parse(String id)
	{
		return new ResourceLocation(id);
	}

	/** getNamespace */
	public String m_135827_()
	{
		return namespace;
	}

	/** getPath */
	public String m_135815_()
	{
		return path;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getPath()
	{
		return path;
	}

	@Override
	public boolean equals(Object o)
	{
		return this == o || o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
	}

	@Override
	public int hashCode()
	{
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public int compareTo(ResourceLocation o)
	{
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}

	@Override
	public String toString()
	{
		return namespace + ":" + path;
	}
}
