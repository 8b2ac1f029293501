/*
 * Static helper that orders two int keys without subtraction overflow.
 */
package A.util;

public final class Comparators
{
    private Comparators()
    {
    }

    public static int compare(int key1, int key2)
    {
        return Integer.compare(key1, key2);
    }
}
