/*
 * Holds a feature vector for one character sample and measures Euclidean distance between such
 * vectors. For the DIR8 extractor the scale is a fixed 20 and distances are computed in full. For
 * other extractors the scale comes from the vector's marker layout, and distance gives up with
 * infinity once it passes BadClusterDistance times that scale. usableCh stays null until
 * modeChanged is called with a recognizer mode.
 */
package com.nokia.tech.hwr.norms;

import com.nokia.tech.hwr.ExtractorId;
import com.nokia.tech.hwr.RecognizerMode;

public class FeaturedNorm {

    /**
     * Public and mutable: changing it alters the cut-off of every later non-DIR8 distance call on
     * all instances.
     */
    public static double BadClusterDistance = 3;

    private final ExtractorId extractor;
    private final String ch;
    private final String id;
    private final double[] vector;
    private final String code;
    private final boolean isBad;
    /**
     * Marked transient, so serializers that honour the modifier, Gson among them, leave out both
     * this field and usableCh.
     */
    private final transient double maxDistance;
    private transient String usableCh;

    public FeaturedNorm(final ExtractorId extractor, final String ch, final String id, final double[] vector,
                        final String code, final boolean isBad) {
        this.extractor = extractor;
        this.ch = ch;
        this.id = id;
        this.vector = vector;
        this.code = code;
        this.isBad = isBad;
        if (extractor == ExtractorId.DIR8) {
            this.maxDistance = 20;
        } else {
            this.maxDistance = calculateMaxDistance(vector);
        }
    }

    public String getCh() {
        return this.ch;
    }

    public String getId() {
        return this.id;
    }

    public String getCode() {
        return this.code;
    }

    public ExtractorId getExtractor() {
        return this.extractor;
    }

    public double[] getVector() {
        return this.vector;
    }

    public boolean isBad(){
        return this.isBad;
    }

    public String getUsableCh(){
        return this.usableCh;
    }

    public void modeChanged(RecognizerMode mode){
        this.usableCh = mode.validCharsForMode(ch);
    }

    /**
     * The branch follows this norm's extractor only; the other norm's extractor is not checked.
     * With maxDistance 0.431 and BadClusterDistance 3, the cut-off is about 1.293.
     */
    public double distance(FeaturedNorm other){
        if(extractor == ExtractorId.DIR8){
            return calculateVectorDistance(this.vector, other.getVector());
        } else {
            return calculateVectorDistance(this.vector, other.getVector(), BadClusterDistance * maxDistance + 1e-6);
        }
    }

    public double getMaxDistance(){
        return maxDistance;
    }

    /**
     * Compares squared sums, so the square root is taken only once. As soon as the running sum
     * passes maxDistance squared, the result is infinity and the remaining components are skipped.
     */
    private double calculateVectorDistance(double[] v1, double[] v2, double maxDistance) {
        double distance = 0.0;
        double maxDistance2 = maxDistance * maxDistance;
        int min = ((v1.length <= v2.length) ? v1.length : v2.length);
        for (int i = 0; i < min; i++) {
            double diff = v1[i] - v2[i];
            distance += diff * diff;
            if (distance > maxDistance2) {
                return Double.POSITIVE_INFINITY;
            }
        }
        // Components beyond the shorter vector are compared against zero: [1, 2] against [1] gives
        // sqrt(0 + 4) = 2.
        if (v1.length > min) {
            for (int j = min; j < v1.length; j++) {
                distance += (v1[j] * v1[j]);
                if (distance > maxDistance2) {
                    return Double.POSITIVE_INFINITY;
                }
            }
        }
        if (v2.length > min) {
            for (int k = min; k < v2.length; k++) {
                distance += (v2[k] * v2[k]);
                if (distance > maxDistance2) {
                    return Double.POSITIVE_INFINITY;
                }
            }
        }
        return Math.sqrt(distance);
    }

    /**
     * Same measure as the bounded overload, but it always finishes, so no cut-off can make the
     * result infinity.
     */
    private double calculateVectorDistance(double[] v1, double[] v2) {
        double distance = 0.0;
        int min = ((v1.length <= v2.length) ? v1.length : v2.length);
        for (int i = 0; i < min; i++) {
            double diff = v1[i] - v2[i];
            distance += diff * diff;
        }
        if (v1.length > min) {
            for (int j = min; j < v1.length; j++) {
                distance += (v1[j] * v1[j]);
            }
        }
        if (v2.length > min) {
            for (int k = min; k < v2.length; k++) {
                distance += (v2[k] * v2[k]);
            }
        }
        return Math.sqrt(distance);
    }

    /**
     * Walks the vector as a run of markers, each with a weight and a fixed number of argument
     * slots, and returns sqrt(4 * sum of squared weights). A zero marker or the end of the vector
     * stops the walk.
     */
    private double calculateMaxDistance(double[] vector) {
        double distance = 0.0;
        double weight = 1.0;
        // each case advances the index past its marker and arguments
        for (int i = 0; i < vector.length; ) {
            // The cast truncates, so 100.7 reads as marker 100.
            int marker = (int) vector[i];
            if (marker == 0) {
                break;
            }
            switch (marker) {
                case 100:
                    weight = 0.08;
                    i += 3;
                    break;
                case 200:
                    weight = 0.08;
                    i += 3;
                    break;
                case 300:
                    weight = 0.08;
                    i += 3;
                    break;
                case 400:
                    weight = 0.08;
                    i += 3;
                    break;
                case 500:
                    weight = 0.20;
                    i += 6;
                    break;
                case 600:
                    weight = 0.20;
                    i += 6;
                    break;
                case 700:
                    weight = 0.15;
                    i += 4;
                    break;
                case 800:
                    weight = 0.20;
                    i += 5;
                    break;
                // Any unlisted value counts with weight 1 and advances by one slot.
                default:
                    weight = 1.0;
                    i++;
                    break;
            }
            distance += (weight * weight);
        }
        // Example: markers 100, then 500, then 0 give 0.08² + 0.20² = 0.0464, and sqrt(4 × 0.0464)
        // ≈ 0.431. An empty vector gives 0.
        return Math.sqrt(4.0 * distance);
    }
}
