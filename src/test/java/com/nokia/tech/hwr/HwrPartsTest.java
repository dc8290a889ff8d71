package com.nokia.tech.hwr;

import com.nokia.tech.hwr.common.Point;
import com.nokia.tech.hwr.common.Stroke;
import com.nokia.tech.hwr.norms.Norm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parts of the handwriting code that the writepad tests don't show on their own. */
public class HwrPartsTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void aSavedGlyphIndexLoadsAgain() throws Exception {
    // the index names its file below the working directory; here it lives in a scratch folder
    Field filename = GlyphIndex.class.getDeclaredField("filename");
    filename.setAccessible(true);
    String path = new File(dir.getRoot(), "letters.index.json").getPath();
    GlyphIndex saved = new GlyphIndex();
    filename.set(saved, path);
    saved.data.add(new GlyphIndexEntry("g1", "A"));
    saved.save();
    GlyphIndex loaded = new GlyphIndex();
    filename.set(loaded, path);
    loaded.load();
    assertEquals("g1 A", loaded.data.get(0).id + " " + loaded.data.get(0).ch);
  }

  @Test
  public void aLineIsInterpolatedByArcLength() {
    // values 0, 1, 2 at arc lengths 0, 1, 3: the arc's middle, 1.5, is a quarter of the way on
    // from the second sample
    ExtractorLine line = new ExtractorLine(Arrays.asList(0.0, 1.0, 2.0), Arrays.asList(0.0, 1.0, 3.0));
    assertEquals(1.25, line.eval(0.0), 1e-9);
  }

  @Test
  public void aLoopRightAfterASharpTurnIsFound() {
    // a short tick down, a sharp turn back up, and a small loop that the long tail closes
    int[] xy = {120, 140, 120, 160, 80, 60, 140, 80, 80, 220};
    List<Point> points = new ArrayList<Point>();
    for (int i = 0; i < xy.length; i += 2) {
      points.add(new Point(xy[i], xy[i + 1], 0, 0));
    }
    Norm norm = new Norm(Collections.singletonList(new Stroke(points)));
    norm.renormalize();
    String code = new ExtractorSFeatures().getAsFeaturedNorm(norm).getCode();
    assertTrue(code, code.contains("o"));
  }
}
