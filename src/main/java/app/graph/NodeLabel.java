/*
 * Holds a node label's settings for its placement: placement mode, insets, content size, and a
 * placement strategy with its parameter. Each setter stores its values unchanged.
 */
package app.graph;

import java.awt.Insets;

import app.layout.LabelPlacementStrategy;
import app.layout.NodeLabelModel;

/**
 * A label placed on a node by its model and parameter.
 */
public class NodeLabel implements NodeLabelModel
{
    DiagramObject owner;
    byte placementMode;
    Insets insets;
    double width;
    double height;
    LabelPlacementStrategy model;
    Object parameter;

    public DiagramObject getOwnerObject()
    {
        return owner;
    }

    public void setPlacementMode(byte placementMode)
    {
        this.placementMode = placementMode;
    }

    public void setInsets(Insets insets)
    {
        this.insets = insets;
    }

    public void setContentSize(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * The parameter is stored with its strategy, so replacing the strategy through this method
     * also replaces the parameter.
     */
    public void setModel(LabelPlacementStrategy model, Object parameter)
    {
        this.model = model;
        this.parameter = parameter;
    }
}
