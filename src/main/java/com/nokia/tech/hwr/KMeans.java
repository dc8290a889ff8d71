/*
 * Clusters equal-length double vectors with k-means. doAnalyze picks distinct random starting
 * centroids, then alternates between assigning each item to its nearest centroid and replacing
 * each centroid with the mean of its items. It stops when the centroids no longer change or after
 * 100 rounds. analyze can repeat whole runs and keeps the result with the smallest variance.
 * Because the start is random, repeated calls can return different centroids.
 */
package com.nokia.tech.hwr;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class KMeans {
    /**
     * Number of random draws allowed per centroid before the search for distinct starting points
     * gives up.
     */
    private static final int MAXCOUNT = 100;
    private static boolean trace = false;
    private static boolean warnEmptyClusters = false;
    private static Gson gson =
        new Gson();
    static void printCentroids(List<double[]> clusterCentroids) {
        for (int i=0; i<clusterCentroids.size(); i++) {
            System.out.format("%d: %s%n",
                i,
                gson.toJson(clusterCentroids.get(i))
            );            
        }
    }
    /**
     * Requires at least twice as many items as clusters, so 10 items with nclus 6 throws. The
     * returned arrays are the data arrays themselves, not copies. If every one of the MAXCOUNT
     * draws for a slot repeats a vector already chosen, the method returns early with fewer than
     * nclus centroids.
     */
    static List<double[]> assignInitialClusters(List<double[]> data, int nclus) {
        if (trace)
            System.out.format("assigning initial clusters%n");
        if (data.size() < 2*nclus)
            throw new Error("too many clusters for given data");
        List<double[]> result = new ArrayList<double[]>();
        int i, k;
        k = nclus;
        nextcluster:
        for (i=0; i<k; ) {
            for (int j=1; j<=MAXCOUNT; j++) {
                // grab a random element
                double[] w = data.get((int)(Math.random() * data.size()));
                // check for dups
                boolean dup = false;
                // A candidate is a duplicate only when all of its components equal those of one
                // already chosen.
                for (double[] x : result) {
                    dup = true;
                    for (int p=0; p<x.length; p++) {
                        if (w[p] != x[p]) {
                            dup = false;
                            break;
                        }
                    }
                    if (dup)
                        break;
                }
                if (!dup) {
                    result.add(w);
                    i++;
                    continue nextcluster;
                }
            }
            // did not find a non-dup within MAXCOUNT tries.
            // so just give up.
            return result;
        }
        if (trace) {
            System.out.format("assigned %d clusters%n", nclus);
            printCentroids(result);
        }
        return result;
    }
    /**
     * Euclidean distance, with the extra components of the longer vector counted against zero:
     * {1,2} against {1} gives sqrt(4) = 2.
     */
    public static double distance(double[] a, double[] b) {
        double d = 0.0;
        int len;
        if (a.length <= b.length)
            len = a.length;
        else
            len = b.length;
        for (int i=0; i<len; i++) {
            double dd = a[i] - b[i];
            d += dd*dd;
        }
        if (a.length > len) {
            for (int i=len; i<a.length; i++) {
                d += a[i]*a[i];
            }
        }
        if (b.length > len) {
            for (int i=len; i<b.length; i++) {
                d += b[i]*b[i];
            }
        }
        return Math.sqrt(d);
    }
    /**
     * On equal distances the strict < keeps the lower index. An empty centroid list prints
     * diagnostics and throws an Error.
     */
    public static int nearestClusterIndex(
        List<double[]> clusterCentroids,
        double[] featureVector
    ) {
        int clusterNumber = -1;
        double dmin = 0;
        boolean first;
        first = true;
        for (int i=0; i<clusterCentroids.size(); i++) {
            double d = distance(featureVector, clusterCentroids.get(i));
            if (first || d < dmin) {
                dmin = d;
                clusterNumber = i;
                first = false;
            }
        }
        if (clusterNumber < 0) {
            System.out.format("KMeans.nearestClusterIndex() -- not found%n");
            System.out.format("centroids: %s%n", gson.toJson(clusterCentroids));
            System.out.format("featureVector: %s%n", gson.toJson(featureVector));
            throw new Error("KMeans.nearestClusterIndex() -- not found");
        }
        return clusterNumber;
    }
    /**
     * Each data index is placed in exactly one list, the list of its nearest centroid; lists of
     * centroids with no items stay empty.
     */
    static List<List<Integer>> assignToClusters(
        List<double[]> data,
        List<double[]> clusterCentroids
    ) {
        if (trace)
            System.out.format("clusterCentroids.size() = %d%n",
                clusterCentroids.size());
        // returns List[clusterNumber] : List[element]
        List<List<Integer>> result;
        result = new ArrayList<List<Integer>>();
        for (int i=0; i<clusterCentroids.size(); i++)
            result.add(new ArrayList<Integer>());
        for (int i=0; i<data.size(); i++) {
            int j = nearestClusterIndex(clusterCentroids, data.get(i));
            result.get(j).add(i);
        }
        return result;
    }
    /**
     * Each centroid becomes the component-wise mean of its items: {0,0} and {2,4} give {1,2}. The
     * length is taken from the first data vector.
     */
    static List<double[]> adjustCentroids(
        List<double[]> data,
        List<List<Integer>> clusterLists // [cluster number] => [data items]
    ) {
        // clusters with zero elements are dropped from the result.
        List<double[]> result = new ArrayList<double[]>();
        int vlen = data.get(0).length;
        for (int i=0; i<clusterLists.size(); i++) {
            List<Integer> cluster = clusterLists.get(i);
            if (cluster.size() == 0) {
                // just ignore this cluster
                if (warnEmptyClusters)
                    System.out.format("cluster %d is empty%n", i);
            }
            else {
                double[] adjustedCentroid = new double[vlen];
                for (int p=0; p<vlen; p++)
                    adjustedCentroid[p] = 0.0;
                for (int j=0; j<cluster.size(); j++) {
                    double[] wi = data.get(cluster.get(j));
                    for (int p=0; p<vlen; p++)
                        adjustedCentroid[p] += wi[p];
                }
                for (int p=0; p<vlen; p++)
                    adjustedCentroid[p] /= cluster.size();
                result.add(adjustedCentroid);
            }
        }
        return result;
    }
    /**
     * A different count counts as a change, so dropping an empty cluster forces another round.
     * Components are compared for exact equality.
     */
    static boolean centroidsChanged(
        List<double[]> clusterCentroids,
        List<double[]> newCentroids
    ) {
        if (clusterCentroids.size() != newCentroids.size())
            return true;
        int vlen = clusterCentroids.get(0).length;
        for (int i=0; i<clusterCentroids.size(); i++) {
            double[] wi = clusterCentroids.get(i);
            double[] wj = newCentroids.get(i);
            for (int p=0; p<vlen; p++) {
                if (wi[p] != wj[p])
                    return true;
            }
        }
        return false;
    }
    /**
     * Every vector must have the same length as the first one, or an Error is thrown.
     */
    static List<double[]> doAnalyze(List<double[]> data, int nclus) {
        int i;
        int maxflc;
        maxflc = data.get(0).length;
        for (i=1; i<data.size(); i++) {
            if (data.get(i).length != maxflc)
                throw new Error("data lengths inconsistent");
        }
        i = 0;
        List<double[]> clusterCentroids = assignInitialClusters(data, nclus);
        for ( ; ; ) {
            i++;
            // After 100 rounds the latest centroids are returned without converging.
            if (i > 100) {
                System.out.format("KMeans.doAnalyze(%d, %d): too many iterations%n",
                    data.size(),
                    nclus);
                return clusterCentroids;
            }
            if (trace)
                System.out.format("%d: assigning%n", i);
            List<List<Integer>> clusterLists = assignToClusters(data, clusterCentroids);
            if (trace)
                System.out.format("%d: adjusting%n", i);
            List<double[]> newCentroids = adjustCentroids(data, clusterLists);
            if (!centroidsChanged(clusterCentroids, newCentroids))
                return newCentroids;
            clusterCentroids = newCentroids;
        }
    }
    /**
     * Mean squared distance of each item to its assigned centroid, summed over all components:
     * items {0} and {2} around centroid {1} give (1+1)/2 = 1.
     */
    static double variance(List<double[]> data, List<double[]> centroids) {
        double result;
        int nclus = centroids.size();
        int vlen = data.get(0).length;
        int j = 0;
        result = 0.0;
        List<List<Integer>> clusterLists = assignToClusters(data, centroids);
        for (int i=0; i<nclus; i++) {
            double z[] = centroids.get(i); 
            List<Integer> cluster = clusterLists.get(i);
            for (int k=0; k<cluster.size(); k++) {
                double wk[] = data.get(cluster.get(k));
                for (int p=0; p<vlen; p++) {
                    double dr = wk[p] - z[p];
                    result += dr*dr;
                }
                j++;
            }
        }
        result /= j;
        return result;
    }
    /**
     * Convenience form that does a single run.
     */
    public static List<double[]> analyze(List<double[]> data, int nclus) {
        return analyze(data, nclus, 1);
    }
    // wrapper function.  initial clusters are chosen somewhat
    // randomly.  if you ask for multiple iterations, this does
    // those internally and keeps the result with the least
    // variance.    
    public static List<double[]> analyze(
        List<double[]> data,
        int nclus,
        int nruns
    ) {
        // With nruns 1 the variance is never computed. Later runs replace the best result only
        // when strictly better, so on a tie the earlier run is kept.
        List<double[]> z = doAnalyze(data, nclus);
        if (nruns == 1)
            return z;
        double sd = Math.sqrt(variance(data, z));
        if (trace)
            System.out.format("sd=%f%n", sd);
        for (int j=1; j<nruns; j++) {
            List<double[]> aj = doAnalyze(data, nclus);
            double sdj = Math.sqrt(variance(data, aj));
            if (sdj < sd) {
                // keep this
                sd = sdj;
                z = aj;
                if (trace)
                    System.out.format("j=%d, sd=%f%n", j, sd);
            }
        }
        return z;
    }
}
