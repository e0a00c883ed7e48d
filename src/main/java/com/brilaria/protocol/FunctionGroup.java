/*
 * Group with id and title plus its parameters, as FunctionTable reads them.
 */
package com.brilaria.protocol;

public final class FunctionGroup {
	public String id;
	public Param params[];
	public String title;
}
