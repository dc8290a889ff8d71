package com.nokia.tech.hwr.api;

import com.nokia.tech.hwr.Modes;
import com.nokia.tech.hwr.common.Stroke;
import com.nokia.tech.hwr.logging.HwrLogListener;

import java.util.List;
import java.util.Map;

/**
 * Interface only: it defines no call order between start, addStrokes, confirm and
 * reset, so implementations set those rules.
 */
public interface MulticharRecognizer {

	void start();

	void addStrokes(List<Stroke> strokes);

	void ignoreLast();

	void backspace();

	void injectBlank();

	void confirm();

	void reset();

	Map<Modes, String> getStringResults();

	/**
	 * Gives access to the single-input recognizer behind this one.
	 */
	StrokeBasedRecognizer getBasicRecognizer();
	
	void addHwrLogListener(HwrLogListener listener);
	
	void removeHwrLogListener(HwrLogListener listener);

}
