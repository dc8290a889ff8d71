package com.nokia.tech.hwr;

import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;

/**
 * A cached set of featured norms generated from an original norm.
 * @see Extractor
 */
public class NormExtractionCache {
	/**
	 * Each feature set is extracted at most once per glyph and then reused, so later changes to
	 * the glyph are not reflected.
	 */
	private Norm glyph;
	private FeaturedNorm sFeatures = null;
	private FeaturedNorm dir8Features = null;

	/**
	 * Construct a new <code>NormExtractionCache</code> for a norm.
	 * Features will be extracted from the norm on demand.
	 *
	 * @param glyph the norm
	 */
	public NormExtractionCache(Norm glyph) {
		this.glyph = glyph;
	}

	/**
	 * Retrieve the features for the specified strategy.
	 * Features will be generated based on the norm passed
	 * in the constructor if they have not already been
	 * extracted. Repeated calls with the same strategy
	 * will return the same <code>FeaturedNorm</code> instance.
	 *
	 * @param strat the extraction strategy
	 * @return the extracted features
	 */
	public FeaturedNorm get(ExtractorId strat) {
		// Looked up even when the cached value will be returned.
		Extractor extractor = ExtractorFactory.getExtractor(strat);
		FeaturedNorm ret = null;
		switch (strat) {
		case SFEATURES:
			if (this.sFeatures == null) {
				this.sFeatures = extractor.getAsFeaturedNorm(glyph);
			}
			ret = this.sFeatures;
			break;
		case DIR8:
			if (this.dir8Features == null) {
				this.dir8Features = extractor.getAsFeaturedNorm(glyph);
			}
			ret = this.dir8Features;
			break;
		default:
			// Only SFEATURES and DIR8 are cached; any other strategy throws.
			throw new Error("bad extractor");
		}
		return ret;
	}
}
