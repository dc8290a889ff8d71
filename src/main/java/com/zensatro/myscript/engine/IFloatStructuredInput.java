package com.zensatro.myscript.engine;

/**
 * Provides structured input with primitive {@code float} coordinates.
 */
public interface IFloatStructuredInput extends IStructuredInput
{
  /**
   * Adds a character to the input using the specified input character object with a bounding box.
   *
   * @param inputCharacter the InputCharacter to add.
   * @param x the x coordinate of the bounding box of left-top corner
   * @param y the y coordinate of the bounding box of left-top corner
   * @param w the width of the bounding box
   * @param h the height of the bounding box
   */
  void addCharacter(InputCharacter inputCharacter, float x, float y, float w, float h);

  /**
   * Adds a single character to the input using the specified InputCharacter object.
   * 
   * @param inputCharacter the InputCharacter to add.
   */
  void addCharacter(InputCharacter inputCharacter);

  /**
   * Adds a stroke to the input.
   *
   * @param stroke the stroke object to add
   */
  void addStroke(IFloatStroke stroke);

  /**
   * Adds a stroke to the input.
   *
   * @param stroke the stroke object to add
   * @param type the type of the stroke to add
   */
  void addStroke(IFloatStroke stroke, int type);

  /**
   * Adds a stroke to the input.
   *
   * @param xValues the coordinate of the stroke's x values
   * @param xValuesOffset the index offset to start using the x values
   * @param xValuesLength the length of the x values in the array
   * @param yValues the coordinate of the stroke's y values
   * @param yValuesOffset the index offset to start using the y values
   * @param yValuesLength the length of the y values in the array
   * @param packetCount number of packet count for the coordinates of the stroke
   * @param type the type of the stroke to add
   */
  void addStroke(float[] xValues, int xValuesOffset, int xValuesLength, float[] yValues, int yValuesOffset, int yValuesLength, int packetCount, int type);

  /**
   * Adds a stroke to the input.
   *
   * @param xValues the coordinate of the stroke's x values
   * @param yValues the coordinate of the stroke's y values
   */
  void addStroke(float[] xValues, float[] yValues);

  /**
   * Adds a stroke to the input.
   *
   * @param xValues the coordinate of the stroke's x values
   * @param yValues the coordinate of the stroke's y values
   * @param packetCount number of packet count for the coordinates of the stroke
   */
  void addStroke(float[] xValues, float[] yValues, int packetCount);

  /**
   * Adds a stroke to the input.
   *
   * @param xValues the coordinate of the stroke's x values
   * @param xValuesOffset the index offset to start using the x values
   * @param xValuesLength the length of the x values in the array
   * @param yValues the coordinate of the stroke's y values
   * @param yValuesOffset the index offset to start using the y values
   * @param yValuesLength the length of the y values in the array
   * @param packetCount number of packet count for the coordinates of the stroke
   */
  void addStroke(float[] xValues, int xValuesOffset, int xValuesLength, float[] yValues, int yValuesOffset, int yValuesLength, int packetCount);

  /**
   * Adds a stroke to the input.
   *
   * @param xValues the coordinate of the stroke's x values
   * @param xValuesOffset the index offset to start using the x values
   * @param yValues the coordinate of the stroke's y values
   * @param yValuesOffset the index offset to start using the y values
   * @param packetCount number of packet count for the coordinates of the stroke
   * @param type the type of the stroke to add
   */
  void addStroke(float[] xValues, int xValuesOffset, float[] yValues, int yValuesOffset, int packetCount, int type);

  /**
   * Adds a stroke to the input.
   *
   * @param xValues the coordinate of the stroke's x values
   * @param xValuesOffset the index offset to start using the x values
   * @param yValues the coordinate of the stroke's y values
   * @param yValuesOffset the index offset to start using the y values
   * @param packetCount number of packet count for the coordinates of the stroke
   */
  void addStroke(float[] xValues, int xValuesOffset, float[] yValues, int yValuesOffset, int packetCount);

  /**
   * Sets the resolution of the input coordinates.
   *
   * @param dpmm the resolution, in dots per millimeter
   */
  void setCoordinateResolution(float dpmm);

  /**
   * Defines the container box information to be used as the guide for the next entered strokes.
   *
   * @param x the x coordinate of the guide
   * @param y the y coordinate of the guide
   * @param width the guide width
   * @param height the guide height
   */
  void setGuideBox(float x, float y, float width, float height);

  /**
   * Defines the guide lines information to be used for the next shapes entered.
   *
   * @param dy the vertical distance between two consecutive lines
   */
  void setGuideLines(float dy);

  /**
   * Defines the guide lines information to be used for the next shapes entered.
   *
   * @param y the y coordinate of the first line
   * @param dy the vertical distance between two consecutive lines
   */
  void setGuideLines(float y, float dy);

  /**
   * Defines the guide lines information to be used for the next shapes entered.
   *
   * @param y the y coordinate of the first line
   * @param dy the vertical distance between two consecutive lines
   * @param x the x coordinate
   * @param width the guide width (meaning the horizontal length of the lines)
   */
  void setGuideLines(float y, float dy, float x, float width);

  /**
   * Defines the guide stripes information to be used for the next shapes entered.
   *
   * @param count the number of successive stripes
   * @param y the y coordinate of the first stripe
   * @param height the height of a stripe
   */
  void setMultipleGuideLines(int count, float y, float height);

  /**
   * Defines the guide stripes information to be used for the next shapes entered.
   *
   * @param count the number of successive stripes
   * @param y the y coordinate of the first stripe
   * @param height the height of a stripe
   * @param width the width of a stripe
   */
  void setMultipleGuideLines(int count, float y, float height, float width);

  /**
   * Defines the guide stripes information to be used for the next shapes entered.
   *
   * @param count the number of successive stripes
   * @param y the y coordinate of the first stripe
   * @param dy the vertical distance between two consecutive stripes
   * @param height the height of a stripe
   * @param x the x coordinate of the first stripe
   * @param width the width of a stripe
   */
  void setMultipleGuideLines(int count, float y, float dy, float height, float x, float width);
}
