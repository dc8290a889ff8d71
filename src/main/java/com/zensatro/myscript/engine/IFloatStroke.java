package com.zensatro.myscript.engine;

/**
 * Represents a stroke being added to {@link IFloatStructuredInput} using {@code float} coordinates.
 */
public interface IFloatStroke extends IStroke
{
  /**
   * Gets the x coordinate of the point at the specified index.
   * 
   * @param index the index of the point
   * @return the x coordinate of the point
   */
  float getX(int index);

  /**
   * Gets the y coordinate of the point at the specified index.
   * 
   * @param index the index of the point
   * @return the y coordinate of the point
   */
  float getY(int index);
}
