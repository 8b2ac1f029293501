package app.graph;

import A.util.Comparators;
import java.util.Comparator;

/**
 * Comparator to order objects of {@link DiagramObject} by their sort key.
 */
class ItemComparator implements Comparator 
{

    private final GraphLayouter graphLayouter;

    ItemComparator(GraphLayouter graphLayouter) 
    {
        this.graphLayouter = graphLayouter;
    }

    public int compare(Object o1, Object o2) 
    {
        DiagramObject wo1 = (DiagramObject)o1;
        DiagramObject wo2 = (DiagramObject)o2;
        // Only the sort keys decide the order. Objects that are not DiagramObject instances throw
        // ClassCastException.
        return Comparators.compare(wo1.getSortKey(), wo2.getSortKey());
    }

}
