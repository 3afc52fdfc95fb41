// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelResourceLocation: a model id with its variant.
package net.minecraft.client.resources.model;

public class ModelResourceLocation
{
	private final String namespace;
	private final String path;
	private final String variant;

	public ModelResourceLocation(String namespace, String path, String variant)
	{
		this.namespace = namespace;
		this.path = path;
		this.variant = variant;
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
		return o instanceof ModelResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path)
			&& variant.equals(other.variant);
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	@Override
	public String toString()
	{
		return namespace + ":" + path + "#" + variant;
	}
}
