/*
 * Each extractor kind has a short id that serves both as its Gson serialized name and as the input
 * to fromString, which scans all values and returns null when none matches.
 */
package com.nokia.tech.hwr;

import com.google.gson.annotations.SerializedName;

public enum ExtractorId {
  @SerializedName("s") SFEATURES("s"),
  @SerializedName("d8") DIR8("d8");

  private final String id;

  private ExtractorId(String id) {
    this.id = id;
  }

  public final String getId() {
    return id;
  }

  public static ExtractorId fromString(String id) {
    ExtractorId result = null;
    for (ExtractorId extractorId : values()) {
      if(extractorId.id.equals(id)) {
        result = extractorId;
        break;
      }
    }

    return result;
  }
}
