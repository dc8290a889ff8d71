package com.zensatro.myscript.hwr;

import com.nokia.tech.hwr.Recognizer;
import com.zensatro.myscript.engine.FloatStructuredInput;

/**
 * Stand-in for the native handwriting engine's recognizer (the engine can't be had): run() hands
 * the input's strokes to the project's own com.nokia.tech.hwr.Recognizer.
 */
public class StructuredInputRecognizer {

  private final FloatStructuredInput input;
  private final Recognizer recognizer;
  private RecognitionResult result;

  public StructuredInputRecognizer(FloatStructuredInput input, Recognizer recognizer) {
    this.input = input;
    this.recognizer = recognizer;
  }

  public void run() {
    result = new RecognitionResult(recognizer.recognize(input.getStrokes()));
  }

  public RecognitionResult getResult() {
    return result;
  }

  public void clear(boolean keepResources) {
    result = null;
  }
}
