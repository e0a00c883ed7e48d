/*
 * Quote holding code, name, bid and ask, all as strings.
 */
package com.brilaria.protocol;

public final class Quote {
    public String code;
    public String name;
    public String bid;
    public String ask;
}
