package app.layout;

/**
 * What labels are placed on: the graph of a NodeLabelProvider.
 */
public interface LabelOwner
{
}
