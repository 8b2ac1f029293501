/*
 * Groups one strategy object of each kind under a fixed name.
 */
package app.graph;

/**
 * A named set of the strategies an EditorSession works with.
 */
class ConfigSet
{
    final String name;
    /**
     * Every strategy field is mutable and stays null until assigned.
     */
    EdgeRouter edgeRouter;
    LabelPainter labelPainter;
    NodeLayout nodeLayout;
    LinkStyle linkStyle;
    LineStyler lineStyler;
    PathCalculator pathCalculator;
    ConnectorFactory connectorFactory;
    NodeFactory nodeFactory;
    ResizeHandler resizeHandler;
    ZoomPolicy zoomPolicy;
    BendHandler bendHandler;
    ClipboardHandler clipboard;
    EventFilter eventFilter;
    EdgeLabelListener edgeLabelListener;
    UndoManager undoManager;
    PathFinder pathFinder;

    ConfigSet(String name)
    {
        this.name = name;
    }
}
