package com.zensatro.myscript.engine;

/**
 * Indicates that an element has a history manager.
 */
public interface IVersionable extends IEngineObject
{
  /**
   * Gets the history manager attached to this object.
   * 
   * @return the {@link HistoryManager} instance associated with this object.
   */
  HistoryManager getHistoryManager();
}
