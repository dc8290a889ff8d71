package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE;

/**
 * A hint for the engine to categorize input.
 */
public final class InputUnit extends TypeSafeEnum
{
  /**
   * Constants are compared by their native value, so only this version number tracks the
   * serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Single character.
   */
  public static final InputUnit CHAR = new InputUnit(VO_INPUT_UNIT_TYPE.VO_CHAR);

  /**
   * Single word.
   */
  public static final InputUnit WORD = new InputUnit(VO_INPUT_UNIT_TYPE.VO_WORD);

  /**
   * One line of text.
   */
  public static final InputUnit SINGLE_LINE_TEXT = new InputUnit(VO_INPUT_UNIT_TYPE.VO_SINGLE_LINE_TEXT);

  /**
   * Multiple lines of text.
   */
  public static final InputUnit MULTI_LINE_TEXT = new InputUnit(VO_INPUT_UNIT_TYPE.VO_MULTI_LINE_TEXT);

  /** @see com.zensatro.myscript.internal.engine.TypeSafeEnum#TypeSafeEnum(TypeSafeEnum) */
  private InputUnit(TypeSafeEnum nativeEnum)
  {
    // Each constant keeps the matching native unit type, so the four constants map one to one onto
    // native values.
    super(nativeEnum);
  }
}
