/*
 * Setting name and value pair of strings, both starting as null.
 */
package com.brilaria.protocol;

public final class Setting {
	public String settingName = null;
	public String settingValue = null;
}
