package com.nokia.nextui;

import java.util.HashSet;
import java.util.Set;

/**
 * Rejects only application items whose name is in the set; every other item passes.
 */
final class ExcludeAppsFilter implements ItemFilter {

  private Set<String> excluded = new HashSet<String>();

  ExcludeAppsFilter(Set exclude) {
    // Copies the given set, so later changes to it have no effect.
    excluded.addAll(exclude);
  }

  @Override
  public final boolean accepts(NextItem item) {
    return !(item instanceof ApplicationItem) || !excluded.contains(item.name);
  }
}
