package com.nokia.tech.hwr;

import java.io.Serializable;

/**
 * One point of a norm's stroke; Gson writes it as {"x":..,"y":..}.
 */
public class XY implements Serializable {
    public double x;
    public double y;

    public XY(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
