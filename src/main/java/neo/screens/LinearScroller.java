/*
 * Moves a float linearly from min in fixed steps, with the index clamped to 0 through maxN. With
 * shift held, each scroll is multiplied by shiftStep divided by step, rounded.
 */
package neo.screens;

public class LinearScroller extends FloatScroller
{
    private final float step;
    private final int maxN;
    private final int shift;

    public LinearScroller(float min, float value, float max, float step, float shiftStep) {
        super(min, max);
        this.step = step;
        this.value = value;
        this.shift = Math.round(shiftStep/step);
        n = getN(value);
        // Counts whole steps in the range: min 0, max 1 and step 0.25 give 4.
        maxN = Math.round((max - min) / step);
    }

    @Override
    public boolean change(int scroll, boolean shift)
    {
        if (shift) {
            scroll *= this.shift;
        }
        int newN = Math.min(Math.max(0, n+scroll), maxN);
        if (newN != n) {
            n = newN;
            // Value is rebuilt from the index rather than added to: min 0, step 0.5 and index 3
            // give 1.5.
            value = minV + step*newN;
            return true;
        }
        return false;
    }

    @Override
    protected int getN(float v) {
        return Math.round((v-minV)/step);
    }

    @Override
    public void setValue(float v) 
    {
        value = v;
        // v is kept exactly while n is only its nearest step, so the value can lie between steps
        // until the next scroll.
        n = getN(v);
    }

    @Override
    public String get() {
        return defaultFormat.format(value);
    }
}
