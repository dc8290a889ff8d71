package com.zensatro.myscript.engine;

/**
 * Provides structured input: strings, input units and handwriting recommendations.
 */
public interface IStructuredInput extends IInput
{
  /**
   * Appends a string to the input.
   *
   * @param text the string to append
   */
  void addString(String text);

  /**
   * Adds a string to the input using the specified encoding of {@link Charset}.
   *
   * @param charset the encoding to decode the bytes.
   * @param bytes the string bytes to add
   */
  void addString(Charset charset, byte[] bytes);

  /**
   * Defines the end of the input unit that has been entered.
   *
   * <p>
   * The specified type must be the same as given in {@link IStructuredInput#startInputUnit(InputUnit)}.
   * </p>
   *
   * @param type the type of the unit to end.
   */
  void endInputUnit(InputUnit type);

  /**
   * Sets the handwriting recommendations of the input.
   *
   * @param object the handwriting recommendations
   */
  void setHandwritingRecommendations(HandwritingRecommendations object);

  /**
   * Defines the beginning of an input unit.
   *
   * @param type the type of the unit
   *
   * @see InputUnit#CHAR
   * @see InputUnit#WORD
   * @see InputUnit#SINGLE_LINE_TEXT
   * @see InputUnit#MULTI_LINE_TEXT
   */
  void startInputUnit(InputUnit type);
}
