package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IInputCharacterInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

/**
 * Wraps a "character" to recognize, given as a list of alternates.
 */
public final class InputCharacter extends EngineObject
{
  /** Provides direct access to native functions. */
  private static final IInputCharacterInvoker iInputCharacterInvoker = new IInputCharacterInvoker();

  /**
   * Creates an instance of the inner object.
   * 
   * @param nativeReference the reference to inner native object
   * @param engine the parent engine
   */
  InputCharacter(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Creates a new {@link InputCharacter} bound to the specified engine.
   * 
   * @param engine the engine of the character
   * @return the new input character
   * @throws NullPointerException if {@code engine} is null
   */
  public static final InputCharacter create(Engine engine)
  {
    // Checked before the native reference is read, so a null engine fails with a clear message
    // instead of a bare dereference.
    if (engine == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");

    // The native object is created under the engine first, and its reference is then owned by the
    // new wrapper.
    return new InputCharacter(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_InputCharacter.getValue()));
  }

  /**
   * Adds an alternative of recognized character.
   * 
   * @param value the bytes of the string used
   * @param charset the charset of the bytes
   * @param confidence the weight of this alternative.
   */
  public final void addAlternate(Charset charset, byte[] value, float confidence)
  {
    // The bytes are read in the given charset; confidence weighs this alternate against the
    // others.
    iInputCharacterInvoker.addAlternate(this, charset, value, confidence);
  }

  /**
   * Adds an alternative of recognized character.
   * 
   * @param value the string used
   * @param confidence the weight of this alternative.
   */
  public final void addAlternate(String value, float confidence)
  {
    iInputCharacterInvoker.addAlternate(this, value, confidence);
  }

  /**
   * Clears the content of the character.
   */
  public final void clear()
  {
    // Removes all alternates, so the same character can be refilled and added again.
    iInputCharacterInvoker.clear(this);
  }
}
