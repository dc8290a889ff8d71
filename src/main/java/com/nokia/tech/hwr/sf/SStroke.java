package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

import java.util.ArrayList;
import java.util.List;

public class SStroke {

	static final double sEpsilon = 0.0001;
	public static final double sIncrement = 0.05;
	static final double sRange = 0.1;

	public SStroke() {
	}

	// copy the stroke up to the start of the loop, bridge the loop's gap with
	// interpolated points and append the rest of the stroke from the loop's end
	public SStroke(SStroke stroke, SFLoopDescriptor descriptor) {
		for (int i = 0; i <= descriptor.from; i++) {
			points.add(stroke.get(i));
		}

		// Both indices must be valid in the source stroke, and from must not exceed to.
		SPoint start = stroke.get(descriptor.from);
		SPoint end = stroke.get(descriptor.to);
		double dx = end.x - start.x;
		double dy = end.y - start.y;
		// One interpolated point per 0.05 of straight distance; gaps under 0.1 get none.
		int steps = (int) (Math.sqrt(dx*dx + dy*dy) / sIncrement);

		if (steps > 1) {
			// bring the end angle within 180 degrees of the start angle
			double endTheta = end.th;
			while (true) {
				if (endTheta > start.th + 180.0) endTheta -= 360.0;
				else if (endTheta < start.th - 180.0) endTheta += 360.0;
				else break;
			}
			double deltaTheta = endTheta - start.th;

			for (int k = 1; k < steps; k++) {
				SPoint interpolated = new SPoint();
				interpolated.x = start.x + k * dx / steps;
				interpolated.y = start.y + k * dy / steps;
				interpolated.th = start.th + k * deltaTheta / steps;
				interpolated.am = 0.0;
				interpolated.ad = 0;
				points.add(interpolated);
			}
		}

		double theta;
		// Always true here, since points up to pt were just copied.
		if (points.size() > 0) {
			theta = points.get(points.size() - 1).th;
		} else {
			theta = points.get(descriptor.to).th;
		}

		// keep the angles continuous with the previous point
		for (int i = descriptor.to; i < stroke.size(); i++) {
			SPoint point = stroke.get(i);
			while (true) {
				if (point.th > 180.0 + theta) point.th -= 360.0;
				else if (point.th < theta - 180.0) point.th += 360.0;
				else break;
			}
			points.add(point);
			theta = point.th;
		}
	}

