/*
 * Holds a table of five arrays and converts it to and from a binary form built with DataInput and
 * DataOutput streams. The form has five sections in fixed order: groups with their parameters,
 * stocks, items, trade servers and function rights. Each section is a four-byte count followed by
 * each entry's strings in modified UTF-8 with a two-byte length prefix. readFrom and toBytes must
 * keep the same section and field order, or a written table will not read back.
 */
package com.brilaria.protocol;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FunctionTable {
	public FunctionGroup groups[];
	public Item items[];
	public ServerInfo tradeServers[];
	public Stock stocks[];
	public FunctionRight functionRights[];

	/**
	 * A negative count is rejected; a large one is not bounded here, so reading fails only when
	 * the stream runs out.
	 */
	private static int readCount(DataInputStream dis) throws IOException {
		int count = dis.readInt();
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		return count;
	}

	/**
	 * Each field is assigned only after its whole section is read, so on failure earlier sections
	 * are already replaced while later ones keep their old arrays. The method returns null even on
	 * success.
	 */
	public final DataInputStream readFrom(DataInputStream dis) throws IOException {
		try {
			int length = 0;
			length = readCount(dis);
			List<FunctionGroup> groupList = new ArrayList<FunctionGroup>();

			for (int i = 0; i < length; i++) {

				FunctionGroup group = new FunctionGroup();
				group.id = dis.readUTF();
				group.title = dis.readUTF();

				int num = readCount(dis);
				List<Param> paramList = new ArrayList<Param>();
				for (int j = 0; j < num; j++) {
					Param param = new Param();
					param.name = dis.readUTF();
					param.type = dis.readUTF();
					param.value = dis.readUTF();
					paramList.add(param);
				}
				group.params = paramList.toArray(new Param[paramList.size()]);
				groupList.add(group);
			}
			groups = groupList.toArray(new FunctionGroup[groupList.size()]);

			length = readCount(dis);
			List<Stock> stockList = new ArrayList<Stock>();

			for (int i = 0; i < length; i++) {
				Stock stock = new Stock();
				// Wire order is code, name, type, state, market, flag, which differs from Stock's
				// declaration order; sort is not carried and stays "0".
				stock.stockCode = dis.readUTF();
				stock.stockName = dis.readUTF();
				stock.stockType = dis.readUTF();
				stock.stockState = dis.readUTF();
				stock.market = dis.readUTF();
				stock.flag = dis.readUTF();
				stockList.add(stock);
			}
			stocks = stockList.toArray(new Stock[stockList.size()]);

			length = readCount(dis);
			List<Item> itemList = new ArrayList<Item>();

			for (int i = 0; i < length; i++) {
				Item item = new Item();
				item.key = dis.readUTF();
				item.content = dis.readUTF();
				itemList.add(item);
			}
			items = itemList.toArray(new Item[itemList.size()]);

			length = readCount(dis);
			List<ServerInfo> serverList = new ArrayList<ServerInfo>();
			for (int i = 0; i < length; i++) {
				ServerInfo server = new ServerInfo();
				server.host = dis.readUTF();
				server.port = dis.readUTF();
				serverList.add(server);
			}
			tradeServers = serverList.toArray(new ServerInfo[serverList.size()]);

			length = readCount(dis);
			List<FunctionRight> rightList = new ArrayList<FunctionRight>();
			for (int i = 0; i < length; i++) {
				FunctionRight right = new FunctionRight();
				right.functionId = dis.readUTF();
				Log.e("functionRight[iiiiiii].strFunctionID", right.functionId);
				right.description = dis.readUTF();
				rightList.add(right);
			}
			functionRights = rightList.toArray(new FunctionRight[rightList.size()]);

		} catch (IOException e) {

			e.printStackTrace();
			throw e; // a table read part-way is no table: the caller is told
		}
		return null;
	}

	/**
	 * Null arrays are written as count zero and so read back as empty arrays, not null. Example:
	 * one item with key "a" and content "b" plus four empty sections gives 4*5 + 3 + 3 = 26 bytes.
	 * Any exception, such as a null string field or a string over 65535 encoded bytes, yields
	 * null.
	 */
	public final byte[] toBytes() {
		byte bytes[] = null;
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			int length = 0;
			length = (groups != null) ? groups.length : 0;
			dos.writeInt(length);

			for (int i = 0; i < length; i++) {
				dos.writeUTF(groups[i].id);
				dos.writeUTF(groups[i].title);

				int paramcount = 0;
				// A group with null params is written with zero parameters.
				paramcount = (groups[i].params != null) ? groups[i].params.length : 0;
				dos.writeInt(paramcount);
				for (int j = 0; j < paramcount; j++) {
					dos.writeUTF(groups[i].params[j].name);
					dos.writeUTF(groups[i].params[j].type);
					dos.writeUTF(groups[i].params[j].value);
				}
			}
			length = (stocks != null) ? stocks.length : 0;
			dos.writeInt(length);
			for (int i = 0; i < length; i++) {
				dos.writeUTF(stocks[i].stockCode);
				dos.writeUTF(stocks[i].stockName);
				dos.writeUTF(stocks[i].stockType);
				dos.writeUTF(stocks[i].stockState);
				dos.writeUTF(stocks[i].market);
				dos.writeUTF(stocks[i].flag);
			}
			length = (items != null) ? items.length : 0;
			dos.writeInt(length);
			for (int i = 0; i < length; i++) {
				dos.writeUTF(items[i].key);
				dos.writeUTF(items[i].content);
			}
			length = (tradeServers != null) ? tradeServers.length : 0;
			dos.writeInt(length);
			for (int i = 0; i < length; i++) {
				dos.writeUTF(tradeServers[i].host);
				dos.writeUTF(tradeServers[i].port);
			}

			length = (functionRights != null) ? functionRights.length : 0;
			dos.writeInt(length);
			for (int i = 0; i < length; i++) {
				dos.writeUTF(functionRights[i].functionId);
				dos.writeUTF(functionRights[i].description);
			}
		} catch (Exception e) {
			e.printStackTrace();
			baos = null; // a table written part-way is not returned
		}
		if (baos != null) {
			bytes = baos.toByteArray();
		}

		return bytes;
	}

}
