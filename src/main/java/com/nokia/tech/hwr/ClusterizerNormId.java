/*
 * Records, for each cluster id, the norm id and ch pairs in the order they are added.
 * getForCluster returns that stored list itself, or null for an unknown cluster id.
 */
package com.nokia.tech.hwr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterizerNormId {
  private Map<String, List<NormIdCh>> clusterToNorms = new HashMap<>();

  public void addEntry(String clusterId, String normId, String ch) {
    List<NormIdCh> list = clusterToNorms.get(clusterId);

    if (list == null) {
      list = new ArrayList<>();
      clusterToNorms.put(clusterId, list);
    }

    list.add(new NormIdCh(normId, ch));
  }

  public List<NormIdCh> getForCluster(String clusterId) {
    return clusterToNorms.get(clusterId);
  }
}
