package com.zensatro.myscript.engine;

/**
 * Provides access to digital ink and allows sending it to an {@link IInput}.
 */
public interface IInkTransmitter extends IEngineObject
{
  /**
   * Sends the ink to the specified {@link IInput} object.
   *
   * @param input the input
   */
  void emit(IInput input);

  /**
   * Obtains the total number of points for the specified stroke index.
   *
   * @param strokeIndex the index of the requested stroke
   * @return the number of points of the stroke
   */
  int getPointCount(int strokeIndex);

  /**
   * Obtains the number of strokes of the digital ink.
   *
   * @return the number of strokes
   */
  int getStrokeCount();

  /**
   * Obtains the x coordinates of a stroke starting at the specified offset.
   *
   * @param strokeIndex the index of the stroke to interrogate
   * @param offset the index offset to start returning values at
   * @param length the number of points to return
   * @return the x coordinates of the stroke
   */
  float[] getXValuesAsFloat(int strokeIndex, int offset, int length);

  /**
   * Obtains the y coordinates of a stroke starting at the specified offset.
   *
   * @param strokeIndex the index of the stroke to interrogate
   * @param offset the index offset to start returning values at
   * @param length the number of points to return
   * @return the y coordinates of the stroke
   */
  float[] getYValuesAsFloat(int strokeIndex, int offset, int length);
}
