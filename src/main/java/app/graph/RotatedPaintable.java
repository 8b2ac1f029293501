/*
 * Wraps a Paintable and draws it rotated about a stored center point by the angle of a direction
 * vector. The center starts at the delegate's bounds center and the direction at zero, so atan2(0,
 * 0) gives an angle of 0 until setDirection is called. getBounds and paintRotated both take their
 * angle from getAngle, so the reported bounds and the painted output follow the same rotation.
 */
package app.graph;

import app.vector.Scalable;
import app.vector.Vector2Readable;
import app.vector.VectorFactory;
import app.geom.BoundsUtil;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

final class RotatedPaintable implements Paintable {
	
	private static final double HALF_PI = Math.PI*0.5;

	private final Paintable delegate;

	private final Rectangle   bounds;
	
	private Scalable center;
	private Scalable direction;
	
	private final boolean normalized;
	
	RotatedPaintable(Paintable delegate, boolean normalize) {
		this.delegate    = delegate;
		this.normalized  = normalize;
		
		final Rectangle r = delegate.getBounds();
		this.center    = VectorFactory.of(r.getCenterX(), r.getCenterY());
		this.direction = VectorFactory.zero();
		// Passed to BoundsUtil as the target and returned by every getBounds call, so callers
		// always receive this same instance.
		this.bounds    = new Rectangle(r);
	}
	
	//-----------------------------------------------------------------------------------------------
	// METHODS
	//
	
	public Rectangle getBounds() {
		final Rectangle r  = delegate.getBounds();
		final double   w   = Math.ceil(r.getWidth());
		final double   h   = Math.ceil(r.getHeight());
		final double   cx  = center.getX();
		final double   cy  = center.getY();
		final double   ang = getAngle();
		final AffineTransform t = new AffineTransform(); 
		t.translate( cx, cy);
		t.rotate(ang);
		t.translate(-cx,-cy);
		BoundsUtil.transformBounds(cx-w*0.5, cy-h*0.5, w, h, t, bounds);
		return bounds;
	}

	public void paint(Graphics2D g) {
		paintRotated(g, false);
	}
	
	public void paintSelected(Graphics2D g) {
		paintRotated(g, true);
	}

	private void paintRotated(Graphics2D g, boolean selected) {
		final AffineTransform t = g.getTransform();
		final Rectangle r  = delegate.getBounds();
		
		g.translate( center.getX(), center.getY());
		g.rotate(getAngle());
		// Graphics2D applies the last translate first: the delegate's bounds center moves to the
		// origin, is rotated there, then moves to center.
		g.translate(-r.x-r.getWidth()*0.5, -r.y-r.getHeight()*0.5);
		
		if(selected) {
			delegate.paintSelected(g);
			if(LabelList.g_isDebug){
				delegate.paint(g);
			}
		}
		else {
			delegate.paint(g);
		}
		
		g.setTransform(t);
	}
	
	Vector2Readable getCenter() {
		return center;
	}
	
	Vector2Readable getDirection() {
		return direction;
	}
	
	void setDirection(Scalable direction) {
		this.direction = direction;
	}
	
	// Angle of the direction vector; when normalized it is mapped into [-PI/2, PI/2]
	private double getAngle() {
		double angle  = Math.atan2(direction.getY(), direction.getX());
		if(normalized) {
			// Example: direction (-1, -1) gives -3PI/4, below -PI/2, so PI is added and PI/4
			// results; opposite directions thus share one angle.
			if(angle < -HALF_PI) {
				angle += Math.PI;
			}
			if(angle > HALF_PI) {
				angle -= Math.PI;
			}
		}
		return angle;
	}
	
}
