package com.nokia.tech.hwr;

import com.nokia.tech.hwr.sf.SPointRaw;

import java.util.ArrayList;
import java.util.List;

/**
 * Constructs a SPoint stroke from a supplied raw stroke.
 * <p>
 * If the stroke runs against <tt>strokeDirection</tt>, its points
 * are processed in reverse order.</p>
 * <p>
 * <tt>RawStroke</tt> is used for calculating the stroke's bounds, total length
 * (<tt>stot</tt>) and the points' <tt>s</tt> and <tt>ds</tt> values.</p>
 */
public class RawStroke
{
	/**
	 * Not used by the constructor.
	 */
	final public static double sIncrement = 0.05;
	public double xmin, xmax, ymin, ymax, stot;
	public List<SPointRaw> spoints;
	/**
	 * Orientation reference: a stroke whose start-to-end vector has a negative dot product with
	 * (1,4) is walked backwards, e.g. dx=-2, dy=0 gives -2 and reverses; dx=0, dy=1 gives 4 and
	 * keeps order.
	 */
	final static XY strokeDirection=new XY(1,4);
	
	/**
	 * Construct an <code>RawStroke</code> from a list of points
	 * 
	 * @param pts the input point list
	 */
	public RawStroke(List<XY> pts) {
		
		this.stot = 0;
		this.xmin = Double.MAX_VALUE;
		this.xmax = -Double.MAX_VALUE;
		this.ymin = Double.MAX_VALUE;
		this.ymax = -Double.MAX_VALUE;
		
		this.spoints = new ArrayList<SPointRaw>();
		// count down or up
		int i = 0;
		int dir=1;
		{
			int len=pts.size();
			// Requires at least one point; an empty list throws here.
			double dx=pts.get(len-1).x-pts.get(0).x;
			double dy=pts.get(len-1).y-pts.get(0).y;
			if (dx*strokeDirection.x+dy*strokeDirection.y<0) {
				i=len-1;
				dir=-1;
			}
		}
		while (i>=0&&i<pts.size()) {
			SPointRaw sp = new SPointRaw();
			XY pt = pts.get(i);
			i+=dir;
			
			if (pt.x < this.xmin)
				this.xmin = pt.x;
			if (pt.x > this.xmax)
				this.xmax = pt.x;
			if (pt.y < this.ymin)
				this.ymin = pt.y;
			if (pt.y > this.ymax)
				this.ymax = pt.y;
			
			sp.x = pt.x;
			sp.y = pt.y;
			if (this.spoints.size() > 0) {
				SPointRaw prev = spoints.get(spoints.size() - 1);
				double dx = sp.x - prev.x;
				double dy = sp.y - prev.y;
				double d = Math.sqrt(dx * dx + dy * dy);
				// Length is accumulated before the skip, so a dropped near-duplicate point still
				// adds its tiny distance to stot.
				this.stot += d;
				if (d < 0.0001) {
					continue;	// suppress points that barely moved
				}
				// ds holds the previous kept point's cumulative length, not the step size.
				sp.ds = prev.s;
			} else {
				sp.ds = 0;
			}
			sp.s = this.stot;
			this.spoints.add(sp);
		}
	}
}