	public SStroke(List<SPointRaw> stroke) {

		// Needs a non-empty list; arc length is resampled every sIncrement from first to last s.
		double aStart = stroke.get(0).s;
		double aEnd = stroke.get(stroke.size() - 1).s;
		double a = aStart;

		// Floating steps may stop one sample short of aEnd.
		while (a <= aEnd) {
			SPoint pointOnCurve = new SPoint();

			XY xy = this.xyFromS(stroke, a);
			pointOnCurve.x = xy.x;
			pointOnCurve.y = xy.y;

			// spread out tangent calculation so its less prone to noise


			double aPrev = Math.max(aStart, a - sRange);
			double aNext = Math.min(aEnd, a + sRange);

			double aDeltaPrev = a - aPrev;
			double aDeltaNext = aNext - a;

			XY xyPrev = this.xyFromS(stroke, aPrev);
			XY xyNext = this.xyFromS(stroke, aNext);

			// Divides by the full window even when clipped at the ends, which shrinks the tangent
			// there.
			double dx = (xyNext.x - xyPrev.x) / (sRange*2);
			double dy = (xyNext.y - xyPrev.y) / (sRange*2);

			double ddxPrev = 0;
			double ddyPrev = 0;

			// Near the ends a one-sided difference stands in for the missing side.
			if (aDeltaPrev >= sEpsilon) {
				ddxPrev = (pointOnCurve.x - xyPrev.x) / aDeltaPrev;
				ddyPrev = (pointOnCurve.y - xyPrev.y) / aDeltaPrev;
			}

			double ddxNext = 0;
			double ddyNext = 0;
			if (aDeltaNext >= sEpsilon) {
				ddxNext = (xyNext.x - pointOnCurve.x) / aDeltaNext;
				ddyNext = (xyNext.y - pointOnCurve.y) / aDeltaNext;
			}

			// The first point has no angle until the second sample copies its own into it.
			if (points.size() > 0) {
				// angle of the averaged directions towards the previous and
				// the next point
				double angle = Math.atan2(ddyPrev + ddyNext, ddxPrev + ddxNext);
				pointOnCurve.th = angle * (180 / Math.PI);

				// the first point takes the angle of the second
				SPoint previous = points.get(points.size() - 1);
				if (points.size() == 1) {
					previous.th = pointOnCurve.th;
				}

				double deltaTheta = pointOnCurve.th - previous.th;

				// discontinuities for deltaTheta close to 360 degrees, use
				// modular artihmetic
					while (deltaTheta > 270.0) {
						pointOnCurve.th -= 360.0;
						deltaTheta -= 360.0;
					}
					while (deltaTheta < -270.0) {
						pointOnCurve.th += 360.0;
						deltaTheta += 360.0;
					}
			}

			// calculate cross 
			double ddxAvg = (ddxNext - ddxPrev)/(sRange*0.4);
			double ddyAvg = (ddyNext - ddyPrev)/(sRange*0.4);
			// The sign of the cross product of curvature and tangent gives the turning side: -1, 0
			// or 1.
			double cross = ddxAvg*dy - ddyAvg*dx;
			if (cross == 0.0) pointOnCurve.ad = 0;
			else if (cross < 0.0) pointOnCurve.ad = -1;
			else pointOnCurve.ad = 1;
			
			pointOnCurve.am = Math.sqrt(ddxAvg * ddxAvg + ddyAvg * ddyAvg);

			this.points.add(pointOnCurve);
			a += sIncrement;
		}
	}

	public SPoint get(int i) {
		return this.points.get(i);
	}

	public int size() {
		return this.points.size();
	}

	// index of the middle of the last cusp that lies in [from, to), or -1
	public int lastCuspBetween(int from, int to) {
		for (int i = cusps.size() - 1; i >= 0; i--) {
			SFCuspDescriptor cusp = cusps.get(i);
			int middle = (cusp.from + cusp.to) / 2;
			if (middle >= from && middle < to) {
				return middle;
			}
		}
		return -1;
	}

	public List<SPoint> points = new ArrayList<SPoint>();
	public List<SFCuspDescriptor> cusps = new ArrayList<SFCuspDescriptor>();
	
	/**
	 * Linear interpolation of position at arc length s, clamped to the first and last points.
	 */
	private XY xyFromS(List<SPointRaw> points, double s) {
		XY answer;

		// treat corner cases where list contains only one point
		if (points.size() == 1) {
			answer = new XY(points.get(0).x, points.get(0).y);
			return answer;
		}

		int i0 = 0, i1 = points.size() - 1;

		double a0 = points.get(i0).s, a1 = points.get(i1).s;

		if (s <= a0) {
			answer = new XY(points.get(i0).x, points.get(i0).y);
			return answer;
		}
		if (s >= a1) {
			answer = new XY(points.get(i1).x, points.get(i1).y);
			return answer;
		}

		// binary search
		while (i1 > i0 + 1) {
			int im = (i0 + i1) / 2;
			double am = points.get(im).s;
			if (s >= am) {
				a0 = am;
				i0 = im;
			} else {
				a1 = am;
				i1 = im;
			}
		}

		// contruct and return answer
		double t = (s - a0) / (a1 - a0);
		SPointRaw p0 = points.get(i0), p1 = points.get(i1);
		answer = new XY(p0.x + (p1.x - p0.x) * t, p0.y + (p1.y - p0.y) * t);
		return answer;
	}

}
