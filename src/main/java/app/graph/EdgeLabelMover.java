/*
 * Moves an edge label in response to a selection gesture. begin captures the pointer start, the
 * label's anchor and its current path, falling back to the factory's default path, and opens an
 * edit session when the provider is editable. end decides the final path: on a moved gesture it
 * tries a straight snap for single-segment self-loops or a routed snap otherwise, then asks the
 * context for the best path if the picked point moved far enough. cancel and reset clear the
 * per-gesture fields, and the static accessors let package classes read the captured state.
 */
package app.graph;

import app.base.ItemCursor;
import app.base.ItemList;
import app.base.NodeRef;
import app.geom.Location;
import app.geom.PointLocation;
import app.geom.Segment;
import app.layout.RouteContext;
import app.layout.RouteOption;

class EdgeLabelMover implements SelectionListener
{
    /**
     * Pointer coordinates when the gesture began; begin also hands them to the edit session as its
     * start point.
     */
    private double startX;
    private double startY;
    /**
     * Position of the label's anchor location at begin.
     */
    private PointLocation startPoint;
    /**
     * Edit session opened in begin; it stays null when the provider is not editable, which end
     * checks before finishing it.
     */
    private EditSession handle;
    private EdgeContext factory;
    private Location anchor;
    /**
     * Path the label had at begin, or the factory default when its parameter was not an EdgePath;
     * tryStraight passes it to findPath.
     */
    private EdgePath sourcePath;
    /**
     * Path written in the last end; begin resets it to the source path.
     */
    private EdgePath currentPath;

    EdgeLabelMover(EdgeContext factory)
    {
        this.factory = factory;
    }

    public void begin(SelectionEvent event)
    {
        startX = event.getX();
        startY = event.getY();

        EdgeLabel label = (EdgeLabel) event.getLabel();
        anchor = label.getLocation();
        startPoint = anchor.getPosition();

        Object path = label.getParameter();

        // A label whose parameter is not yet an EdgePath starts from the factory's default path,
        // so the cast below and later findPath calls get a path.
        if (!(path instanceof EdgePath))
        {
            path = factory.getDefaultPath();
        }

        sourcePath = (EdgePath) path;
        currentPath = sourcePath;

        RouteProvider provider = event.getProvider();

        if (provider.isEditable())
        {
            handle = provider.getEditSession();
            handle.setView(provider.view);
            handle.start(new PointLocation(startX, startY), label);
        }
    }

    public void end(SelectionEvent event)
    {
        RouteResult result;
        EdgeLabel label;
        Location startLoc;
        boolean verbose = DiagramObject.verbose;

        // The attempts below read the state's location, label, context, threshold and area, and
        // its path field ends up as the label's new parameter.
        RouteState state = new RouteState(this, event);

        if (event.hasMoved())
        {
            // Self-loops with one segment snap to the centre of the label list's geometry; every
            // other edge is matched against routed candidates.
            if (isSimpleSegment(((EdgeLabel) event.getLabel()).getEdge()))
            {
                result = tryStraight(state);
            }
            else
            {
                result = tryRouted(state);
            }

            ItemList paths = new ItemList();

            // With no snap result the state is restored before a point is picked.
            if (result == null)
            {
                state.restore();
                if (verbose)
                {
                    paths.add(result);
                    state.path = result.getPath();
                }
            }
            else
            {
                paths.add(result);
                state.path = result.getPath();
            }

            PointLocation originLoc = state.pickPoint(paths);

            startLoc = state.getOriginalLocation();
            // The minimum move shrinks with zoom above 1 and stays at 0.1 below it: zoom 0.5 gives
            // 0.1, zoom 2 gives 0.05, zoom 4 gives 0.025.
            double zoom = state.getZoom();
            if (zoom < 1.0d)
            {
                zoom = 0.1d;
            }
            else
            {
                zoom = 0.1d / zoom;
            }
            double distance = PointLocation.distance(startLoc.getPosition(), originLoc);
            // Only a move beyond that threshold re-asks the context for the best path at the
            // picked point between the label list's source and target objects; a smaller move
            // keeps the path the state already holds.
            if (distance > zoom)
            {
                label = state.label;
                EdgeLabelList parent = label.getLabelList();
                state.location.setPosition(originLoc);
                state.path = (EdgePath) state.context.bestPath(state.location, parent, parent.getSourceObject(), parent.getTargetObject());
                if (verbose)
                {
                    handle.finish();
                    state.restore();
                }
            }
        }
        else
        {
            // Without an editable provider no edit session was started, so there is none to finish.
            if (handle != null)
            {
                handle.finish();
            }
            state.restore();
        }

        // Both branches end here, so currentPath and the label's parameter always take the state's
        // final path, even after a restore.
        currentPath = state.path;
        label = state.label;
        label.setParameter(state.path);
    }

    /**
     * True only for a self-loop whose label list reports exactly one segment.
     */
    private boolean isSimpleSegment(NodeRef ref)
    {
        EdgeLabelList labels = ((DiagramGraph)ref.getGraph()).getEdgeLabels(ref);
        return ref.isSelfLoop() && labels.getSegmentCount() == 1;
    }

    /**
     * Cancel and reset both clear the per-gesture fields and leave the label's parameter as it
     * was.
     */
    public void cancel(SelectionEvent event)
    {
        clearFields();
    }

    public void reset()
    {
        clearFields();
    }

    /**
     * Start coordinates, startPoint and the factory are left as they are.
     */
    private void clearFields()
    {
        handle = null;
        anchor = null;
        sourcePath = null;
        currentPath = null;
    }

