/*
 * Wraps a Spaceship so it flies as a space object, and points the ship's holder at this wrapper.
 * On each apply it turns engine output into a velocity change in the ship's own orientation. It
 * also builds up a rotation rate and turns the ship by it. When it hits a Planet, it works out
 * which of the planet's six cube faces is struck. It maps the impact point onto that face's level,
 * spawns a SpaceshipEntity there and moves the players aboard. Any other collision removes the
 * ship.
 */
package neo.space;

import java.util.ArrayList;

import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.spaceships.SpaceshipHolder;
import neo.util.Util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class SpaceshipObject extends SpaceObject implements SpaceshipHolder {
    public final Spaceship spaceship;
    /**
     * Built-up rotation rate. Each apply adds the engine's angular impact to it and turns the ship
     * by it, and save persists it under "rotation".
     */
    public final Vector3d rotation;
    public ArrayList<StarData> stars;

    public SpaceshipObject(Vector3d p, Vector3d v, Spaceship spaceship) {
        super(p, v, 0, 0);
        this.spaceship = spaceship;
        spaceship.onPlanet = false;
        spaceship.holder = this;
        spaceship.powerChanged = true;
        rotation = new Vector3d(0, 0, 0);
        if (Util.PHYSICAL_SPACE_TIME_SPEED == 0) spaceship.calcSky();
    }

    /**
     * The name must already be a key in Spaceship.spaceships. If it is not, spaceship is null and
     * the next field write throws a NullPointerException.
     */
    protected SpaceshipObject(String name, CompoundTag data) {
        super(data);
        spaceship = Spaceship.spaceships.get(name);
        rotation = Util.loadVecD(data.m_128437_("rotation", 6));
        spaceship.onPlanet = false;
        spaceship.holder = this;
        spaceship.powerChanged = true;
    }

    protected void apply(float multiplier) {
        // Engine output comes back as m, the linear push in ship-local axes, and r, the angular
        // push.
        var impact = spaceship.engineImpact(new Spaceship.EngineImpact(new Vector3d(0, 0, 0), rotation));
        if (Util.checkE_6(impact.m())) {
            // The push is copied before rotating so that impact.m() is not mutated. Rotating by
            // the ship's orientation turns it into space-frame axes before it is added to change.
            Vector3d moving = new Vector3d(impact.m());
            moving.rotate(spaceship.rotation);
            change.add(moving);
            shouldUpdate = true;
        }
        if (Util.checkE_6(impact.r()))
            rotation.add(impact.r());
        if (Util.checkE_6(rotation))
            spaceship.rotate(new Vector3d(rotation), multiplier);
        super.apply(multiplier);
    }

    public CompoundTag save() {
        var data = super.save();
        data.m_128365_("rotation", Util.saveVecD(rotation));
        return data;
    }

    protected void onCollision(AbstractSpaceObject with) {
        if (with instanceof Planet planet) {
            // conjugate with a fresh destination leaves planet.rotation untouched. The inverse
            // brings world vectors into the planet's own axes.
            var planetRotInv = planet.rotation.conjugate(new Quaterniond());

            // Ship offset from the planet centre, in planet axes.
            var dist = new Vector3d(pos);
            dist.sub(planet.pos);
            dist.rotate(planetRotInv);
            // Negated relative velocity, also in planet axes. The sign of each component picks
            // which of the two faces on that axis is used.
            var relVec = new Vector3d(vec);
            relVec.sub(planet.vec);
            relVec.rotate(planetRotInv);
            relVec.mul(-1);
            boolean x = relVec.x() > 0, y = relVec.y() > 0, z = relVec.z() > 0;

            int size = planet.size;
            var toFace = new Vector3d(x ? size : -size, y ? size : -size, z ? size : -size);
            // For each axis: (face coordinate - offset) / relative velocity. The axis with the
            // smallest quotient is the face that is hit.
            toFace.sub(dist);
            toFace.mul(1 / relVec.x(), 1 / relVec.y(), 1 / relVec.z());
            // The indices are y as 0/1, z as 2/3 and x as 4/5, with +1 when that axis's flag is
            // true. Example: size 10, offset (0,0,0), relVec (1,2,4) gives toFace (10,5,2.5). So z
            // is the smallest, base 2, and with z true the side is 3.
            int side = 0;
            if (toFace.z() < toFace.y()) {
                side = toFace.x() < toFace.z() ? 2 : 1;
            } else if (toFace.x() < toFace.y()) side = 2;
            side *= 2;
            side = switch (side) {
                case 0 -> y ? side + 1 : side;
                case 2 -> z ? side + 1 : side;
                default -> x ? side + 1 : side;
            };

            // negative imitation time speed lands on the opposite side
            if (Util.IMITATION_SPACE_TIME_SPEED < 0) {
                // This swaps a face with its opposite on the same axis, for example 3 becomes 2
                // and 4 becomes 5.
                if (side % 2 == 0) side += 1;
                else side -= 1;
            }

            var sideRotInv = Planet.sideRotations[side].conjugate(new Quaterniond());
            // In the face's frame, x and z of dist lie across the face and are used as map
            // coordinates below.
            dist.rotate(sideRotInv);

            var level = planet.sides[side].level();
            if (level == null) {
                // The face has no level. Each player inside is passed to LivingEntity::m_6074_,
                // and the ship is removed.
                spaceship.getPlayersInside().forEach(LivingEntity::m_6074_);
                spaceship.remove();
            } else {
                var border = level.m_6857_();
                // The ship's orientation is re-expressed relative to the chosen face by combining
                // it with both inverse rotations.
                spaceship.setRotation(Util.combine(spaceship.rotation, planetRotInv, sideRotInv));
                int borderSize = border.m_61963_();
                // Face coordinates are scaled by borderSize / planet.size. With size 100,
                // borderSize 2000 and dist.x 50, x ends up 1000 from the border's first
                // coordinate. Height is fixed at 1024 above the level value from m_151558_.
                var pos = new Vec3(
                        border.m_6347_() + borderSize * dist.x() / planet.size,
                        level.m_151558_() + 1024,
                        border.m_6345_() + borderSize * dist.z() / planet.size
                );
                var spaceshipEnt = new SpaceshipEntity(level, planet);
                spaceshipEnt.setSpaceship(spaceship);
                spaceshipEnt.spawn(pos);
                spaceship.getPlayersInside().forEach(player -> {
                    player.m_8999_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0);
                    // Each player is teleported first. The m_20329_ call with the new entity is
                    // put off to Util.nextTick.
                    Util.nextTick(() -> player.m_20329_(spaceshipEnt));
                });
                spaceship.onPlanet = true;
                // After landing, both time speeds go back to 1, which also ends any negative-speed
                // face swap.
                Util.PHYSICAL_SPACE_TIME_SPEED = 1;
                Util.IMITATION_SPACE_TIME_SPEED = 1;
            }
        } else spaceship.remove();
        // Every branch detaches the ship from this object (a landed ship keeps its new entity) and
        // drops this object from spaceObjects.
        if (spaceship.holder == this) spaceship.holder = null;
        remove();
    }
}
