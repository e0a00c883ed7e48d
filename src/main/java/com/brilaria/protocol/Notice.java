/*
 * Notice holding a title and its content as strings.
 */
package com.brilaria.protocol;

public final class Notice {
	public String title;
	public String content;
}
