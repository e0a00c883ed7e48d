package com.brilaria.net;

/**
 * The contract an order is for, as the quote side hands it over: its code, the buy and sell
 * prices and the exchange ("0" SHFE, "1" DCE, "2" CZCE, "3" CFFEX); for the order screen also
 * the latest, high and low prices ("-" for none) and the price tick.
 */
public final class ContractInfo {
	public String code = "";
	public String buyPrice = "";
	public String sellPrice = "";
	public String marketCode = "";
	public String lastPrice = "-";
	public String highPrice = "-";
	public String lowPrice = "-";
	public String priceTick = "1";

	public final void copyFrom(ContractInfo other) {
		code = other.code;
		buyPrice = other.buyPrice;
		sellPrice = other.sellPrice;
		marketCode = other.marketCode;
		lastPrice = other.lastPrice;
		highPrice = other.highPrice;
		lowPrice = other.lowPrice;
		priceTick = other.priceTick;
	}
}
