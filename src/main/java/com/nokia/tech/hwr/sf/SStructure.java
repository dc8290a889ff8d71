/*
 * Fixed-capacity buffer that features fill with numbers, plus a counter n and a string of code
 * letters.
 */
package com.nokia.tech.hwr.sf;

public class SStructure {
	
	private double[] values;
	private int size, limit, n = 0;
	private StringBuilder code;
	
	public SStructure(int sizeLimit){
		values = new double[sizeLimit];
		limit = sizeLimit;
		size = 0;
		code = new StringBuilder(256);
	}
	
	public void add(double d){
		// Once full, later values are silently dropped.
		if(size == limit) return;
		values[size] = d;
		size++;
	}
	
	public  String getCode(){
		// Counter then letters: n 2 with "apv" gives "2apv".
		return String.format("%d%s", n, code.toString());
	}
	
	public double[] getValues(){
		// Returns the backing array; only the first getSize entries are current, since clear does
		// not zero it.
		return values;
	}
	
	public int getSize(){
		return size;
	}
	
	public void incrementN(){
		n++;
	}
	
	public void appendToCode(String s){
		code.append(s);
	}
	
	public boolean isFull(){
		return size == limit;
	}
	
	public void clear(){
		size = 0;
		n = 0;
		code = new StringBuilder(256);
	}
	
}
