package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IStructuredInputInvoker;

/**
 * Base class of inputs accepting structured input.
 */
public abstract class StructuredInput extends Input implements IStructuredInput
{
  /** Provides direct access to native functions. */
  private static final IStructuredInputInvoker iStructuredInputInvoker = new IStructuredInputInvoker();

  /**
   * Creates a new instance of inner object.
   * 
   * @param nativeReference the reference to inner native object
   * @param engine the parent engine
   */
  StructuredInput(Engine engine, long nativeReference)
  {
    // Package-private, so only classes in this package can extend it.
    super(engine, nativeReference);
  }

  /** {@inheritDoc} */
  public final void addString(final Charset charset, final byte[] str)
  {
    // The bytes are decoded with the given charset on the native side.
    iStructuredInputInvoker.addString(this, charset, str);
  }

  /** {@inheritDoc} */
  public final void addString(final String str)
  {
    iStructuredInputInvoker.addString(this, str);
  }

  /** {@inheritDoc} */
  public final void endInputUnit(final InputUnit type)
  {
    // The type must match the one given to the matching startInputUnit call.
    iStructuredInputInvoker.endInputUnit(this, type);
  }

  /** {@inheritDoc} */
  public final void setHandwritingRecommendations(final HandwritingRecommendations object)
  {
    iStructuredInputInvoker.setHandwritingRecommendations(this, object);
  }

  /** {@inheritDoc} */
  public final void startInputUnit(final InputUnit type)
  {
    // Opens a unit that a later endInputUnit with the same type closes.
    iStructuredInputInvoker.startInputUnit(this, type);
  }
}
