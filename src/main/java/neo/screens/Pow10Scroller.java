/*
 * Moves a float up a ladder of 1 to 9 times powers of ten above min. Index n encodes digit n%9+1
 * and exponent n/9, and the optional index -1 means zero.
 */
package neo.screens;

import java.text.DecimalFormat;

public class Pow10Scroller extends FloatScroller
{
    private final int minN;
    private final int maxN;
    private final int maxD;
    private final DecimalFormat format = new DecimalFormat();

    public Pow10Scroller(boolean hasZero, float min, float value, float max) 
    {
        super(min, max);
        n = getN(value);
        minN = hasZero ? -1 : 0;
        maxN = getN(max);
        this.value = value;
        // Digits in round(1/min) minus one: min 0.001 gives 1000, four characters, so maxD is 3.
        maxD = (Integer.toString(Math.round(1/min))).length()-1;
    }

    private int pow10(int p) {
        int n = 1;
        for (int i = 0; i < p; i++) {
            n *= 10;
        }
        return n;
    }

    @Override
    protected int getN(float v) 
    {
        // Counts whole multiples of min, then drops digits to find exponent p and the leading
        // digit. With min 1 and v 30: 30 gives p 1 and digit 3, so n = 9+3-1 = 11.
        int n = (int) (v/minV), p = 0;
        while (n > 9) {
            n /= 10;
            p++;
        }
        return p*9+n-1;
    }

    @Override
    public boolean change(int scroll, boolean shift)
    {
        // Shift jumps nine indices, a whole decade, except when starting from zero.
        if (shift && n != -1) {
            scroll *= 9;
        }
        int newN = Math.min(Math.max(minN, n+scroll), maxN);
        if (newN != n) {
            n = newN;
            value = n == -1 ? 0 : minV*pow10(n/9)*(n%9+1);
            return true;
        }
        return false;
    }

    @Override
    public void setValue(float v) 
    {
        value = v;
        n = getN(v);
    }

    @Override
    public String get() 
    {
        if (n == -1) {
            return "0";
        } else if (value < 1) {
            // Allowed fraction digits drop by one per decade: min 0.001 at n 0 allows 3.
            format.setMaximumFractionDigits(maxD-n/9);
            return format.format(value);
        } else {
            return defaultFormat.format(value);
        }
    }
}
