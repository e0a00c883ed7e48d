/*
 * Key and content string pair, one entry of FunctionTable's items.
 */
package com.brilaria.protocol;

public final class Item {
	public String key;
	public String content;
}
