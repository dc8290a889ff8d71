package com.nokia.tech.hwr;

/**
 * This class provides static methods related to the first kind Chebyshev functions.
 */
public class Chebyshev {

	/**
	 * Evaluate the n-th first kind Chebyshev function at the indicated domain location.
	 * 
	 * @param n			order of the Chebyshev function
	 * @param theta		the domain location
	 * @return			the function value
	 */
	public static double T(int n, double theta) {
		// acos gives NaN when theta is outside [-1,1], so callers must keep theta inside that
		// range.
		return Math.cos(n * Math.acos(theta));
	}

	/**
	 * Perform a Chebyshev analysis -- map a function onto a Chebyshev basis of a given
	 * order.
	 * 
	 * @param fn		the function to analyze
	 * @param nOrder	the Chebyshev basis order
	 * @return			the array of coefficients on the indicated basis
	 */
	public static double[] analyze(FunctionDD fn, int nOrder) {
		// nOrder samples are taken at the Chebyshev nodes cos(pi*(n-0.5)/nOrder), and coefficient
		// k is the discrete cosine sum times 2/nOrder.
		double a[] = new double[nOrder];

		for (int k = 0; k <= nOrder - 1; k++) {
			double sum = 0.0;
			for (int n = 1; n <= nOrder; n++) {
				double beta = Math.PI * (n - 0.5) / nOrder;
				sum = sum + fn.eval(Math.cos(beta)) * Math.cos(k * beta);
			}
			a[k] = (2.0 * sum) / nOrder;
		}
		return a;
	}
	
	/**
	 * Perform a Chebyshev synthesis -- obtain a function value from the Chebyshev
	 * coefficients and a point in the domain.
	 * 
	 * @param a			the Chebyshev coefficients
	 * @param theta		the domain location
	 * @return			the synthesized function value
	 */
	public static double synthesize(double a[], double theta ) {
		int nOrder = a.length;
		double sum=0;
		for (int k = 0; k <= nOrder - 1; k++) {
			sum += a[k] * T(k, theta);
		}
		// a[0] was scaled by 2/nOrder like the other coefficients, so half of it is taken back
		// here.
		sum -= a[0] * 0.5;		// because k=0 term would need special scaling
		return sum;
	}

}
