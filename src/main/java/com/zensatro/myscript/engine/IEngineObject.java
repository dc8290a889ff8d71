package com.zensatro.myscript.engine;

/**
 * Base interface for all engine wrappers.
 */
public interface IEngineObject extends IDisposable
{
  /**
   * Returns the engine that contains this object.
   *
   * @return the {@link Engine} that contains this object
   */
  Engine getEngine();

  /**
   * Returns the native object reference.
   *
   * @return the handle on the inner native object
   */
  long getNativeReference();
}
