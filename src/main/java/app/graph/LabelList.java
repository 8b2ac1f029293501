/*
 * Holds a node's label text, which starts empty, together with the graph and element it belongs to
 * and the bounds the text takes.
 */
package app.graph;

import java.awt.geom.Rectangle2D;

import app.base.DiagramElement;

/**
 * The text shown on a node, with the bounds it takes.
 */
public class LabelList
{
    static boolean g_isDebug;

    private final DiagramGraph graph;
    private final DiagramElement element;
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();
    private String text = "";

    public LabelList(DiagramGraph graph, DiagramElement element)
    {
        this.graph = graph;
        this.element = element;
    }

    public DiagramGraph getGraph()
    {
        return graph;
    }

    public DiagramElement getElement()
    {
        return element;
    }

    public void setBounds(Rectangle2D bounds)
    {
        // setRect copies the coordinates, so later changes to the caller's rectangle do not reach
        // this one.
        this.bounds.setRect(bounds);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
