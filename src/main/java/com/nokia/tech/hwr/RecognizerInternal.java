package com.nokia.tech.hwr;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nokia.tech.hwr.io.FeatureClusterReader;
import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A recognition service to be used for <em>single</em> character scope.
 */
public class RecognizerInternal {

	/**
	 * Null until loadModel; recognizing before that throws at the cluster loop.
	 */
	public List<FeatureCluster> clusterSet; //Feature sets are loaded from model (stencil)
	private RecognizerMode mode = new RecognizerMode(this);

	public RecognizerInternal() {
		// By default use LATIN and NUMERIC modes
		mode.setModes(EnumSet.of(Modes.LATIN, Modes.NUMERIC));
	}

	/**
	 * Loads the recognizer model data.
	 *
	 * @param fClusterReader the feature cluster reader
	 * @throws InvalidProtocolBufferException
	 */
	public void loadModel(FeatureClusterReader fClusterReader) throws InvalidProtocolBufferException {
		clusterSet = fClusterReader.readAll();
		// Clusters must see the current modes, which may have been set before the model was
		// loaded.
		modeChanged();
	}

	/**
	 * Matches the glyph against every cluster and returns the
	 * resulting match list.
	 */
	private MatchList recognizeAllStrokes(Norm glyph) {
		// lazily generated feats
		NormExtractionCache feats=new NormExtractionCache(glyph);

		MatchList ret = new MatchList();


		for (FeatureCluster cluster:clusterSet) {
			FeaturedNorm df=cluster.getDefiningNorm();

			
			String ch=df.getUsableCh();

			if (!ch.isEmpty()) {
				// Distance is scaled by the cluster's maximum distance, so confidence exp(-d) is
				// 1.0 at d=0 and about 0.37 at d=1.
				double normDistance=df.distance(feats.get(df.getExtractor()))/df.getMaxDistance();
				final boolean goodCluster=!(normDistance>FeaturedNorm.BadClusterDistance);
				// DIR8 clusters are kept even past BadClusterDistance, so some candidate can still
				// be produced for bad input.
				if (goodCluster||df.getExtractor()==ExtractorId.DIR8) {
					double confidence= Math.exp(-normDistance);
					ret.addHitIfBest(ch, confidence);
				}
			}

		}

		ret.makeMatches();
		return ret;
	}
	
	/**
	 * Count how many strokes at the end, after the first, are small enough to be accents.
	 * Allow a maximum of 0.4 height in Y fraction. And total length of 1.
	 */
	private int possibleAccentStrokes (Norm norm) {
		int accentStrokes=1;
		while (accentStrokes<norm.strokes.size()) {
			List<XY> stroke=norm.strokes.get(norm.strokes.size()-accentStrokes);

			RawStroke rawStroke=new RawStroke(stroke);
			// Accent limits: total length over 1 or height over 0.4 ends the run.
			if (rawStroke.stot>1||rawStroke.ymax-rawStroke.ymin>0.4) {
				break;
			}
			accentStrokes++;
		}
		// return the number of possible accent strokes
		// (so a value of 0 implies no possible accents)
		return accentStrokes -1;
	}

	/**
	 * ignore the last n strokes and just compute the match of the remaining strokes
	 */
	private MatchList recognizeUnaccentedBase (Norm norm, int strokesToIgnore) {
		Norm ret=new Norm();
		// copy all strokes apart from possible accents
		for (int i=0; i<norm.strokes.size()-strokesToIgnore; i++){
			ret.strokes.add(norm.strokes.get(i));
		}
		// The shortened glyph is renormalized so the base is scaled on its own.
		ret.renormalize();
		return recognizeAllStrokes(ret);
	}

	/**
	 * Recognizes a norm; norms without valid strokes yield an empty list.
	 */
	public List<Match> recognizeRaw(Norm norm) {
		if (norm.hasValidStrokes()) {
			return recognizeNontrivial(norm);		
		} else {
			return new ArrayList<Match>();
		}
	}

	private List<Match> recognizeNontrivial(Norm norm) {

		MatchList allStrokesResult=recognizeAllStrokes(norm);
		// Accent stripping is tried only for Latin or Russian modes and only when the full result
		// is bad.
		if (mode.hasAccents()&&allStrokesResult.isBadMatch()) {
			int possibleAccents=possibleAccentStrokes(norm);
			MatchList bestResult=allStrokesResult; // default is 'all strokes'
			for (int nStroke=1;nStroke<=possibleAccents;nStroke++){
				// If no attempt succeeds, the last attempt replaces the all-strokes result rather
				// than keeping the original.
				bestResult=recognizeUnaccentedBase(norm,nStroke);
				// if have a match, then return it if acceptable
				if (!bestResult.isBadMatch()) {
					// Filtering can turn a good result bad, so the check is repeated before
					// accepting.
					bestResult.filterAndAccentify(mode);
					if (!bestResult.isBadMatch()) {
						break;
					}
				}
			}
			allStrokesResult=bestResult;

		}
		// Chinese mode keeps synographs apart; the lower bias decides how merged case pairs are
		// ordered.
		return allStrokesResult.flattenSynographs(mode.hasLowerBias(),!mode.hasChinese());
	}

	public void modeChanged() {
		if (clusterSet==null) {
			return;
		}
		for(FeatureCluster cluster: clusterSet) {
			cluster.getDefiningNorm().modeChanged(mode);
		}
	}

	public RecognizerMode getRecognizerMode() {
		return mode;
	}

}
