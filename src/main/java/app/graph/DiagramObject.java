package app.graph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import app.base.DiagramElement;

/**
 * What a DiagramGraph keeps for one node: its bounds, its text labels, its placed labels and the
 * key it is sorted by.
 */
public class DiagramObject
{
    static boolean verbose;
    static boolean singleStep;

    final DiagramGraph graph;
    final DiagramElement node;
    final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, 30, 30);
    LabelList labels;
    private final List<NodeLabel> nodeLabels = new ArrayList<>();
    private int sortKey;

    DiagramObject(DiagramGraph graph, DiagramElement node)
    {
        this.graph = graph;
        this.node = node;
        labels = new LabelList(graph, node);
    }

    public int getSortKey()
    {
        return sortKey;
    }

    public void setSortKey(int sortKey)
    {
        this.sortKey = sortKey;
    }

    public int getLabelCount()
    {
        return nodeLabels.size();
    }

    public NodeLabel getLabel(int index)
    {
        return nodeLabels.get(index);
    }

    public void addLabel(NodeLabel label)
    {
        label.owner = this;
        nodeLabels.add(label);
    }

    /**
     * Makes label the first label, in place of the one there.
     */
    public void setLabel(NodeLabel label)
    {
        label.owner = this;
        if (nodeLabels.isEmpty())
        {
            nodeLabels.add(label);
        }
        else
        {
            nodeLabels.set(0, label);
        }
    }

    /**
     * A new label for this node; it is not added.
     */
    public NodeLabel createLabel()
    {
        return new NodeLabel();
    }
}
