/*
 * Stores a list of feature clusters, each a character, a code string and a centroid vector, and
 * moves it to and from files under ../model. save always writes one JSON line per cluster plus a
 * binary .dat file. The static useProtoBuffers flag, shared by every instance, chooses whether
 * that binary file is a protobuf message or a hand-written data stream. load reads whichever
 * format the flag currently selects, so the flag must match the format the file was written in.
 */
package com.nokia.tech.hwr;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A dataset of feature clusters.
 * 
 * See the FeatureCluster class.
 */
public class ClusterDataset {
    /**
     * Null until load runs or a caller assigns it; save iterates it directly.
     */
    public List<FeatureCluster> clusters;

    public static boolean useProtoBuffers = true;

    public ClusterDataset() {
    }

    /**
     * Save a cluster dataset into a prespecified file.
     * 
     * @param basename		the name of the output files (in model folder) will be "basename.s-clusters.json" and "basename.s-clusters.dat"
     * @throws IOException
     */
    public void save(String basename) throws IOException {
        String filename = "../model/" + basename + ".s-clusters.json";

        BufferedWriter w = new BufferedWriter(new FileWriter(filename));
        Gson gson = new Gson();

        FileOutputStream fos = null;
        DataOutputStream dos = null;

        String binfile = "../model/" + basename + ".s-clusters.dat";

        fos = new FileOutputStream(binfile);
        dos = new DataOutputStream(fos);

        // Only the hand-written format needs a leading count; the protobuf message carries its own
        // list length.
        if ( !useProtoBuffers )
            dos.writeInt(this.clusters.size());

        ClusterDatasetBuffers.ClusterDataset.Builder pbs = ClusterDatasetBuffers.ClusterDataset.newBuilder();

        for ( FeatureCluster c : clusters) {
            String line = gson.toJson(c);
            w.write(line + "\n");

            if ( useProtoBuffers ) {
                ClusterDatasetBuffers.Cluster.Builder pb = ClusterDatasetBuffers.Cluster.newBuilder();
                pb.setCh(c.ch);
                pb.setCode(c.code);
                // The protobuf path narrows each centroid value to float, so values reloaded from
                // it can differ from the originals, while the other path writes full doubles.
                for ( int i = 0; i < c.centroid.length; i++ ) {
                    pb.addFvElement((float) c.centroid[i]);
                }
                pbs.addCluster(pb.build());
            } else {
                dos.writeUTF(c.ch);
                dos.writeUTF(c.code);
                dos.writeInt(c.centroid.length);
                for ( int i = 0; i < c.centroid.length; i++ )
                    dos.writeDouble(c.centroid[i]);
            }
        }

        w.close();

        // The protobuf message is written in one piece straight to fos, after the loop has added
        // every cluster.
        if ( useProtoBuffers )
            pbs.build().writeTo(fos);

        fos.close();
    }

    /**
     * Load a cluster dataset from an input stream.
     * 
     * @param is		the input stream
     * @throws IOException
     */
    public void load(InputStream is) throws IOException {
        if ( useProtoBuffers ) {
            loadFromProtoBuffers(is);
        } else {    // serialized
            loadFromSerialized(is);
        }
    }

    private void loadFromProtoBuffers(InputStream is) throws InvalidProtocolBufferException {
        ClusterDatasetBuffers.ClusterDataset pbs = ClusterDatasetBuffers.ClusterDataset.parseFrom(is);

        this.clusters = new ArrayList<FeatureCluster>();

        for ( ClusterDatasetBuffers.Cluster pb : pbs.getClusterList() ) {
            FeatureCluster c = new FeatureCluster();
            c.ch = pb.getCh();
            c.code = pb.getCode();
            List<Float> l = pb.getFvElementList();
            c.centroid = new double[l.size()];
            int i = 0;
            for ( Float f : l) {
                c.centroid[i++] = f;
            }
            this.clusters.add(c);
        }
    }

    /**
     * Reads the layout save writes in this mode: an int count, then per cluster two UTF strings,
     * an int length and that many doubles.
     */
    private void loadFromSerialized(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);

        this.clusters = new ArrayList<FeatureCluster>();

        int num1 = dis.readInt();

        for ( int c1 = 0; c1 < num1; c1++ ) {
            FeatureCluster fs = new FeatureCluster();
            fs.ch = dis.readUTF();
            fs.code = dis.readUTF();

            int numFeatures = dis.readInt();

            fs.centroid = new double[numFeatures];

            // Eight bytes per double, so 512 features need 4096 bytes; readFully throws
            // EOFException if the stream ends early.
            byte[] b = new byte[numFeatures << 3];
            dis.readFully(b);
            // ByteBuffer reads big-endian by default, the same byte order
            // DataOutputStream.writeDouble uses.
            ByteBuffer bb = ByteBuffer.wrap(b);

            int ix = 0;
            for ( int i = 0; i < numFeatures; i++) {
                fs.centroid[i] = bb.getDouble(ix);
                ix += 8;
            }

            this.clusters.add(fs);
        }

        // Closing the DataInputStream also closes the caller's stream, which the protobuf path
        // leaves open.
        dis.close();
    }
}
