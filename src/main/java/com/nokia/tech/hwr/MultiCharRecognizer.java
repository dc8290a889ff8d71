package com.nokia.tech.hwr;

import com.nokia.tech.hwr.api.MulticharRecognizer;
import com.nokia.tech.hwr.api.StrokeBasedRecognizer;
import com.nokia.tech.hwr.common.Stroke;
import com.nokia.tech.hwr.logging.HwrLogListener;
import com.nokia.tech.hwr.logging.LogDispatcher;
import com.nokia.tech.hwr.logging.events.EventLogEntry;
import com.nokia.tech.hwr.logging.events.StringMatchLogEntry;
import com.nokia.tech.hwr.norms.Norm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi character recognition service for strings such as
 * <code>Da123Shor</code>, which may mix Latin, Cyrillic and digits.
 * It reuses a {@link Recognizer} and aggregates results per mode.
 */
public class MultiCharRecognizer implements MulticharRecognizer {

	/**
	 * Null until the first recalculate(); getStringResults() returns an empty map in that case.
	 */
	private List<StringMatch> lastStringResults; // holds last cached string results
	private StringMatchCalculator stringMatchCalculator = new StringMatchCalculator();

	protected Recognizer recognizer;

	/**
	 * Create new multi character recognizer.
	 *
	 * @param recognizer the underlying single character recognizer
	 */
	public MultiCharRecognizer(Recognizer recognizer) {
		// The recognizer's mode set also drives per-mode string building, so changing its modes
		// changes which strings come out at the next recalculate().
		this.recognizer = recognizer;
	}

	/**
	 * Start a blank context.
	 * <br><b>NOTES:</b>
	 * <ul>
	 * <li>It only makes sense to call this when the strokes drawn so far are discarded
	 * (i.e., if you had a previous {@link #addStrokes(List)} call without a
	 * subsequent {@link #ignoreLast()} or {@link #confirm()}. However, it does
	 * no harm to call it, so if in doubt then call this before adding strokes.
	 * </ul>
	 */
	@Override
	public void start() {
		resetStringContext();
		logStringContextEvent("start");
	}

	/**
	 * The same as {@link #start()}, but tagged differently in the log.
	 */
	@Override
	public void reset() {
		// Logs before resetting, while start() logs after; listeners see the two events in
		// opposite order relative to the cleared StringMatchLogEntry.
		logStringContextEvent("reset");
		resetStringContext();
	}

	/**
	 * Adds new stroke to string context.
	 *
	 * @param strokes list of strokes
	 */
	@Override
	public void addStrokes(List<Stroke> strokes) {
		Norm n = new Norm(strokes);
		// Trivial input adds nothing to the context, so no recalculation or log event happens for
		// it.
		if (n.isTrivial()) return;
		addNorm(n);
	}

	/**
	 * Add the Norm to the internal string context, and recalculate string results.
	 * 
	 * @param n the norm to recognize
	 */
	public void addNorm(Norm n) {
		// Mutates the caller's norm before recognition.
		n.renormalize();
		addResultToStringContext(recognizer.recognizeRaw(n));
	}

	/**
	 * Like {@link #backspace()}, but tagged differently in the log.
	 */
	@Override
	public void ignoreLast() {
		logStringContextEvent("ignoreLast");
		backspaceStringContext(); // delete the last character in the string context
	}

	/**
	 * Deletes the last character of each string mode, and
	 * recalculates the string matches.
	 */
	@Override
	public void backspace() {
		logStringContextEvent("backspace");
		backspaceStringContext();
	}

	/**
	 * Pushes a space with confidence 1.0 as its only candidate, so it survives only for modes
	 * whose alphabet accepts ' '; none of the Modes do, so it ends each mode's string at
	 * that position.
	 */
	@Override
	public void injectBlank() {
		logStringContextEvent("blank");
		List<Match> matches = new ArrayList<Match>();
		// With a single candidate at 1.0 there is nothing to rank, so the space either leads or is
		// dropped.
		matches.add(new Match(' ', 1.0));
		addResultToStringContext(matches);
	}

	/**
	 * Confirms the last character of each string mode, and
	 * resets the string context.
	 */
	@Override
	public void confirm() {
		logStringContextEvent("confirm");
		resetStringContext();
	}

	/**
	 * Gets the last calculated string recognition results. This is calculated
	 * each time the string context changes.
	 *
	 * @return recognized string match
	 */
	@Override
	public Map<Modes, String> getStringResults() {
		Map<Modes, String> mapResults = new HashMap<Modes, String>();

		if (lastStringResults == null) {
			return mapResults;
		}

		for (StringMatch stringMatch : lastStringResults) {
			mapResults.put(stringMatch.mode, stringMatch.str);
		}
		return mapResults;
	}

	/**
	 * Adds diagnostic logging listener
	 * 
	 * @param hwrLogListener diagnostic logging listener
	 */
	@Override
	public void addHwrLogListener(HwrLogListener hwrLogListener) {
		// Registers on both dispatchers so per-character recognition entries reach the same
		// listener as string events.
		logDispatcher.addHwrLogListener(hwrLogListener);
		recognizer.addHwrLogListener(hwrLogListener);
	}

	/**
	 * Removes diagnostic logging listener
	 * 
	 * @param hwrLogListener diagnostic logging listener
	 */
	@Override
	public void removeHwrLogListener(HwrLogListener hwrLogListener) {
		logDispatcher.removeHwrLogListener(hwrLogListener);
		recognizer.removeHwrLogListener(hwrLogListener);
	}

	private void resetStringContext() {
		stringMatchCalculator.resetResults();
		recalculate();
	}

	private void addResultToStringContext(List<Match> result) {
		stringMatchCalculator.addResult(result);
		recalculate();
	}

	private void backspaceStringContext() {
		stringMatchCalculator.removeLastResult();
		recalculate();
	}

	/**
	 * Every context change runs this, and it may drop trailing results from the calculator's
	 * stack, so a later backspace can remove an earlier character.
	 */
	private void recalculate() {
		lastStringResults = stringMatchCalculator.recalculate(recognizer.getRecognizerMode().getModes());
		logStringMatchEvent(lastStringResults);
	}

	private void logStringMatchEvent(List<StringMatch> lastStringMatches) {
		logDispatcher.dispatch(new StringMatchLogEntry(lastStringMatches));
	}

	private void logStringContextEvent(String context) {
		logDispatcher.dispatch(new EventLogEntry(context));
	}

	/**
	 * Return the basic recognizer. Use this to customise modes.
	 *
	 * @return the basic recogniser
	 */
	@Override
	public StrokeBasedRecognizer getBasicRecognizer() {
		return recognizer;
	}

	/**
	 * Initialised at field declaration, so it exists before the constructor body runs.
	 */
	private LogDispatcher logDispatcher = new LogDispatcher();

}
