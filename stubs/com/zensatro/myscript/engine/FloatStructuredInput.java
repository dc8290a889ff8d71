package com.zensatro.myscript.engine;

import com.nokia.tech.hwr.common.Point;
import com.nokia.tech.hwr.common.Stroke;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native handwriting engine's stroke input (the engine can't be had): keeps the
 * strokes of one character for StructuredInputRecognizer, which hands them to
 * com.nokia.tech.hwr.Recognizer.
 */
public class FloatStructuredInput {

  private final List<Stroke> strokes = new ArrayList<Stroke>();

  public void addStroke(float[] x, float[] y) {
    List<Point> points = new ArrayList<Point>();
    for (int i = 0; i < x.length; i++) {
      points.add(new Point(x[i], y[i], 0f, 0f));
    }
    strokes.add(new Stroke(points));
  }

  public List<Stroke> getStrokes() {
    return strokes;
  }

  public void clear(boolean keepResources) {
    strokes.clear();
  }
}
