// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: decodes a value from JSON (one method).
package com.mojang.serialization;

import java.util.function.Supplier;

import com.google.gson.JsonElement;

public interface Codec<A>
{
	/** Decodes a value from the JSON form. */
	A parse(JsonElement json);

	/** A codec that ignores its input and always gives value. */
	static <A> Codec<A> unit(A value)
	{
		return json -> value;
	}

	/** A codec that ignores its input and gives a fresh value from the supplier each time. */
	static <A> Codec<A> unit(Supplier<A> value)
	{
		return json -> value.get();
	}
}
