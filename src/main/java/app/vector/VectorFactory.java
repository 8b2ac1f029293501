/*
 * Builds immutable vectors as anonymous Scalable instances that capture x and y; zero returns one
 * shared (0, 0) instance.
 */
package app.vector;

public final class VectorFactory
{
    /**
     * Created once, when the class is loaded.
     */
    private static final Scalable ZERO = of(0, 0);

    private VectorFactory()
    {
    }

    public static Scalable of(final double x, final double y)
    {
        return new Scalable()
        {
            public double getX()
            {
                return x;
            }

            public double getY()
            {
                return y;
            }
        };
    }

    public static Scalable zero()
    {
        return ZERO;
    }
}
