package app.graph;

/**
 * The bend handler of the default strategy set.
 */
public class DefaultBendHandler implements BendHandler
{
}
