/*
 * Builds one NameRecord per Stock, parsing the type, flag and sort strings into shorts and setting
 * kindA to 1.
 */
package com.game.packet;

import com.brilaria.protocol.Stock;

public final class RecordConverter {
	public NameRecord[] entries;

	public final void load(Stock[] list) {
		int size = list.length;
		this.entries = new NameRecord[size];
		for (int i = 0; i < size; i++) {
			this.entries[i] = new NameRecord();
			
			NameRecord nr = this.entries[i];
			Stock info = list[i];
			// Short.parseShort throws NumberFormatException on text such as "abc" or "40000"; it
			// is not caught here, so load stops partway.
			nr.kindB = Short.parseShort(info.stockType);
			nr.kindD = Short.parseShort(info.flag);
			nr.kindC = Short.parseShort(info.sort);
			nr.name = info.stockName;
			nr.kindA = 1;
			this.entries[i].kindA = 1;
		}
	}

}
