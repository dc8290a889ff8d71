package com.nokia.tech.hwr;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nokia.tech.hwr.api.StrokeBasedRecognizer;
import com.nokia.tech.hwr.common.Stroke;
import com.nokia.tech.hwr.io.FeatureClusterReader;
import com.nokia.tech.hwr.logging.HwrLogListener;
import com.nokia.tech.hwr.logging.LogDispatcher;
import com.nokia.tech.hwr.logging.events.RecognitionLogEntry;
import com.nokia.tech.hwr.norms.Norm;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A recognition service to be used for <em>single</em> character scope.
 *
 */
public class Recognizer implements StrokeBasedRecognizer {

	private LogDispatcher logDispatcher = new LogDispatcher();
	private RecognizerInternal rec;
	private RecognizerMode mode;

	/**
	 * Constructs a new instance of recognizer.
	 *
	 */
	public Recognizer() {
		rec=new RecognizerInternal();
		// Shares the internal mode object, so setModes here triggers cluster modeChanged updates
		// in rec.
		mode=rec.getRecognizerMode();
	}


	public RecognizerInternal getRecognizer() {
		return rec;
	}

	public RecognizerMode getRecognizerMode() {
		return mode;
	}

	public void loadModelData(FeatureClusterReader clusterReader) throws InvalidProtocolBufferException{
		rec.loadModel(clusterReader);
	}

	public void setLowerBias(boolean bias) {
		mode.setLowerBias(bias);
	}
	
	public boolean hasLowerBias() {
		return mode.hasLowerBias();
	}
	
	public List<Match> recognizeRaw(Norm n) {
		List<Match> matches = rec.recognizeRaw(n);
		logRecognition(n, matches);
		return matches;
	}
	
	/**
	 * Recognizes the given strokes. Trivial input yields an empty list.
	 *
	 * @param strokes the stroke list
	 * @return the list of matches
	 */
	@Override
	public List<Match> recognize(List<Stroke> strokes) {
		// Unlike recognizeRaw, this path does not log the recognition.
		Norm n = new Norm(strokes);
		if (n.isTrivial()) return new ArrayList<>();
		n.renormalize();
		return rec.recognizeRaw(n);
	}

	/**
	 * Set recognition modes. Warning: stateful, not thread-safe.
	 */
	@Override
	public void setModes(EnumSet<Modes> modes) {
		// The set is stored by reference, not copied; changing it afterwards changes the active
		// modes without triggering modeChanged.
		mode.setModes(modes);
	}

	/**
	 * Get current recognition modes
	 */
	@Override
	public EnumSet<Modes> getModes() {
		return mode.getModes();
	}

	/**
	 * Adds diagnostic logging listener
	 * 
	 * @param hwrLogListener diagnostic logging listener
	 */
	@Override
	public void addHwrLogListener(HwrLogListener hwrLogListener) {
		logDispatcher.addHwrLogListener(hwrLogListener);
	}

	/**
	 * Removes diagnostic logging listener
	 * 
	 * @param hwrLogListener diagnostic logging listener
	 */
	@Override
	public void removeHwrLogListener(HwrLogListener hwrLogListener) {
		logDispatcher.removeHwrLogListener(hwrLogListener);
	}

	private void logRecognition(Norm n, List<Match> matches) {
		logDispatcher.dispatch(new RecognitionLogEntry(getRecognizerMode().toString(), hasLowerBias(), n, matches));
	}

	
}
