// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a netty ByteBuf with the game's extra codecs.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf
{
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source)
	{
		this.source = source;
	}

	/** The wrapped netty buffer. */
	public ByteBuf unwrap()
	{
		return source;
	}

	/** writeBlockPos: the packed position as a long. */
	public FriendlyByteBuf m_130064_(BlockPos pos)
	{
		source.writeLong(pos.m_121878_());
		return this;
	}

	/** readBlockPos */
	public BlockPos m_130135_()
	{
		return BlockPos.m_122022_(source.readLong());
	}

	public FriendlyByteBuf writeInt(int value)
	{
		source.writeInt(value);
		return this;
	}

	public int readInt()
	{
		return source.readInt();
	}

	public FriendlyByteBuf writeLong(long value)
	{
		source.writeLong(value);
		return this;
	}

	public long readLong()
	{
		return source.readLong();
	}

	public FriendlyByteBuf writeBoolean(boolean value)
	{
		source.writeBoolean(value);
		return this;
	}

	public boolean readBoolean()
	{
		return source.readBoolean();
	}

	public FriendlyByteBuf writeUtf(String s)
	{
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		source.writeInt(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String readUtf()
	{
		byte[] bytes = new byte[source.readInt()];
		source.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public int readableBytes()
	{
		return source.readableBytes();
	}
}
