/*
 * Stock entry held as strings; flag and sort start as "0", and FunctionTable carries flag but not
 * sort.
 */
package com.brilaria.protocol;

public final class Stock {
	public String stockCode;
	public String stockName;
	public String stockState;
	public String market;
	public String stockType;

	public String flag = "0";
	public String sort = "0";
}
