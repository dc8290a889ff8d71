/*
 * Turns path templates into concrete file paths by substituting a shared static base path and a
 * dataset name, then opens the matching reader or writer. Cluster, feature and norm files sit
 * under model, while index files sit under data/views. Each getter reads basePath at call time, so
 * setBasePath affects every later getter. For the norm reader and both norm writers, a null
 * dataset selects standard input or output instead of a file.
 */
package com.nokia.tech.hwr.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class HwrFileFactory {

	private static final String FEATURE_CLUSTER_INDEX_JSON =
			"@@BASE@@/data/views/@@DATASET@@.clusters.index.json";
	private static final String FEATURE_CLUSTER_DAT = "@@BASE@@/model/@@DATASET@@.s-clusters.dat";
	private static final String FEATURE_CLUSTER_JSON = "@@BASE@@/model/@@DATASET@@.s-clusters.json";
	private static final String NORM_INDEX_JSON = "@@BASE@@/data/views/@@DATASET@@.index.json";
	private static final String NORM_JSON = "@@BASE@@/model/@@DATASET@@.norm.json";
	private static final String FEATURE_SET_JSON = "@@BASE@@/model/@@DATASET@@.s-features.json";
	private static final String CLUSTER_ASSIGMENT_JSON = "@@BASE@@/model/@@DATASET@@.assignments.json";

	/**
	 * Defaults to the working directory. It is static, so one value is shared by all getters.
	 */
	private static String basePath = ".";

	public static void setBasePath(String basePath) {
		HwrFileFactory.basePath = basePath;
	}

	/**
	 * With basePath "/data" and dataset "train", NORM_JSON resolves to
	 * /data/model/train.norm.json.
	 */
	private static String fullQualified(String basename, String dataset) {
		String name = basename.replace("@@BASE@@", basePath);
		// A null dataset makes String.replace throw NullPointerException. The norm getters test
		// for null first and never reach this call with it.
		name = name.replace("@@DATASET@@", dataset);
		return name;
	}

	public static FeatureClusterWriter getFeatureClusterWriter(String dataset) throws IOException {
		String jsonPath = fullQualified(FEATURE_CLUSTER_JSON, dataset);
		// FileWriter creates or truncates the file, so an existing cluster JSON file is emptied as
		// soon as this runs.
		BufferedWriter writer = new BufferedWriter(new FileWriter(jsonPath));
		String datPath = fullQualified(FEATURE_CLUSTER_DAT, dataset);
		FileOutputStream binWriter = new FileOutputStream(datPath);
		return new FeatureClusterWriter(writer, binWriter);
	}

	public static FeatureClusterIndexWriter getFeatureClusterIndexWriter(String dataset) throws IOException {
		String indexPath = fullQualified(FEATURE_CLUSTER_INDEX_JSON, dataset);
		BufferedWriter writer = new BufferedWriter(new FileWriter(indexPath));
		return new FeatureClusterIndexWriter(writer);
	}

	public static FeatureClusterReader getFeatureClusterReader(String dataset) throws FileNotFoundException {
		// Reads the binary .dat file that getFeatureClusterWriter writes, not its JSON copy.
		String clusterPath = fullQualified(FEATURE_CLUSTER_DAT, dataset);
		FileInputStream in = new FileInputStream(clusterPath);
		return new FeatureClusterReader(in);
	}

	public static NormReader getNormReader(String dataset) throws FileNotFoundException {
		if (dataset == null) {
			// Closing the returned reader, as NormReader.readAll does, also closes System.in.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			return new NormReader(in);
		}
		String indexPath = fullQualified(NORM_JSON, dataset);
		BufferedReader in = new BufferedReader(new FileReader(indexPath));
		return new NormReader(in);
	}

	public static NormWriter getNormWriter(String dataset) throws IOException {
		if (dataset == null) {
			// shouldClose false makes NormWriter.close only flush, so System.out stays usable
			// afterwards.
			return new NormWriter(new OutputStreamWriter(System.out),false);
		}
		String indexPath = fullQualified(NORM_JSON, dataset);
		BufferedWriter out = new BufferedWriter(new FileWriter(indexPath));
		// Uses the same NORM_JSON template as getNormReader, so getNormReader(dataset) reads back
		// what this writes.
		return new NormWriter(out,true);
	}

	public static NormWriter getNormIndexWriter(String dataset) throws IOException {
		if (dataset == null) {
			return new NormWriter(new OutputStreamWriter(System.out),false);
		}
		// Unlike getNormWriter, this targets the data/views index file, though it returns the same
		// NormWriter type.
		String indexPath = fullQualified(NORM_INDEX_JSON, dataset);
		BufferedWriter out = new BufferedWriter(new FileWriter(indexPath));
		return new NormWriter(out,true);
	}

	public static FeaturedNormWriter getFeaturedNormWriter(String dataset) throws IOException {
		// getFeaturedNormReader resolves the same template, so it reads what this writer produced
		// once closed.
		String featuredNormPath = fullQualified(FEATURE_SET_JSON, dataset);
		BufferedWriter out = new BufferedWriter(new FileWriter(featuredNormPath));
		return new FeaturedNormWriter(out);
	}

	public static FeaturedNormReader getFeaturedNormReader(String dataset) throws FileNotFoundException {
		String featuredNormPath = fullQualified(FEATURE_SET_JSON, dataset);
		BufferedReader in = new BufferedReader(new FileReader(featuredNormPath));
		return new FeaturedNormReader(in);
	}

	public static ClusterAssigmentWriter getClusterAssignmentWriter(String dataset) throws IOException {
		String assigmentsPath = fullQualified(CLUSTER_ASSIGMENT_JSON, dataset);
		BufferedWriter out = new BufferedWriter(new FileWriter(assigmentsPath));
		return new ClusterAssigmentWriter(out);
	}

}
