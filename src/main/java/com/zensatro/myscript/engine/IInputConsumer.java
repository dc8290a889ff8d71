package com.zensatro.myscript.engine;

/**
 * Reads the contents of a source {@link IInput} object.
 */
public interface IInputConsumer extends IInput
{

  /**
   * Redeclared so the consumer keeps the same clear contract as any input.
   */
  @Override
  void clear(boolean invalidate);

  IInput getSource();

  void setSource(IInput input);
}
