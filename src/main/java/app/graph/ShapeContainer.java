package app.graph;

import java.util.Arrays;
import java.util.List;

import app.base.DiagramElement;

/**
 * Labels of a node made of several shapes, one of which is the shown child.
 */
public class ShapeContainer extends LabelList
{
    private final List<LabelList> children;
    private LabelList child;

    public ShapeContainer(DiagramGraph graph, DiagramElement element, LabelList... children)
    {
        super(graph, element);
        this.children = Arrays.asList(children);
        child = children[0];
    }

    public LabelList childAt(int index)
    {
        return children.get(index);
    }

    public void setChild(LabelList child)
    {
        this.child = child;
    }

    /**
     * The text of the shown child.
     */
    public String getText()
    {
        return child.getText();
    }
}
