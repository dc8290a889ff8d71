package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IHistoryManagerInvoker;

/**
 * Manages history of state changes of an object. In particular, maintains an undo/redo stack of
 * the changes allowing to undo/redo any operation.
 */
public class HistoryManager extends EngineObject
{
  /** Provides direct access to native functions. */
  private static final IHistoryManagerInvoker iHistoryManagerInvoker = new IHistoryManagerInvoker();

  /**
   * Wraps an existing native history manager; every method below forwards to the native side
   * through the shared invoker with this object as the target.
   */
  protected HistoryManager(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  public final boolean canRedo()
  {
    return iHistoryManagerInvoker.canRedo(this);
  }

  public final boolean canUndo()
  {
    return iHistoryManagerInvoker.canUndo(this);
  }

  public final void commit()
  {
    iHistoryManagerInvoker.commit(this);
  }

  public final float getAutoPurgeFactor()
  {
    return iHistoryManagerInvoker.getAutoPurgeFactor(this);
  }

  public final int getMaximumUndoStackDepth()
  {
    return iHistoryManagerInvoker.getMaximumUndoStackDepth(this);
  }

  public final int getUndoStackDepth()
  {
    return iHistoryManagerInvoker.getUndoStackDepth(this);
  }

  public final void preventUndo()
  {
    iHistoryManagerInvoker.preventUndo(this);
  }

  public final void redo()
  {
    iHistoryManagerInvoker.redo(this);
  }

  public final void rollback()
  {
    iHistoryManagerInvoker.rollback(this);
  }

  /**
   * Sets the auto purge factor.
   *
   * @param value the factor, must be greater or equal to 1
   * @throws IllegalArgumentException if {@code value} is lower than 1
   */
  public final void setAutoPurgeFactor(float value)
  {
    // Values below 1 are refused here, before any native call, so the native side only ever
    // receives a factor of at least 1.
    if (value < 1.0F)
      throw new IllegalArgumentException("invalid value: must be greater or equal to 1");

    iHistoryManagerInvoker.setAutoPurgeFactor(this, value);
  }

  /**
   * Sets the maximum depth of the undo stack.
   *
   * @param value the maximum depth, must not be negative
   * @throws IllegalArgumentException if {@code value} is negative
   */
  public final void setMaximumUndoStackDepth(int value)
  {
    // Zero is accepted even though the message says "positive"; only negative depths are refused.
    if (value < 0)
      throw new IllegalArgumentException("invalid value: must be positive");

    iHistoryManagerInvoker.setMaximumUndoStackDepth(this, value);
  }

  /**
   * Starts a group of changes that commit or rollback then ends as one unit.
   */
  public final void startTransaction()
  {
    iHistoryManagerInvoker.startTransaction(this);
  }

  public final void undo()
  {
    iHistoryManagerInvoker.undo(this);
  }
}
