package com.nokia.tech.hwr;

import com.nokia.tech.hwr.io.HwrFileFactory;
import com.nokia.tech.hwr.io.NormWriter;
import com.nokia.tech.hwr.norms.Norm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the writepad's recognizer model from a stroke data file, one written sample a line:
 * the character, then its strokes' points "x,y" in screen pixels, strokes separated by ';'.
 * Usage: ModelBuilder STROKE_FILE BASE_DIR; writes BASE_DIR/model/bigmodel.norm.json and
 * BASE_DIR/model/bigmodel.s-clusters.dat (the asset) with its JSON view.
 */
public class ModelBuilder {
    static final String DATASET = "bigmodel";

    public static void main(String[] args) throws IOException {
        HwrFileFactory.setBasePath(args[1]);
        new File(args[1], "model").mkdirs();

        NormWriter normWriter = HwrFileFactory.getNormWriter(DATASET);
        BufferedReader in = new BufferedReader(new FileReader(args[0]));
        int count = 0;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().isEmpty()) {
                continue;
            }
            Norm norm = new Norm();
            norm.ch = line.substring(0, 1);
            norm.id = norm.ch + "-" + (++count);
            for (String stroke : line.substring(2).split(";")) {
                List<XY> points = new ArrayList<XY>();
                for (String point : stroke.trim().split("\\s+")) {
                    String[] xy = point.split(",");
                    points.add(new XY(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
                }
                norm.strokes.add(points);
            }
            // Clusterizer takes the norms as they come: scale them into the unit square first, as
            // the recognizer does with written glyphs.
            norm.renormalize();
            normWriter.write(norm);
        }
        in.close();
        normWriter.close();

        ClusterizerParms parms = new ClusterizerParms();
        parms.dataset = DATASET;
        parms.dir8 = false;
        Clusterizer clusterizer = new Clusterizer(parms);
        List<FeatureCluster> clusters = clusterizer.clusterizeAll(HwrFileFactory.getNormReader(DATASET));
        clusterizer.closeAll();
        HwrFileFactory.getFeatureClusterWriter(DATASET).saveAll(clusters);
    }
}
