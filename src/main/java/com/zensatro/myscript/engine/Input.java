package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IInputInvoker;

/**
 * Provides abstraction of an object that gives access to some basic input data like strokes.
 */
public abstract class Input extends EngineObject implements IInput
{
  /** Provides direct access to native functions. */
  private static final IInputInvoker iInputInvoker = new IInputInvoker();

  /**
   * Wraps an existing native input; clearing is shared by every subclass and cannot be overridden.
   */
  protected Input(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /** {@inheritDoc} */
  public final void clear(boolean invalidate)
  {
    // The invalidate flag is passed through unchanged to the native side.
    iInputInvoker.clear(this, invalidate);
  }
}
