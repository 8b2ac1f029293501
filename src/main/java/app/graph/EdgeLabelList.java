package app.graph;

import java.util.ArrayList;
import java.util.List;

import app.base.NodeRef;
import app.geom.Location;
import app.geom.PointLocation;

/**
 * What a DiagramGraph keeps for one edge: its bends and its labels.
 */
public class EdgeLabelList implements HyperlinkTarget
{
    final DiagramGraph graph;
    final NodeRef edge;
    final List<PointLocation> bends = new ArrayList<>();
    private final List<EdgeLabel> labels = new ArrayList<>();

    EdgeLabelList(DiagramGraph graph, NodeRef edge)
    {
        this.graph = graph;
        this.edge = edge;
    }

    public void addBend(double x, double y)
    {
        bends.add(new PointLocation(x, y));
    }

    public int getBendCount()
    {
        return bends.size();
    }

    public int getSegmentCount()
    {
        return bends.size() + 1;
    }

    public DiagramObject getSourceObject()
    {
        return graph.getNodeObject(edge.getSource());
    }

    public DiagramObject getTargetObject()
    {
        return graph.getNodeObject(edge.getTarget());
    }

    /**
     * The edge's points: the source's centre, the bends, the target's centre.
     */
    public List<PointLocation> getPoints()
    {
        return EdgePath.route(getSourceObject().bounds, bends, getTargetObject().bounds);
    }

    /**
     * The box around the edge's points.
     */
    public Location getGeometry()
    {
        double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE;
        for (PointLocation p : getPoints())
        {
            x1 = Math.min(x1, p.x);
            y1 = Math.min(y1, p.y);
            x2 = Math.max(x2, p.x);
            y2 = Math.max(y2, p.y);
        }
        return new Location(x1, y1, x2 - x1, y2 - y1);
    }

    public int getLabelCount()
    {
        return labels.size();
    }

    public EdgeLabel getLabel(int index)
    {
        return labels.get(index);
    }

    public void addLabel(EdgeLabel label)
    {
        label.list = this;
        labels.add(label);
    }

    /**
     * Makes label the first label, in place of the one there.
     */
    public void setLabel(EdgeLabel label)
    {
        label.list = this;
        if (labels.isEmpty())
        {
            labels.add(label);
        }
        else
        {
            labels.set(0, label);
        }
    }

    /**
     * A new label on this edge; it is not added.
     */
    public EdgeLabel createLabel()
    {
        EdgeLabel label = new EdgeLabel();
        label.list = this;
        return label;
    }
}
