package com.nokia.tech.hwr;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A container for feature set data.
 * @see FeatureSet
 * 
 * A dataset contains a list of feature objects.
 */
public class FeatureDataset {
    public List<FeatureSet> data;

    public FeatureDataset() {
        this.data = new ArrayList<FeatureSet>();
    }

    /**
     * load separate feature file per symbol
     *
     * @param filebase base name for file
     * @throws IOException
     */
    public void load(String filebase) throws IOException {

    	// Each line of the file must be one complete JSON FeatureSet.
    	String filename = "../model/" + filebase + ".s-features.json";
        Gson gson = new Gson();
        try (BufferedReader r = new BufferedReader(new FileReader(filename))) {
            String line;

            while ((line = r.readLine()) != null) {
                FeatureSet fs = gson.fromJson(line, FeatureSet.class);
                // Loading appends, so calling load twice keeps both files' entries.
                this.data.add(fs);
            }
        }
        System.out.format("FeatureDataset.FeatureDataset(%s): %d lines%n", filename, this.data.size());
    }
    
    /**
     * Add a single feature object to the dataset
     * @param fs the feature object to add
     */
    public void add(FeatureSet fs) {
    	this.data.add(fs);
    }

    /**
     * save feature set data to a (JSON format) files.
     * Use a standardised file name based on the base name or path prefix.
     * We append '.s-features.json'.
     * The 's-' part indicates that this file contains single symbols.
     * 
     * @param filebase base name for file, for example, 'alpha' or a path
     * @throws IOException
     */
    public void save(String filebase) throws IOException {
        String filename = "../model/" + filebase + ".s-features.json";
        Gson gson = new Gson();
        // An existing file is overwritten, not appended to.
        try (BufferedWriter w = new BufferedWriter(new FileWriter(filename))) {
            for (int i = 0; i < this.data.size(); i++) {
                FeatureSet fs = this.data.get(i);
                String line = gson.toJson(fs);
                w.write(line + "\n");
            }
        }
    }

    /**
     * Clone the dataset,
     * 
     * @return	a shallow copy of this dataset
     */
    public FeatureDataset cloneList() {
        FeatureDataset fds2 = new FeatureDataset();
        for ( int i=0; i<this.data.size(); i++ ) {
        	// Only the list is new. FeatureSet objects are shared, so changing one affects both
        	// datasets.
        	fds2.data.add(this.data.get(i));
        }
        return fds2;
    }
    
}
