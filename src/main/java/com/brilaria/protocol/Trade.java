/*
 * Trade holding account number, order number, price and stock code as strings.
 */
package com.brilaria.protocol;

public final class Trade {
	public String accountNo;
	public String orderNo;
	public String price;
	public String stockCode;
}
