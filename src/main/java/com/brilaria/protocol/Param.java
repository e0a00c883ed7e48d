/*
 * Named parameter with a type and value, all kept as strings.
 */
package com.brilaria.protocol;

public final class Param {
	public String name;
	public String type;
	public String value;
}
