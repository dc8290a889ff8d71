package com.zensatro.myscript.hwr;

import com.nokia.tech.hwr.Match;

import java.util.List;

/**
 * Stand-in for the native handwriting engine's candidate list (the engine can't be had): walks the
 * recognizer's matches, best first; the resemblance score is the match confidence.
 */
public class CandidateIterator {

  private final List<Match> matches;
  private int index;

  CandidateIterator(List<Match> matches) {
    this.matches = matches;
  }

  public String getLabel() {
    return String.valueOf(matches.get(index).getChar());
  }

  public float getResemblanceScore() {
    return (float) matches.get(index).getConfidence();
  }

  public boolean isAtEnd() {
    return index >= matches.size();
  }

  public void next() {
    index++;
  }

  public void dispose() {
  }
}
