/*
 * Adds, replaces and creates node and edge labels on one DiagramGraph for the layout code's
 * NodeLabelProvider interface. The add methods accept only NodeLabel or EdgeLabel models, refuse a
 * label already in the list of its current owner, and append it to the list the graph holds for
 * the element; the set methods pass the model to that list's setLabel. The create methods make a
 * label from the element's own list with placement mode 4, zero insets and the location's size,
 * and bind it to a strategy or placer parameter computed from that location and the graph's
 * geometry.
 */
package app.graph;

import java.awt.Insets;

import app.base.DiagramElement;
import app.base.NodeRef;
import app.geom.Location;
import app.layout.DefaultEdgeLabelModel;
import app.layout.DefaultNodeLabelModel;
import app.layout.EdgeLabelModel;
import app.layout.EdgeLabelParams;
import app.layout.EdgeLabelPlacer;
import app.layout.LabelOwner;
import app.layout.LabelPlacementStrategy;
import app.layout.NodeLabelModel;
import app.layout.NodeLabelProvider;

class NodeLabelFactory implements NodeLabelProvider
{
    /**
     * Graph every method reads and writes; getOwner returns it as the label owner.
     */
    private final DiagramGraph graph;

    private NodeLabelFactory(DiagramGraph graph)
    {
        this.graph = graph;
    }

    public LabelOwner getOwner()
    {
        return graph;
    }

    public void addNodeLabel(DiagramElement node, NodeLabelModel model)
    {
        boolean verbose = DiagramObject.verbose;

        // Anything but a NodeLabel is rejected before any list is touched.
        if (!(model instanceof NodeLabel))
        {
			throw new IllegalArgumentException(model+" is not instance of y.view.NodeLabel");
		}

		NodeLabel label = (NodeLabel)model;
		// The duplicate check scans the list of the label's current owner by identity, so a label
		// already at index 2 there is refused; a label with no owner skips the check.
		DiagramObject labels = label.getOwnerObject();
		if (labels != null)
		{
			for (int i = 0; i < labels.getLabelCount(); i++)
			{
				if (verbose)
				{
					break;
				}

				if (labels.getLabel(i) == label)
				{
					throw new IllegalArgumentException("NodeLabelLayout already added!");
				}
			}
		}

		// The label is then appended to the list of the node passed in, which may differ from the
		// owner just checked.
		labels = graph.getNodeObject(node);
		labels.addLabel(label);
    }

    /**
     * Replacement goes through the node's list setLabel; a model that is not a NodeLabel raises
     * IllegalArgumentException.
     */
    public void setNodeLabel(DiagramElement node, NodeLabelModel model)
    {
        try
        {
			if (model instanceof NodeLabel)
			{
				DiagramObject labels = graph.getNodeObject(node);
				labels.setLabel((NodeLabel)model);
			
			}
			else
			{
				throw new IllegalArgumentException
					(model+" is not instance of y.view.NodeLabel");
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
    }

    public NodeLabelModel createNodeLabel(DiagramElement node, Location location)
    {
        // The two-argument form uses a new DefaultNodeLabelModel as the placement strategy.
        return createNodeLabel(node, location, new DefaultNodeLabelModel());
    }

    public NodeLabelModel createNodeLabel(DiagramElement node, Location location, LabelPlacementStrategy strategy)
    {
        DiagramGraph graph = (DiagramGraph)getOwner();
        // The label is created by the node's own list, then sized to the location's width and
        // height with no insets.
        NodeLabel label = graph.getNodeObject(node).createLabel();
        label.setPlacementMode((byte)4);
        label.setInsets(new Insets(0, 0, 0, 0));
        label.setContentSize(location.getWidth(), location.getHeight());

        // The strategy computes its parameter from the requested location and the node's layout.
        label.setModel(strategy, strategy.createParameter(location, graph.getNodeLayout(node)));

        return label;
    }

    public void addEdgeLabel(NodeRef edge, EdgeLabelModel model)
    {
        boolean verbose = DiagramObject.verbose;

        try
        {
			if (model instanceof EdgeLabel)
			{
				EdgeLabel label = (EdgeLabel)model;
				// Same identity-based duplicate check as for node labels, over the label's current
				// list.
				EdgeLabelList labels = label.getLabelList();
				if (labels != null)
				{
					for (int i = 0; i < labels.getLabelCount(); i++)
					{
						if (verbose)
						{
							break;
						}

						if (labels.getLabel(i) == label)
						{
							throw new IllegalArgumentException("EdgeLabelLayout already added!");
						}
					}
				}

				labels = graph.getEdgeLabels(edge);
				labels.addLabel((EdgeLabel)model);
			}
			else
			{
				throw new IllegalArgumentException(model+" is not instance of y.view.EdgeLabel");
			}
		}
        catch (IllegalArgumentException ex)
        {
			throw ex;
		}
    }

    public void setEdgeLabel(NodeRef edge, EdgeLabelModel model)
    {
        try
        {
			if (model instanceof EdgeLabel)
			{
				EdgeLabelList labels = graph.getEdgeLabels(edge);
				labels.setLabel((EdgeLabel)model);
				
			}
			else
			{
				throw new IllegalArgumentException(model+" is not instance of y.view.EdgeLabel");
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
    }

    public EdgeLabelModel createEdgeLabel(NodeRef edge, Location location)
    {
        // The two-argument form uses a new DefaultEdgeLabelModel and no placement parameters.
        return createEdgeLabel(edge, location, new DefaultEdgeLabelModel(), null);
    }

    public EdgeLabelModel createEdgeLabel(NodeRef edge, Location location, EdgeLabelPlacer placer, EdgeLabelParams params)
    {
        DiagramGraph graph = (DiagramGraph)getOwner();
        EdgeLabel label = graph.getEdgeLabels(edge).createLabel();
        label.setPlacementMode((byte)4);
        label.setInsets(new Insets(0, 0, 0, 0));
        label.setContentSize(location.getWidth(), location.getHeight());

        // The placer's parameter depends on the location, the edge layout and the geometry of both
        // end nodes.
        Object parameter = placer.createParameter(location, graph.getEdgeLayout(edge), graph.getNodeGeometry(edge.getSource()),
                                 graph.getNodeGeometry(edge.getTarget()));

        try
        {
            label.setModel(placer, parameter);

            // Placement parameters are applied only when given; null leaves them as the label has
            // them.
            if (params != null)
            {
                label.setPlacementParams(params);
            }

            return label;
        }
        catch (IllegalArgumentException ex)
        {
            throw ex;
        }
    }

    /**
     * Package constructor taking an owner; only the graph is kept.
     */
    NodeLabelFactory(DiagramGraph graph, FactoryOwner owner)
    {
        this(graph);
    }
}