    /**
     * Succeeds only when the label's location is within the state's threshold of the label list's
     * geometry centre: with threshold 10, distance 4 gives a result pinned to the centre with the
     * findPath path, distance 12 gives null. The bounds cover that centre and the state's area.
     */
    private RouteResult tryStraight(RouteState state)
    {
        double threshold = state.getThreshold();
        EdgeContext factory = state.context;
        Location loc = state.location;
        EdgeLabelList labels = state.label.getLabelList();
        EdgePath result = factory.findPath(loc, labels, sourcePath, (byte)0);
        Location location = labels.getGeometry();
        PointLocation dropLoc = location.getCenter();
        double distance = PointLocation.distance(loc.getPosition(), dropLoc);

        if (distance < threshold)
        {
            Box dropBounds = new Box();
            dropBounds.addPoint(dropLoc);
            dropBounds.addArea(state.area);
            return new RouteResult(result, dropLoc, dropBounds);
        }

        return null;
    }

    /**
     * Snaps to the point the context locates for the path found from the source path, then looks
     * among the context's candidates on the same segment and placement for one closer to that
     * point than half the threshold.
     */
    private RouteResult tryRouted(RouteState state)
    {
        boolean verbose = DiagramObject.verbose;
        double threshold = state.getThreshold();
        EdgeContext factory = state.context;
        EdgePath sourcePath = state.sourcePath;
        Location startLoc = state.location;
        EdgeLabel label = state.label;
        EdgeLabelList labels = label.getLabelList();
        DiagramObject source = labels.getSourceObject();
        DiagramObject target = labels.getTargetObject();
        EdgePath sourceRoute = factory.findPath(startLoc, labels, sourcePath, (byte)0);
        // locate receives a copy rather than the state's own location.
        Location startCopy = startLoc.copy();
        Location location = factory.locate(startCopy, labels, source, target, sourceRoute);
        PointLocation dropLoc = location.getPosition();

        Segment seg = sourceRoute.getSegment();
        Box dropBounds = null;

        // Without a segment no bounds are built, and the candidate scan below then skips every
        // option.
        if (seg != null)
        {
            PointLocation start = seg.getStart();
            PointLocation end = seg.getEnd();
            dropBounds = new Box(start.getX(), start.getY(), end.getX(), end.getY());
            dropBounds.addArea(state.area);
        }

        double distance = PointLocation.distance(startLoc.getPosition(), dropLoc);

        if (distance < threshold)
        {
            RouteContext routeContext = new RouteContext();
            routeContext.setPath(sourceRoute);
            routeContext.setContext(factory);
            routeContext.setLocation(startLoc);
            routeContext.setLabelSize(label.getLabelSize());
            ItemList candidates = factory.candidates(routeContext, labels, source, target);
            RouteOption best = null;
            // A candidate must beat half the threshold; with threshold 10 an option 3 away is
            // taken, and a later one 2 away replaces it.
            double minDistance = threshold * 0.5;

            if (candidates != null && !candidates.isEmpty())
            {
                // Negative segment indices are resolved against bend count plus one; with two
                // bends, index -1 becomes 2.
                int offset = labels.getBendCount() + 1;
                ItemCursor cursor = candidates.cursor();

                while (cursor.hasCurrent())
                {
                    if (verbose)
                    {
                        break;
                    }

                    RouteOption option = (RouteOption) cursor.current();
                    PointLocation optionLoc = option.getLocation().getPosition();

                    if (dropBounds != null)
                    {
                        // Only options on the same segment and placement as the source route
                        // count, and each of them also widens the bounds.
                        if (samePosition(sourceRoute, option.getParameter(), offset))
                        {
                            dropBounds.addPoint(optionLoc);
                            distance = PointLocation.distance(optionLoc, dropLoc);

                            if (distance < minDistance)
                            {
                                best = option;
                                minDistance = distance;
                            }
                        }
                    }

                    cursor.advance();

                    if (verbose)
                    {
                        break;
                    }
                }
            }

            if (best != null)
            {
                return new RouteResult((EdgePath) best.getParameter(), best.getLocation().getPosition(), dropBounds);
            }

            // Without a closer candidate the source route and the located point are used.
            return new RouteResult(sourceRoute, dropLoc, dropBounds);
        }

        return null;
    }

    // Negative segment indices count from the end of the edge
    private static boolean samePosition(Object routeA, Object routeB, int offset)
    {
        // Both arguments must be EdgePath instances; with offset 3, indices -1 and 2 compare
        // equal, and the placements must also be identical.
        EdgePath routePathA = (EdgePath) routeA;
        int relA = routePathA.getSegmentIndex();
        relA = relA < 0 ? relA + offset : relA;
        EdgePath routePathB = (EdgePath) routeB;

        int relB = routePathB.getSegmentIndex();
        relB = relB < 0 ? relB + offset : relB;

        return relA == relB
               && routePathA.getPlacement() == routePathB.getPlacement();
    }

    /**
     * Static accessors give other classes in the package read access to the state captured at
     * begin and updated at end.
     */
    static double getStartX(EdgeLabelMover candidate)
    {
        return candidate.startX;
    }

    static double getStartY(EdgeLabelMover candidate)
    {
        return candidate.startY;
    }

    static PointLocation getStartPoint(EdgeLabelMover candidate)
    {
        return candidate.startPoint;
    }

    static EdgeContext getFactory(EdgeLabelMover candidate)
    {
        return candidate.factory;
    }

    static EdgePath getCurrentPath(EdgeLabelMover candidate)
    {
        return candidate.currentPath;
    }

    static EdgePath getSourcePath(EdgeLabelMover candidate)
    {
        return candidate.sourcePath;
    }

    static EditSession getEditSession(EdgeLabelMover candidate)
    {
        return candidate.handle;
    }

    static Location getAnchor(EdgeLabelMover candidate)
    {
        return candidate.anchor;
    }
}
