/*
 * Recognisers are initialized once with a Context, then recognise maps stroke lists to results.
 */
package com.nokia.scribble.engine.recogniser;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public interface StrokeBasedRecogniser {

    public void initialize(Context context) throws IOException;

    HashMap recognise(ArrayList strokes);
}
