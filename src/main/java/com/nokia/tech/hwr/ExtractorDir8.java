package com.nokia.tech.hwr;

import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;
import com.nokia.tech.hwr.norms.RawNorm;
import com.nokia.tech.hwr.norms.SNorm;
import com.nokia.tech.hwr.sf.SPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * ExtractorDir8 computes a relatively simple set of features.
 *
 * All strokes of a norm are joined into one stroke. For each point, the stroke
 * direction is assigned to one main direction (e, n, w, s) and to one diagonal
 * direction (ne, nw, sw, se).
 * (e= east {0}, ne {1}, n {2}, nw {3}, w{4}, sw {5}, s {6}, se{7})
 *
 * Then, accumulate a kernel at the point location in an 8x8 grid of cells per direction.
 *
 * After that, take the square root of the accumulated values, and return the resulting array of doubles.
 */

public class ExtractorDir8 implements Extractor {

	/**
	 * When true, every accumulate call prints a line, and the kernel cache is dumped at class
	 * load.
	 */
	static boolean trace = false;

	/**
	 * This is built once at class load: for each of the 8x8 sub-cell offsets it holds a 5x5 block
	 * of Gaussian weights over neighbouring cells.
	 */
	static double kernelCache[][][][] = newKernelCache();

	/**
	 * Point objects are shared with the source Norm, not copied. Only strokes is filled in; ch and
	 * id are set by the caller.
	 */
	static Norm makeOneStroke(Norm pNorm) {
		Norm norm = new Norm();

		List<XY> vi = new ArrayList<XY>();

		for ( List<XY> stroke : pNorm.strokes) {
			for ( XY xy : stroke ) {
				vi.add(xy);
			}
		}

		norm.strokes.add(vi);
		return norm;
	}

	/**
	 * compute accumulated vector
	 *
	 * @param sp
	 *            the points of the joined stroke
	 */
	static double[] accumulateDirections(List<SPoint> sp) {
		int i;
		// The layout is 8 directions, then 8 x cells, then 8 y cells, indexed as dir<<6 + x<<3 +
		// y.
		double[] vector = new double[8 * 8 * 8];

		for ( SPoint pi : sp) {

			double rA = pi.th * (Math.PI / 180.0);
			double rX = Math.cos(rA);
			double rY = Math.sin(rA);

			double rAbsX = Math.abs(rX);
			double rAbsY = Math.abs(rY);

			// direction to the right/left/up/down 
			// 0=east, 2=north, 4=west, 6=south
			
			int iDirection = -1;
			// A negative rY maps to north, so y grows downward as in screen coordinates. Exact
			// ties between the axes go to north or south.
			if (rX > 0 && rAbsX > rAbsY) {
				iDirection = 0;
			} else if (rY < 0 && rAbsY >= rAbsX) {
				iDirection = 2;
			} else if (rX < 0 && rAbsX > rAbsY) {
				iDirection = 4;
			} else {
				iDirection = 6;
			}

			// The modulus maps 4 to 0 and 6 to 2, so west adds into east and south into north.
			// Diagonals 5 and 7 fold into 1 and 3.
			if ( Parms.collapseDir8toDir4 ) {		// our e,ne,n,nw,w,sw,s,se -> e,n,w,s
				iDirection = iDirection%4;
			}

			// direction to northeast, northwest, or the like
			int iDirectionX = -1;
			if (rX >= 0 && rY < 0) {
				iDirectionX = 1;
			} else if (rX <= 0 && rY <= 0) {
				iDirectionX = 3;
			} else if (rX < 0 && rY > 0) {
				iDirectionX = 5;
			} else {
				iDirectionX = 7;
			}

			
			if ( Parms.collapseDir8toDir4 ) {		// our e,ne,n,nw,w,sw,s,se -> e,n,w,s
				iDirectionX = iDirectionX%4;
			}

			// Each point adds to two planes, one main direction and one diagonal.
			accumulate(vector, iDirection, pi.x, pi.y);
			accumulate(vector, iDirectionX, pi.x, pi.y);		// diagonal direction
		}
		
		// Take the square root of each accumulated value:
		for (i = 0; i < 8 * 8 * 8; i++) {
			vector[i] = Math.sqrt(vector[i]);
			// The value is truncated, not rounded, to 3 decimals. For example, 0.12399 becomes
			// 0.123.
			vector[i] = Math.floor(vector[i]*1000.0)/1000.0;		// watch 3 decimal places
		}
		return vector;
	}

