/*
 * Single-method interface that maps one double to another.
 */
package com.nokia.tech.hwr;

public interface FunctionDD {
	abstract public double eval(double x);
}
