// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a netty ByteBuf with the game's extra codecs.
package net.minecraft.network;


import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;

/**
 * Wraps the ByteBuf and offers only a few methods, unlike Minecraft's, which extends ByteBuf
 * itself.
 */
public class FriendlyByteBuf
{
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source)
	{
		this.source = source;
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

	public int readableBytes()
	{
		return source.readableBytes();
	}
}
