/*
 * Steps through a fixed list of strings by index, wrapping from either end to the other; get
 * returns the string at the current index.
 */
package neo.screens;

import java.util.List;

public class CycleStringScroller extends Scroller
{
    private final List<String> values;

    public CycleStringScroller(List<String> values, int index)
    {
        this.values = values;
        n = index;
    }
    public CycleStringScroller(List<String> values, String value)
    {
        this(values, values.indexOf(value));
    }

    @Override
    public boolean change(int scroll, boolean shift)
    {
        // A positive scroll lowers the index, and any overshoot jumps to the far end. With 3
        // values at index 0, a scroll of 1 gives -1, so the index becomes 2.
        int newN = n-scroll;
        if (newN < 0) {
            newN = values.size()-1;
        } else if (newN >= values.size()) {
            newN = 0;
        }
        if (newN != n) {
            n = newN;
            return true;
        }
        return false;
    }

    @Override
    public String get() {
        return values.get(n);
    }
}
