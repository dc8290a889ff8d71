package com.zensatro.myscript.engine;

/**
 * Indicate elements that can be run.
 */
public interface IRunnable extends IEngineObject
{
  /**
   * Runs the current object.
   */
  void run();

  /**
   * Runs the current object.
   * 
   * @param progress a callback to report progress.
   */
  void run(IProgress progress);
}
