package com.nokia.writepad;

/**
 * One buffered pen position of the stroke being written.
 */
final class StrokePoint {
    float x;
    float y;
}
