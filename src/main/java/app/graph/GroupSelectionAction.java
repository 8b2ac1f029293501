package app.graph;

import app.base.DiagramElement;
import app.base.ElementIterator;
import app.base.ElementList;
import app.graph.grouping.ExpandableShape;
import app.graph.grouping.GraphModel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

/**
 * Action that gathers the groupable elements of the current selection into one new group element,
 * and can optionally create an empty group.
 */
public class GroupSelectionAction extends DiagramAction {
   
    /**
     * False by default, so an empty groupable selection creates no group.
     */
    private boolean allowEmpty = false;
    
    /**
     * Create new GroupSelectionAction for the context of event source.
     * @see #contextOf
     */
    public GroupSelectionAction() {
        this(null);
    }

    public GroupSelectionAction(EditorContext context) {
        super(EditorActions.GROUP_SELECTION.toString(), context);
    }

    
    public void actionPerformed(ActionEvent e) {
        final EditorContext c = contextOf(e);
        if(c != null) { 
            groupSelection(c);
            // Refresh runs even when no group was created.
            c.getGraph().refresh();
        }
    }
    
    /** 
     * Groups all groupable selected elements of the context's graph.
     *@param c EditorContext for operation
     */
    public void groupSelection(EditorContext c) {
        final DiagramGraph g = c.getGraph();
        final GraphModel model = modelOf(g);
        // Without a grouping model the action does nothing.
        if(model != null) {        
            //collect the groupable selected elements:
            final ElementList elements = new ElementList();
            for(ElementIterator it = g.selectedElements(); it.hasCurrent(); it.advance()) { 
                final DiagramElement e = it.current();
                if(canGroup(g, e)) { 
                    elements.add(e);
                }
            }
            
            //create group from elements and select new node:
            final DiagramElement group = createGroupFrom(elements, c);
            // group is null when nothing was groupable and empty groups are not allowed.
            if(shouldSelect() && group != null) { 
                g.setSelected(group, true);
            }
        }
    }

    
    protected DiagramElement createGroupFrom(ElementList elements, 
            EditorContext c) {
        //create the group within a single graph update:
        final DiagramGraph g = c.getGraph();
        // beginUpdate and endUpdate bracket the whole creation, and endUpdate sits in finally so
        // the update is closed even if creation throws.
        g.beginUpdate();
        try {
            DiagramElement result = null;

            if(elements.isEmpty()) {
                if(isAllowEmpty()) { 
                    result = createEmptyGroup(c);
                }
            } else {
                result = groupElements(elements, c);
            }
            return result;
        } finally {
            g.endUpdate();
        }
    }

    
    protected DiagramElement createEmptyGroup(EditorContext c) {
        final DiagramGraph g = c.getGraph();
        // Assumes modelOf(g) is non-null; groupSelection checks this before calling.
        final DiagramElement group = modelOf(g).createNode(g);
        g.setPosition(group, 
                c.getLocation().getX(),
                c.getLocation().getY());
        applyLabels(group, c);
        return group;
    }
    
    protected DiagramElement groupElements(ElementList elements, EditorContext c) {
        final DiagramGraph g = c.getGraph();
        
        //create the group element and attach the elements to it:
        final GraphModel model = modelOf(g);
        // Elements must be attached before labels are applied and the frame is measured, so the
        // measured bounds cover them.
        final DiagramElement e = model.createElement(model.createSpec(elements));
        model.attach(elements, e);
        applyLabels(e, c);
        
        //reset the label bounds, then fit the frame around the group: 
        final LabelList ll = g.getLabels(e);
        // Clears the label bounds to an empty rectangle so the old size cannot leak into the
        // refreshed measurement.
        ll.setBounds(new Rectangle2D.Double());
        refreshElement(e, g);
        model.finish(e);
        // Runs after model.finish so the frame is fitted to the finished group.
        adjustFrame(g.getLabels(e));
        refreshFrame(e, g);
        return e;
    }

    
    /**
     * Expands the group's shape and fits the element to its view bounds.
     */
    protected void adjustFrame(LabelList ll) {
        
        if(ll instanceof ShapeContainer) { 
            ShapeContainer sc = (ShapeContainer) ll;
            // The shape at index 1 becomes the container's child and is the one that gets
            // expanded.
            ll = sc.childAt(1);
            sc.setChild(ll);
            if(ll instanceof ExpandableShape) {
                ExpandableShape es = (ExpandableShape) ll;
                if(!es.isExpanded()) { 
                    es.setExpanded(true);
                } 
            } 
        } 
        
        // Covers a label list that is itself an ExpandableShape rather than a container.
        if(ll instanceof ExpandableShape) {
            ExpandableShape es = (ExpandableShape) ll;
            if(!es.isExpanded()) { 
                es.setExpanded(true);
            }
        }
        
        final DiagramGraph g = ll.getGraph();
        // measure the element through the view and add a 5 pixel margin on each side
        final DiagramElement e = ll.getElement();
        // Assumes the view lookup yields a DiagramGraph; any other type throws ClassCastException.
        final DiagramGraph elementView = (DiagramGraph) g.getView().lookup(e);
        final Rectangle r = elementView.getBounds();
        // Example: view bounds (20,30,100,40) give size 110x50 at (15,25).
        g.setSize(e, r.width+10, r.height+10);
        g.setLocation(e, r.x-5, r.y-5);
    }
    
    
    protected void applyLabels(DiagramElement e, EditorContext c) {
        LabelList ll = c.getGraph().getLabels(e);
        // For a container, index 0 gets the group label and index 1 the folder label; otherwise
        // only the group label is set.
        if(ll instanceof ShapeContainer) { 
            ShapeContainer sc = (ShapeContainer) ll;
            sc.childAt(0).setText(groupLabel(e, c));
            sc.childAt(1).setText(folderLabel(e,c));
        } else {
            ll.setText(groupLabel(e, c));
        }
    }
    
    /**
     * Subclasses should override this method to determine the folder label 
     * of the new group element. 
     * <p> The default implementation just returns the String "Folder".
     * @param e DiagramElement
     * @param c EditorContext
     * @return String
     */
    protected String folderLabel(DiagramElement e, EditorContext c) {
        return "Folder";
    }
    
    /**
     * Subclasses should override this method to determine the label for the 
     * new group element. 
     * <p> The default implementation just returns the String "Group".
     * @param group DiagramElement
     * @param c EditorContext
     * @return String
     */
    protected String groupLabel(DiagramElement group, EditorContext c) {
        return "Group";
    }
    
    /**
     * Checks if ELEMENT is groupable on G.<p>
     * Implementation returns isGroupable(element).
     * Subclasses may override this method to enforce model-dependent behaviour
     * @param g DiagramGraph
     * @param element DiagramElement
     * @return boolean
     */
    protected boolean canGroup(DiagramGraph g, DiagramElement element) {
        return g.isGroupable(element);
    }
   
    /**
     * Checks if grouping of empty set of elements is allowed. 
     * @return boolean
     */
    public boolean isAllowEmpty()
    {
        return allowEmpty;
    }

   /**
    * Sets whether grouping of empty set of elements is allowed. 
    * @param allowEmpty boolean
    */
   public void setAllowEmpty(boolean allowEmpty)
   {
      this.allowEmpty = allowEmpty;
   }
    
}
