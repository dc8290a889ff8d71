package com.nokia.tech.hwr;

import java.util.List;

/**
 * A real-line to real-line function, created from a line drawing.
 * 
 * There are lists of function values r(t), and cumulative arc length s(t).
 * 
 * These are used to approximate a parametric function r(s)
 */
public class ExtractorLine implements FunctionDD {

	List<Double> rFromT;	// r(t)
	int timax;			// number of unit intervals
	List<Double> sFromT;	// cumulative arc length s(t)
	double smax;
	
	/**
	 * Get the t such that s(t)=given s. The s(t) function is non-linear, generally,
	 * due to varying distances between the artificial sample points.
	 * 
	 * @param s  the arc length
	 * @return t such that s(t) is approximately the given s
	 */
	double tFromS(double s) {
		int ti1 = 0;
		int ti2 = timax;
		
		double smin = 0.0;
		// sFromT must be non-decreasing, because the search is a binary search over it.
		double smax = this.sFromT.get(timax);
		
		while ( ti2>ti1+1 ) {
			int tim = (ti1+ti2)/2;
			double sm = this.sFromT.get(tim);
			if ( s >= sm) { smin=sm; ti1=tim; } 
			else          { smax=sm; ti2=tim; }
        }
        double tmin = ti1/(double) timax;
        
        double dS = smax-smin;
        double dT = 1.0/timax;
        if ( dS < 0.0001 ) {
        	return tmin;
        } else {
        	// s is interpolated linearly between the bracketing samples smin and smax.
        	return tmin + (s-smin) * (dT/dS);
        }
	}
	
	/**
	 * Get the pointwise function value, given the parameter x in the [-1,1] domain
	 */
	public double eval(double x) {
		// A single-point line has timax 0 and is therefore constant.
		if ( timax==0 ) return rFromT.get(0);
		// This maps x from [-1,1] onto the arc length 0..smax. For example, x=0 gives the mid arc
		// length.
		double s = (1.0 + x) * 0.5 * smax;
		double t = tFromS(s) * timax;
		int ti = (int) t;
		double dt = t - ti;
		// At ti==timax there is no ti+1 to interpolate toward.
		if (ti == timax)
			return rFromT.get(ti);
		else {
			return rFromT.get(ti) * (1.0 - dt) + rFromT.get(ti + 1)
					* dt;
		}
	}

	/** 
	 * The constructor expects a list of function values, computed at the
	 * locations t=0, 1, ... timax, where timax is presumed to be the last
	 * index in the list, and the list of cumulative arc lengths (per point) 
	 * 
	 * ExtractorLine objects present pointwise continuous curves in a [-1,1] domain.
	 * 
	 * @param rFromT  function values at successive points
	 * @param sFromT  cumulative arc length
	 */
	public ExtractorLine(List<Double> rFromT, List<Double> sFromT) {
		this.rFromT = rFromT;
		// Both lists must be the same length and non-empty, or the get() calls fail.
		this.timax = rFromT.size() - 1;
		this.sFromT = sFromT;
		this.smax = sFromT.get(sFromT.size()-1);
	}

}
