/*
 * Plain holder pairing a function identifier with its description text.
 */
package com.brilaria.protocol;

public final class FunctionRight {
	public String functionId;
	public String description;
}
