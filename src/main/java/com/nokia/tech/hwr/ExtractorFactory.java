/*
 * Hands out one lazily created instance per extractor kind, held in static fields so every caller
 * asking for the same id shares the same object. A null id makes the switch throw
 * NullPointerException.
 */
package com.nokia.tech.hwr;

public class ExtractorFactory {
  private static ExtractorSFeatures extractorSFeatures;
  private static ExtractorDir8 extractorDir8;

  public static Extractor getExtractor(ExtractorId extractorId) {
    Extractor r = null;

    switch (extractorId) {
      case SFEATURES: {
        if (extractorSFeatures == null) {
          extractorSFeatures = new ExtractorSFeatures();
        }
        r = extractorSFeatures;
        break;
      }
      case DIR8: {
        if (extractorDir8 == null) {
          extractorDir8 = new ExtractorDir8();
        }
        r = extractorDir8;
        break;
      }
    }

    return r;
  }
}
