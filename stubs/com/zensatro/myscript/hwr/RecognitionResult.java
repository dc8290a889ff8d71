package com.zensatro.myscript.hwr;

import com.nokia.tech.hwr.Match;

import java.util.List;

/**
 * Stand-in for the native handwriting engine's result (the engine can't be had): the ranked
 * matches of com.nokia.tech.hwr.Recognizer.
 */
public class RecognitionResult {

  private final List<Match> matches;

  RecognitionResult(List<Match> matches) {
    this.matches = matches;
  }

  public CandidateIterator getCandidates() {
    return new CandidateIterator(matches);
  }

  public void dispose() {
  }
}
