package app.graph;

import java.awt.Component;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import app.geom.PointLocation;

/**
 * What an editing action works on: a viewer's graph and location.
 */
public class EditorContext
{
    private final Viewer viewer;

    EditorContext(Viewer viewer)
    {
        this.viewer = viewer;
    }

    /**
     * The context of the viewer whose canvas holds source, or shows the popup menu that holds it,
     * or null.
     */
    public static EditorContext of(Object source)
    {
        for (Object c = source; c instanceof Component;
             c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : ((Component) c).getParent())
        {
            if (c instanceof JComponent && ((JComponent) c).getClientProperty(EditorContext.class) instanceof EditorContext)
            {
                return (EditorContext) ((JComponent) c).getClientProperty(EditorContext.class);
            }
        }
        return null;
    }

    Viewer getViewer()
    {
        return viewer;
    }

    public DiagramGraph getGraph()
    {
        return viewer.getGraph();
    }

    public PointLocation getLocation()
    {
        Point2D location = viewer.getLocation();
        return new PointLocation(location.getX(), location.getY());
    }
}
