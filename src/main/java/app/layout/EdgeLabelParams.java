package app.layout;

/**
 * Extra placement settings an edge label may be given.
 */
public class EdgeLabelParams
{
}
