/*
 * Pairs a body with its precomputed sky position, scale and extra rotation. render draws it with
 * no minimum size and no axis lines.
 */
package neo.space;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3f;

public record RenderData(SpaceBody body, Vector3f pos, float scale, Quaterniond add) {
    void render(Matrix4f matrix, MultiBufferSource.BufferSource buffer) {
        body.render(matrix, buffer, pos, scale, 0, add, false);
    }
}
