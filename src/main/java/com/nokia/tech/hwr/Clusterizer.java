/*
 * Groups handwriting norms into clusters of similar feature vectors. clusterizeAll reads each
 * norm, converts it with the extractor, skips bad ones and passes the rest to addToClusters.
 * addToClusters joins the nearest cluster with the same code:ch key if it is within
 * maxAllowedDistance, or otherwise starts a new cluster that the norm defines. The optional
 * writers and store must be set before clusterizeAll to receive its output, and closeAll should be
 * called afterwards.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.io.ClusterAssigmentWriter;
import com.nokia.tech.hwr.io.FeatureClusterIndexWriter;
import com.nokia.tech.hwr.io.FeaturedNormWriter;
import com.nokia.tech.hwr.io.HwrFileFactory;
import com.nokia.tech.hwr.io.NormReader;
import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Clusterizer {
  private final Extractor extractor;

  private NormDataset normsOut;
  private FeaturedNormWriter featsOut;

  private final ClusterizerParms parms;

  // Key format: code:ch (ch left empty when parms.ignoreCh is set)
  private Map<String, List<FeatureCluster>> index;
  /**
   * nClusters counts clusters created; nNorms counts every norm read, including bad ones.
   */
  private int nClusters;
  private int nNorms;
  private final boolean trace = false;
  private ClusterAssigmentWriter assignmentWriter;
  private FeatureClusterIndexWriter indexWriter;
  private ClusterizerNormId clusterNormIdStore;
  private double maxAllowedDistance;

  public Clusterizer(ClusterizerParms parms) {
    this.parms = parms;
    this.index = new HashMap<>();

    extractor = ExtractorFactory.getExtractor(parms.dir8 ? ExtractorId.DIR8
        : ExtractorId.SFEATURES);

    // fineClusters wins over broadClusters, which wins over dir8. With fineClusters and
    // broadClusters both set, the threshold is 0.01.
    maxAllowedDistance = parms.fineClusters ? 0.01 :
      parms.broadClusters ? 1.0 :
      parms.dir8 ? 0.1:
        0.3;
  }

  public void setAssignmentWriter(ClusterAssigmentWriter assignmentWriter) {
    this.assignmentWriter = assignmentWriter;
  }

  public void setIndexWriter(FeatureClusterIndexWriter indexWriter) {
    this.indexWriter = indexWriter;
  }

  public void setClusterNormsIdStore(ClusterizerNormId clusterNormIdStore) {
    this.clusterNormIdStore = clusterNormIdStore;
  }

  /**
   * For code "a" and ch "x" the key is "a:x", or "a:" with ignoreCh. On a first sighting an empty
   * list is registered, so callers can append to the returned list directly.
   */
  private List<FeatureCluster> getKnownClusters(FeaturedNorm fvNorm) {
    String key = fvNorm.getCode() + ":" + (parms.ignoreCh ? "" :
      fvNorm.getCh());

    List<FeatureCluster> clusters = index.get(key);
    if (clusters == null) {
      clusters = new ArrayList<>();
      index.put(key, clusters);
    }

    return clusters;
  }

  /**
   * Looks up in all presently known clusters and see whether there is any one that is
   * "close" enough to the provided norm.
   *
   * If there are more than one suitable candidate, return that with the smallest
   * distance.
   *
   * @return The most suitable cluster from presently known ones or null
   *  if none is good enough.
   *
   */
  private FeatureCluster getNearestCluster(List<FeatureCluster> clusters,
      FeaturedNorm fvNorm) {
    FeatureCluster nearest = null;
    // The starting value is never compared, because the nearest == null branch always runs first.
    double leastDistance = 0d;
    double distance;

    for (FeatureCluster cluster : clusters) {
      distance = cluster.distanceTo(fvNorm, parms.dir8);

      // A distance equal to the threshold is accepted. Because the comparison below is strict,
      // ties keep the earlier cluster.
      if (distance <= maxAllowedDistance) {
        if (nearest == null) {
          nearest = cluster;
          leastDistance = distance;
        } else if (distance < leastDistance){
          nearest = cluster;
          leastDistance = distance;
        }
      }
    }

    return nearest;
  }

  private void addToClusters(Norm norm, FeaturedNorm fvNorm)
    throws IOException {
    List<FeatureCluster> clusters = getKnownClusters(fvNorm);

    FeatureCluster nearest = getNearestCluster(clusters, fvNorm);
    if (nearest == null) {
      nearest = new FeatureCluster(fvNorm);
      nClusters++;
      // The defining norm and its features are kept only when streaming with an index writer, for
      // saving later.
      if (parms.streamIn && indexWriter != null) {
        normsOut.add(norm);
        featsOut.write(fvNorm);
      }
      clusters.add(nearest);
    } else {
      // Joining an existing cluster only raises its count; its defining norm stays the same.
      nearest.addNormsCount();
    }

    // For a new cluster, the norm is recorded under its own id.
    if (clusterNormIdStore != null) {
      clusterNormIdStore.addEntry(nearest.getDefiningNorm().getId(),
        fvNorm.getId(), fvNorm.getCh());
    }

    if (assignmentWriter != null) {
      assignmentWriter.write(fvNorm.getId(), nearest.getDefiningNorm().getId());
    }
  }

  /**
   * index is not cleared here, so a second call matches new norms against clusters from earlier
   * calls.
   */
  public List<FeatureCluster> clusterizeAll(NormReader reader)
    throws IOException {
    List<FeatureCluster> result;
    normsOut = new NormDataset();
    featsOut = HwrFileFactory.getFeaturedNormWriter(parms.dataset + ".clusters");
    nNorms = 0;
    nClusters = 0;

    while (true) {
      Norm norm = reader.read();
      if (norm == null) {
        break;
      }

      FeaturedNorm fvNorm = extractor.getAsFeaturedNorm(norm);
      nNorms++;
      if ((nNorms % 100000) == 0) {
        System.out.format("(%d chars -> %d keys, %d clusters)%n",
          nNorms, index.size(), nClusters);
      }

      // Bad norms count toward nNorms but get no cluster, store entry or assignment.
      if (!fvNorm.isBad()) {
        addToClusters(norm, fvNorm);
      }
    }

    // The reader is closed here and must not be reused by the caller.
    reader.close();
    result = flattenIndexMap();

    if (indexWriter != null) {
      indexWriter.saveAll(result);

      if (parms.streamIn) {
        normsOut.save(HwrFileFactory.getNormWriter(parms.dataset + ".clusters"));
      }
    }
    // featsOut is closed by each call, not by closeAll.
    featsOut.close();

    System.out.format("Clusterized %d items -> %d keys, %d clusters%n",
      nNorms, index.size(), nClusters);

    return result;
  }

  /**
   * The order of the result follows HashMap iteration, not input order.
   */
  private List<FeatureCluster> flattenIndexMap() {
    List<FeatureCluster> list = new ArrayList<>();

    for (String code : index.keySet()) {
      list.addAll(index.get(code));
    }

    return list;
  }

  /**
   * Closes only the writers given through the setters.
   */
  public void closeAll() throws IOException {
    if (assignmentWriter != null) {
      assignmentWriter.close();
    }

    if (indexWriter != null) {
      indexWriter.close();
    }
  }
}
