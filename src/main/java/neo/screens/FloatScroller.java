/*
 * Base for scrollers over a float range from min to max. The public value sits beside the step
 * index n, and the shared format prints up to nine fraction digits.
 */
package neo.screens;

import java.text.DecimalFormat;

public abstract class FloatScroller extends Scroller
{
    protected final static DecimalFormat defaultFormat = new DecimalFormat("#.#########");

    protected final float minV;
    protected final float maxV;
    public float value;

    protected FloatScroller(float min, float max) {
        minV = min;
        maxV = max;
    }

    protected abstract int getN(float v);
    public abstract void setValue(float v);
}
