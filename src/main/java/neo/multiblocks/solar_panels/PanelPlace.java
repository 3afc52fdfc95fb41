/*
 * Supplies the stars a solar panel can see; get prefers the planet owning the block's level and
 * falls back to the spaceship around it.
 */
package neo.multiblocks.solar_panels;

import java.util.ArrayList;

import neo.space.Planet;
import neo.space.StarData;
import neo.spaceships.Spaceship;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface PanelPlace {

    ArrayList<StarData> getStars();

    static PanelPlace get(BlockEntity block) {
        PanelPlace place = Planet.byLevel(block.m_58904_());
        return place != null ? place : Spaceship.byPosIn(block);
    }
}
