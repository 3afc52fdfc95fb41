// Stand-in for Minecraft's net.minecraft.core.Holder: holds a registry value that may be swapped.
package net.minecraft.core;

public interface Holder<T>
{
	T value();

	class Reference<T> implements Holder<T>
	{
		private Object value;

		public Reference(T value)
		{
			this.value = value;
		}

		@Override
		@SuppressWarnings("unchecked")
		public T value()
		{
			return (T)value;
		}
	}
}
