package neo.screens;

import java.util.function.Supplier;

public abstract class Scroller implements Supplier<String>
{
    /**
     * Current step index; each subclass maps it to a value in its own way.
     */
    public int n;

    /**
     * Scrolls this Scroller.
     * @param scroll number of steps to scroll
     * @param shift shift is pressed
     * @return whether the value has changed
     */
    public abstract boolean change(int scroll, boolean shift);
}
