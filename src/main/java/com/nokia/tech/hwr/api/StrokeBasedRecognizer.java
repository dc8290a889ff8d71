/*
 * Declares a recognizer that maps a list of strokes to a list of Match results. It has a settable
 * EnumSet of Modes and log listeners that can be added or removed.
 */
package com.nokia.tech.hwr.api;

import com.nokia.tech.hwr.Match;
import com.nokia.tech.hwr.Modes;
import com.nokia.tech.hwr.common.Stroke;
import com.nokia.tech.hwr.logging.HwrLogListener;

import java.util.EnumSet;
import java.util.List;

public interface StrokeBasedRecognizer {

	List<Match> recognize(List<Stroke> strokes);

	EnumSet<Modes> getModes();

	void setModes(EnumSet<Modes> modes);
	
	void addHwrLogListener(HwrLogListener listener);
	
	void removeHwrLogListener(HwrLogListener listener);

}
