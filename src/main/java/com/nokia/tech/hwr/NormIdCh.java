package com.nokia.tech.hwr;

/**
 * Intended for loading annotations from a training set so that a dataset can
 * be created that includes the annotations under the specified IDs.
 */
public class NormIdCh{
	/**
	 * Plain holder with public mutable fields; no copying or validation.
	 */
	public String id;
	public String ch;
	public NormIdCh(String id, String ch) {
		this.id=id;
		this.ch=ch;
	}
}
