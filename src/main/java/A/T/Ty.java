package A.T;

/**
 * A part of a node realizer configuration.
 */
public class Ty
{
}