	/**
	 * 
	 * @param fv		the accumulator array
	 * @param iDirection	specific direction e,ne,n,nw,w,sw,s,se -- 0..7
	 * @param dX		x of the point
	 * @param dY		y of the point
	 */
	static void accumulate(double fv[], int iDirection, double dX, double dY) {
		if ( trace ) System.out.format("accumulate(fv, %d, %4.2f, %4.2f)", iDirection, dX, dY);
		// This assumes dX and dY lie in [0,1). A value of 1.0 gives cell 8, which is then skipped
		// by the 0..7 checks; negative values truncate toward zero.
		int mx8 = (int) (8 * dX);
		int my8 = (int) (8 * dY);
		// This is the sub-cell offset 0..7 inside the cell. For example, dX=0.3 gives cell 2 and
		// offset 19-16=3.
		int dx = (int) (8 * 8 * dX) - mx8 * 8;
		int dy = (int) (8 * 8 * dY) - my8 * 8;
		if ( trace ) System.out.format(" -> sq(%d,%d), subsq(%d,%d)%n", mx8, my8, dx, dy);

		// The kernel spans cells from -2 to +2 around the point, and cells outside the grid are
		// dropped.
		for (int tx = 0; tx <= 4; tx++) {
			int x = mx8 + tx - 2;
			if ( x<0 || x>7 ) continue;
			for (int ty = 0; ty <= 4; ty++) {
				int y = my8 + ty - 2;
				if ( y<0 || y>7 ) continue;
				final double delta = kernelCache[dx][dy][tx][ty];
				final int nCell = iDirection<<6;	
				fv[ nCell + (x<<3) + y] += delta;
			}
		}

	}

	static double[][][][] newKernelCache() {
		final int n = 8;
		double k[][][][] = new double[n][n][5][5];

		for (int cx = 0; cx < 8; cx++) {
			for (int cy = 0; cy < 8; cy++) {
				// The loop covers +/-16 sub-steps, which is 2 cells either side. mx = (cx+16+x)/8
				// falls in 0..4 because cx+16+x is at most 39.
				for (int x = -1 * 8 * 2; x <= 1 * 8 * 2; x++) {
					double xx = x * 1.0/(8*8);
					int mx = (cx + 8 * 2 + x) / 8;
					for (int y = -1 * 8 * 2; y <= 1 * 8 * 2; y++) {
						double yy = y * 1.0/(8*8);
						int my = (cy + 8 * 2 + y) / 8;
						double q = 1.0/(8*8);
						// q=1/64 gives exp(-128*d^2), so weight falls off within about one cell.
						double delta = q * Math.exp(-2.0 * (xx * xx + yy * yy) / q);
						
						k[cx][cy][mx][my] += delta;
					}
				}

			}
		}

		if ( trace ) dumpKernelCache(k);

		return k;
	}

	static void dumpKernelCache(double k[][][][]) {
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				System.out.format("offset (%d, %d)%n", x, y);
				for (int i = 0; i <= 4; i++) {
					System.out.format("(");
					for (int j = 0; j <= 4; j++) {
						System.out.format(" %6.2f", k[x][y][i][j]);
					}
					System.out.format(" )%n");
				}
			}
		}
	}

	/**
	 * The method is synchronized, although the static state it reads is fixed after class load.
	 */
	@Override
	public synchronized FeaturedNorm getAsFeaturedNorm(Norm norm) {
		SNorm one = new SNorm(new RawNorm(makeOneStroke(norm), false));
		double[] vector = accumulateDirections(one.getSStrokes().get(0).points);
		return new FeaturedNorm(ExtractorId.DIR8, norm.ch, norm.id, vector, "", false);
	}
}
