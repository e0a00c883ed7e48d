/*
 * Bean holding one record's code, name, price, quantity, side, status and time as strings, each
 * reached only through its getter and setter. No checks or conversions are made, so numeric fields
 * keep whatever text was set and unset fields stay null.
 */
package com.brilaria.protocol;

public final class Record {
	private String code;
	private String recordName;
	private String price;
	private String quantity;
	private String side;
	private String status;
	private String time;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getRecordName() {
		return recordName;
	}

	public final void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getQuantity() {
		return quantity;
	}

	public final void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public final String getSide() {
		return side;
	}

	public final void setSide(String side) {
		this.side = side;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}
}
