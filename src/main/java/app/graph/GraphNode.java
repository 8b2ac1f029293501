package app.graph;

import app.base.DiagramElement;

/**
 * The visual object of a node, with the realizer configuration it is drawn with.
 */
public class GraphNode extends DiagramObject
{
    static Class nodeRealizerClass;
    static Class edgeRealizerClass;
    static Class labelRealizerClass;
    static Class portRealizerClass;
    static Class bendRealizerClass;
    static Class decoratorRealizerClass;
    static Class styleRealizerClass;
    static Class portConstraintClass;
    static Class handleRealizerClass;
    static Class arrowRealizerClass;
    static Class graphicsRealizerClass;
    static Class shapeRealizerClass;
    static Class groupRealizerClass;
    static Class listenerClass;
    static Class paintRealizerClass;
    static Class layoutRealizerClass;
    static Class viewRealizerClass;

    RealizerConfiguration realizerConfiguration;

    GraphNode(DiagramGraph graph, DiagramElement node)
    {
        super(graph, node);
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Repaints the node's views so they show its current configuration.
     */
    void updateShape()
    {
        graph.refresh();
    }

    /**
     * Repaints the node's views so they show its current labels.
     */
    void updateLabels()
    {
        graph.refresh();
    }
}
