// Stand-in for Minecraft's net.minecraft.client.Options: the client settings the game reads.
package net.minecraft.client;

public class Options
{
	/**
	 * The view: third person behind the player when set (the launcher's `perspective`).
	 */
	public boolean thirdPerson;
	/**
	 * The render distance cap the server imposes, 0 for none.
	 */
	public int serverRenderDistance;

	public void m_193770_(int distance)
	{
		serverRenderDistance = distance;
	}
}
