package com.nokia.tech.hwr;

/**
 * Plain flags read by Clusterizer; dataset is the base name for the ".clusters" output files.
 */
public class ClusterizerParms {
  public String dataset;
  public boolean streamIn;

  // true means clusterize across chars
  public boolean ignoreCh;
  public boolean dir8;
  public boolean broadClusters;
  public boolean fineClusters;
}
