package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IIteratorInvoker;

/**
 * Base class for an Iterator.
 */
public abstract class Iterator extends EngineObject
{
  /** Provides direct access to native functions. */
  private static final IIteratorInvoker iIteratorInvoker = new IIteratorInvoker();

  protected Iterator(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Defines the end condition.
   * <p>
   * The end condition can be used to control a <code>while</code> loop.
   * </p>
   *
   * @return <code>true</code> if this iterator is at its end, otherwise <code>false</code>
   */
  public boolean isAtEnd()
  {
    // Loops are expected to test this before reading and to call next only while it is false.
    return iIteratorInvoker.isAtEnd(this);
  }

  /**
   * Moves on to the next element of the iteration.
   */
  public void next()
  {
    iIteratorInvoker.next(this);
  }
}
