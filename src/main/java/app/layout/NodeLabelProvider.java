/*
 * Declares label operations for nodes (DiagramElement) and edges (NodeRef): adding or setting a
 * given model, or creating one from a location, either without extra arguments or with a placement
 * strategy (nodes) or a placer and params (edges).
 */
package app.layout;

import app.base.DiagramElement;
import app.base.NodeRef;
import app.geom.Location;

/**
 * Adds, sets and creates the labels of a graph's nodes and edges.
 */
public interface NodeLabelProvider
{
    LabelOwner getOwner();

    void addNodeLabel(DiagramElement node, NodeLabelModel model);

    void setNodeLabel(DiagramElement node, NodeLabelModel model);

    NodeLabelModel createNodeLabel(DiagramElement node, Location location);

    NodeLabelModel createNodeLabel(DiagramElement node, Location location, LabelPlacementStrategy strategy);

    void addEdgeLabel(NodeRef edge, EdgeLabelModel model);

    void setEdgeLabel(NodeRef edge, EdgeLabelModel model);

    EdgeLabelModel createEdgeLabel(NodeRef edge, Location location);

    EdgeLabelModel createEdgeLabel(NodeRef edge, Location location, EdgeLabelPlacer placer, EdgeLabelParams params);
}
