/*
 * Pairs two nested voInputItemLocator values, first and last, each registered through inner as
 * part of one Structure.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRangeElement extends Structure
{

public final voInputItemLocator first = (voInputItemLocator)inner(new voInputItemLocator());
public final voInputItemLocator last = (voInputItemLocator)inner(new voInputItemLocator());
/**
 * Delegates to the inherited class-based newArray and casts its result to this element type.
 */
public static final voInputRangeElement[] newArray(int length) throws Throwable{return (voInputRangeElement[])newArray(voInputRangeElement.class, length);}
}
