/*
 * Turns ink strokes into character matches using a model loaded from an app asset. initialize
 * opens the asset, loads it into a Recognizer and sets its mode; it must run before recognise,
 * which otherwise dereferences a null recognizer. recognise makes two passes over the points: the
 * first finds the global bounding box, and the second scales all strokes uniformly into the unit
 * square, centring the shorter side, and collects them in a fresh Norm. That Norm goes to the
 * Recognizer, and each returned Match is stored in a map from its f field to its ch field.
 */
package com.nokia.scribble.engine.chebyshev.recogniser;

import android.content.Context;

import com.nokia.scribble.engine.recogniser.StrokeBasedRecogniser;
import com.nokia.tech.hwr.LogWriter;
import com.nokia.tech.hwr.Match;
import com.nokia.tech.hwr.Norm;
import com.nokia.tech.hwr.Recognizer;
import com.nokia.tech.hwr.XY;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ink.InkPoint;
import ink.InkStroke;

public class ChebyshevStrokeRecogniser implements StrokeBasedRecogniser, LogWriter {

    // Properties
    private Recognizer recognizer = null;

    private Norm norm = null;
    /**
     * Bounds of the current call's points; the first point of each recognise call resets them, so
     * they keep earlier values only when no points arrive at all.
     */
    private double minX = 0, maxX = 0, minY = 0, maxY = 0;

    @Override
    public final void initialize(Context context) throws IOException {
        String inputFilename = "bigmodel.s-clusters.dat";
        InputStream is;

        is = context.getAssets().open(inputFilename);

        recognizer = new Recognizer();

        recognizer.loadModelData(is);

        recognizer.setMode("latin,numeric");

        recognizer.mode.setLowerBias(true);
    }

    @Override
    public final HashMap recognise(ArrayList strokes) {

        //--- Preprocess the strokes

        norm = new Norm();  // Create normalisation container

        //------------- Compute scaling and translating quantities -----------------//

        boolean normInitialised = false;

        for (int iStroke = 0; iStroke < strokes.size(); iStroke++) {
            InkStroke inkStroke = (InkStroke) strokes.get(iStroke);

            for (int iPoint = 0; iPoint < inkStroke.points.size(); iPoint++) {
                InkPoint p = (InkPoint) inkStroke.points.get(iPoint);

                //------ Determine global extremes to express all points in a global unit square ------//

                if (!normInitialised || p.x < minX) {
                    minX = p.x;
                }

                if (!normInitialised || p.x > maxX) {
                    maxX = p.x;
                }

                if (!normInitialised || p.y < minY) {
                    minY = p.y;
                }

                if (!normInitialised || p.y > maxY) {
                    maxY = p.y;
                }

                normInitialised = true;
            }
        }

        double width = maxX - minX;   // Determine global width and height
        double height = maxY - minY;
        // Worked example: x spanning 10..50 and y spanning 20..40 give scale 40, xTranslation 0
        // and yTranslation 10, so (10,20) maps to (0,0.25) and (50,40) maps to (1,0.75).
        double globalScale = width > height ? width : height;  // Global, uniform scaling factor

        // Zero only when every point coincides; scale 1 with zero translation then maps each point
        // to (0,0) instead of dividing by zero.
        if (globalScale == 0.0) {   // Ensure non-zero scale
            width = height = globalScale = 1;
        }

        double xTranslation = 0.5 * (globalScale - width);     // Global translation
        double yTranslation = 0.5 * (globalScale - height);

        // -----------------------------------------------------------------------------------------
        // Translate and scale the strokes into the global unit square

        for (int iStroke = 0; iStroke < strokes.size(); iStroke++) {
            InkStroke inkStroke = (InkStroke) strokes.get(iStroke);
            ArrayList<XY> vi = new ArrayList<XY>();

            for (int iPoint = 0; iPoint < inkStroke.points.size(); iPoint++) {
                InkPoint p = (InkPoint) inkStroke.points.get(iPoint);

                double xSc = (p.x + xTranslation - minX) / globalScale;
                double ySc = (p.y + yTranslation - minY) / globalScale;
                vi.add(new XY(xSc, ySc));
                norm.nPoints++;
            }

            norm.strokes.add(vi);
            norm.nStrokes++;
        }

        List<Match> matches = recognizer.recognize(norm);

        HashMap result = new HashMap();

        // Matches sharing the same f overwrite each other, and the HashMap keeps no order of the
        // returned list.
        for (Match m : matches) {
            result.put(m.f, m.ch);
        }

        return result;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void write(String logoutput) {
    }

}
