/*
 * Segment handle tied to an EdgeOwner: handle coordinates pass through xOf/yOf and the owner
 * router's locator to become positions relative to the owner's anchor.
 */
package app.graph;

import app.geom.PointLocation;

final 
class SegmentHandle extends RoutedSegment {
		
	private final EdgeOwner owner;
	
	SegmentHandle(EdgeOwner owner, PathSegment segment, PointLocation s, byte t) {
		super(segment, s, t);
		this.owner = owner;
	}
	
	@Override PointLocation locateHandle(double hx, double hy) {
		return owner.getRouter().getLocator().locate(owner, buildPosition(hx, hy));
	}
	
	@Override boolean hasOwner() {
		return owner != null;
	}
	
	@Override public void moveTo(double hx, double hy) {
		super.moveTo(hx, hy);
		
		// The base move always happens; the owner is told only when one is set.
		if(hasOwner()) {
			owner.moveHandle(buildPosition(hx, hy));
		}
	}
	
	private Position buildPosition(double hx, double hy) {
		return owner.getRouter().getLocator().toPosition(owner.getAnchor(), new PointLocation(xOf(hx), yOf(hy)));
	}
}
