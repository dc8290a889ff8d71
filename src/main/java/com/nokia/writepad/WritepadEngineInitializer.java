package com.nokia.writepad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nokia.tech.hwr.HwrRecognizerFactory;
import com.nokia.tech.hwr.Modes;
import com.nokia.tech.hwr.io.FeatureClusterReader;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.io.InputStream;
import java.util.EnumSet;

/**
 * Runs on a background thread: loads the recognizer model from the assets, creates the input and
 * the recognizer, then enables the writepad on the UI thread.
 */
final class WritepadEngineInitializer implements Runnable {
    static final String MODEL_ASSET = "bigmodel.s-clusters.dat";

    private final WritepadView view;

    WritepadEngineInitializer(WritepadView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            InputStream in = view.context.getAssets().open(MODEL_ASSET);
            try {
                // NUMERIC also carries '-' and '=', which the pad turns into gestures.
                view.input = new FloatStructuredInput();
                view.recognizer = new StructuredInputRecognizer(view.input,
                        HwrRecognizerFactory.getRecognizer(new FeatureClusterReader(in),
                                EnumSet.of(Modes.LATIN, Modes.NUMERIC)));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(view.tag, "Handwriting engine failed to start", e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        });
    }
}
