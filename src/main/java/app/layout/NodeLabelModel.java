package app.layout;

/**
 * A label placed on a node.
 */
public interface NodeLabelModel
{
}
