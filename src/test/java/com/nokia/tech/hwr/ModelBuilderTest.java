/*
 * Rebuilds the handwriting model by running ModelBuilder.main on the stroke data asset, with
 * output going to a temporary folder. It then reads the rebuilt and the shipped s-clusters files
 * through FeatureClusterReader and compares them as sorted lines. The paths are relative, so the
 * test needs the project directory as its working directory.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.io.FeatureClusterReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The README's rebuild: training on the shipped stroke data gives the shipped model asset.
 */
public class ModelBuilderTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * One line per cluster, made of its defining norm's character, code and vector. Sorting makes
   * the order of clusters in the file irrelevant.
   */
  private static List<String> clusters(File model) throws IOException {
    List<String> found = new ArrayList<String>();
    try (InputStream in = new FileInputStream(model)) {
      for (FeatureCluster cluster : new FeatureClusterReader(in).readAll()) {
        found.add(cluster.getDefiningNorm().getCh() + " " + cluster.getDefiningNorm().getCode()
            + " " + Arrays.toString(cluster.getDefiningNorm().getVector()));
      }
    }
    Collections.sort(found);
    return found;
  }

  @Test
  public void theStrokeDataTrainsTheShippedModel() throws IOException {
    ModelBuilder.main(new String[] {"src/main/assets/bigmodel.strokes.txt", dir.getRoot().getPath()});
    List<String> rebuilt = clusters(new File(dir.getRoot(), "model/bigmodel.s-clusters.dat"));
    assertEquals(clusters(new File("src/main/assets/bigmodel.s-clusters.dat")), rebuilt);
    // Each line starts with its cluster's character, so this counts the distinct characters, which
    // must be 38.
    assertEquals(38, rebuilt.stream().map(c -> c.charAt(0)).distinct().count());
  }
}
