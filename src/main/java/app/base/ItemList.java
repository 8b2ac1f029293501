/*
 * An ArrayList with stack operations at its end and a cursor. push and pop both work on the last
 * element, so the last item pushed is popped first.
 */
package app.base;

import java.util.ArrayList;

/**
 * List of arbitrary items that can also be used as a stack.
 */
public class ItemList extends ArrayList<Object>
{
    public void push(Object item)
    {
        add(item);
    }

    public Object pop()
    {
        // On an empty list this asks for index -1, and ArrayList throws IndexOutOfBoundsException.
        return remove(size() - 1);
    }

    public ItemCursor cursor()
    {
        return new ItemCursor()
        {
            private int index;

            public boolean hasCurrent()
            {
                // Checks the live size on each call, so items added during a walk are still
                // reached.
                return index < size();
            }

            public Object current()
            {
                return get(index);
            }

            public void advance()
            {
                index++;
            }
        };
    }
}
