/*
 * Builds recognizers from model data. Modes are set before the model is loaded from the reader,
 * and lower bias is enabled afterwards. The multi-character recognizer wraps a single-character
 * one built the same way.
 */
package com.nokia.tech.hwr;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nokia.tech.hwr.io.FeatureClusterReader;

import java.util.EnumSet;

public class HwrRecognizerFactory {
    static public Recognizer getRecognizer(FeatureClusterReader reader,
            EnumSet<Modes> modes) throws InvalidProtocolBufferException {
        Recognizer r = new Recognizer();
        r.getRecognizerMode().setModes(modes);
        r.loadModelData(reader);
        r.setLowerBias(true);

        return r;
    }

    static public MultiCharRecognizer getMulticharRecognizer(
            FeatureClusterReader reader, EnumSet<Modes> modes)
            throws InvalidProtocolBufferException {
        Recognizer r = getRecognizer(reader, modes);
        return new MultiCharRecognizer(r);
    }
}
