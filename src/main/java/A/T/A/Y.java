package A.T.A;

/**
 * The shape part of a node realizer configuration.
 */
public class Y
{
}
