package com.brilaria.net;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.app.GridTable;
import com.app.network.TradeOptions;
import com.game.packet.QuoteDelta;
import com.game.packet.QuoteRecord;
import com.app.trade.FieldParser;
import com.app.trade.LoginSession;
import com.app.trade.ProtocolUtil;
import com.app.trade.RowTable;
import com.search.AppConfig;
import com.search.Codec;
import com.search.TextMetrics;
import com.quadavex.LogManager;
import com.lorsaren.AppSettings;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;
import com.lorsaren.trade.JTradeTransferring;
import com.lorsaren.trade.ListViewTable;
import com.lorsaren.trade.QueryTranTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class TradeController {
	public static String sessionKey = null;
	private static String sessionId = "0";

	private ProtocolUtil requestPacket = new ProtocolUtil();
	private RowTable accountInfo = new RowTable();
	private FieldParser dataTable = new FieldParser();
	private FieldParser rawBuffer = new FieldParser();
	private LoginSession parser = new LoginSession(dataTable);
	public String currentFuncNo = "";
	private String funcBeforeHeartbeat = "";

	private int exchangeCount = 0, rowCount;
	private String[] exchangeTypes = null, seatNos = null,
			holderIds = null;

	private String price, quantity, exchangeType = "";

	private boolean closeTodayApplies = false;
	public StringBuffer cancelResults = new StringBuffer();
	public ContractInfo contract = new ContractInfo();
	private String selectedSymbol = "";
	public String maxQuantity = "0";
	public String[] accountSummary = null;

	public GridTable table = null;
	private int rowsPerPage = 0;
	private int displayedRows = 0;
	public int selectedRow = 1;
	public int totalRows = 0, rowHeightPx = 25;
	private int tableOffset = 0;

	public String[] funcNames;

	private int rowHeight = 0, firstRowHeight = 0;
	private String todayPositionFlag = "", directionName = "";
	private String funcList, shFlag = "0";
	public boolean tableDirty = false;
	public int eoFlag = 0, side = 0;
	private String pendingRequest = null;
	public boolean enabled = true, sessionOpen = false, loaded = false;
	public String[][] orderRows = null;
	public Vector pendingCancelRows = new Vector();
	private String lastErrorText = null;
	public int[] columnWidths;
	private String[] tableHeaders = null;
	public String[][] rows = null;
	private boolean ready = true;
	private Object lock = new Object();
	public TradeConnection connection = null;

	public String[][] bankRows = null;
	public int transferMode = 0;
	private String[] sessionParams = null;
	private boolean modifyMode, refreshHolding = false;
	private ArrayList pendingList = null;
	boolean newOrder = true;
	private LoginSession lastResponse;
	public boolean loggingIn = false;

	public int pageIndex = 1;
	private QuoteDelta packetBuilder = new QuoteDelta();
	private boolean contractQuery = false;
	private int pageSize = AppSettings.defaultPageSize;

	public TradeController() {

		connection = new TradeConnection(this);
	}

	private void selectContract(String code, boolean refreshHoldings) {
		selectedSymbol = code;
		contract.code = code;
		refreshHolding = refreshHoldings;
		JMarketView.instance.marketClient.selectCode(code, refreshHoldings);
	}

	private void onLoginResponse(String response, String session) {
		if (parser.parseResponse(response)) {
			UiDispatcher.showMessage(parser.errorInfo, 34840);
			if (connection != null) {
				connection.scheduleClose();
			}

		} else if (parser.getStatus() == 200) {
			parser.loadAccountInfo(0);
			accountInfo.setName(parser.fundAccount);
			accountInfo.setCode(parser.clientName);
			funcList = parser.funcEnum;
			if (funcList != null) {
				funcNames = funcList.split(",");
				for (int k = 0; k < funcNames.length; k++) {
					Log.e("func_enum", funcNames[k]);
				}
			}

			LogManager.writeLog(LogManager.LOG_INFO, "strsession" + session, null);
			sessionId = session;
			requestPacket.setFuncId("3002");
			String[] names = { "account", "password" };
			currentFuncNo = "202";
			requestPacket.buildPacket(sessionId, currentFuncNo, names);

			requestPacket.appendField(accountInfo.getName());
			requestPacket.appendField(accountInfo.getState());

			sendRequest(requestPacket.getPacket());
			UiDispatcher.showMessage("账号密码验证成功...", 34838);
		} else if (parser.getStatus() == 100) {
			UiDispatcher.showMessage("正在获取账号信息...", 34839);
		} else if (parser.getStatus() == 202) {
			UiDispatcher.showMessage("正在获取账号信息...", 34839);
			exchangeCount = parser.getRowCount();
			accountInfo.rows.removeAllElements();
			exchangeTypes = null;
			exchangeTypes = new String[exchangeCount];
			seatNos = null;
			seatNos = new String[exchangeCount];
			holderIds = null;
			holderIds = new String[exchangeCount];
			for (int k = 0; k < exchangeCount; k++) {
				parser.loadAccountInfo(k);
				exchangeTypes[k] = parser.accountType;
				seatNos[k] = parser.seatNo;
				if (parser.holderId == null) {
					holderIds[k] = "0";
				} else {
					holderIds[k] = parser.holderId;
				}
				accountInfo.addRow(parser.accountType, parser.account,
						seatNos[k]);

			}
			sessionOpen = true;
			eoFlag = 0;
			if (AppConfig.settlementMode == 0) {
				String[] names = { "account", "password" };
				currentFuncNo = "204";
				requestPacket.buildPacket(sessionId, currentFuncNo, names);
				requestPacket.appendField(accountInfo.getName());
				requestPacket.appendField(accountInfo.getState());

				sendRequest(requestPacket.getPacket());
				return;
			}
			loaded = true;
			UiDispatcher.showStatus(34821);

		} else {
			int count = parser.getRowCount();
			accountInfo.rows.removeAllElements();
			for (int k = 0; k < count; k++) {
				parser.loadAccountInfo(k);
				accountInfo.addRow(parser.stockAccount, parser.accountType,
						parser.seatNo);
			}

		}
	}

	private boolean sendRequest(String packet) {
		boolean flag = false;
		if (!"200".equals(currentFuncNo) && "0".equals(sessionId)) {
			UiDispatcher.showStatus(87);
		} else {
			flag = connection.sendString(packet);

		}
		return flag;
	}

	private void onSettlementResponse(String response) {

		response = new StringBuilder(String.valueOf(response)).append(
				'\u0001').toString();
		if (!parser.parseResponse(response)) {
			rowCount = parser.getRowCount();
			clearData();
			
			String[] fields={"position_str","settlement_text"};
			StringBuffer strBuffer = new StringBuffer();
			for(int k=0;k<rowCount;k++){
				strBuffer.append(parser.getField(fields[1], k));
				strBuffer.append("\n");
			}
			
			loaded = true;
			UiDispatcher.showMessage(strBuffer.toString(), 34822);
			
		} else {
			if (parser.errorCode == -1) {
				onSessionExpired();
			} else {
				UiDispatcher.showMessage(parser.errorInfo, 34841);				
			}
			
		}
	}

	private static String trimDecimals(String text) {
		if (text == null) {
			text = "";
		} else if (text.indexOf(".") > 0) {
			int end = text.indexOf(".");
			end += 3;
			text = text.substring(0, end > text.length() ? text.length()
					: end);
		}
		return text;
	}

	private void onOrderListResponse(String response) {
		boolean failed = parser.parseResponse(response);

		synchronized (lock) {
			if (ListViewTable.instance == null) {
				waitForLoad();
			}
		}
		if (failed) {
			if (parser.errorCode == -1) {
				onLoginError();
			} else {
				UiDispatcher.showMessage(parser.errorInfo, 34841);
			}
			
		} else if (105 == parser.getStatus()) {
			lastErrorText = parser.accountType;
		} else {
			rowCount = parser.getRowCount();

			String fields[] = { "report_time", "entrust_no", "stock_account",
					"stock_name", "stock_code", "entrust_bs", "entrust_price",
					"entrust_amount", "entrust_status","eo_flag",
					"time","entrust_status_name"};
			if (rowCount != 0) {
				rows = new String[rowCount][tableHeaders.length];
			} else {
				rows = null;
			}

			for (int row = 0; row < rowCount; row++) {
				rows[row][0] = parser.getField(fields[4],
						row); // 合约名称
				rows[row][1] = ProtocolUtil.getOpenCloseName(
						parser.getField(fields[5], row),
						parser.getField(fields[9], row)); // 买卖、开平标志
				rows[row][2] = trimDecimals(parser.getField(
						fields[6], row)); // 委托价格
				rows[row][3] = trimDecimals(parser.getField(
						fields[7], row));
				rows[row][4] = trimDecimals(parser.getField(
						fields[1], row));
				rows[row][5] = trimDecimals(parser.getField(fields[11], row));
				rows[row][6] = trimDecimals(parser.getField(
						fields[10], row));
			}
			
			if (rowCount == 0 && ListViewTable.instance.page == 0) {
				initTable();
				UiDispatcher.showStatus(87);
				UiDispatcher.showStatus(6);
				UiDispatcher.showAlert("当前没有委托记录！");

			} else if(rowCount == 0 ) {
				ListViewTable.instance.onEmptyPage();
			} else {
				renderTable(2);
			}
		}
	}

	private static String directionOf(int index) {
		return index % 2 == 0 ? "B" : "S";
	}

	private void onTradeListResponse(String response) {
		boolean failed = parser.parseResponse(response);
		synchronized (lock) {
			if (ListViewTable.instance == null) {
				waitForLoad();
			}
		}
		if (failed) {
			if (parser.errorCode == -1) {
				onLoginError();
			} else {
				UiDispatcher.showMessage(parser.errorInfo, 34841);
			}
		} else if (105 == parser.getStatus()) {
			lastErrorText = parser.accountType;
		} else {
			rowCount = parser.getRowCount();

			String fields[] = { "report_time", "entrust_no", "stock_account",
					"stock_name", "stock_code", "entrust_bs", "business_price",
					"business_amount", "entrust_status", "eo_flag", "time" };
			if (rowCount != 0) {
				rows = new String[rowCount][tableHeaders.length];
			} else {
				rows = null;
			}

			for (int row = 0; row < rowCount; row++) {
				rows[row][0] = parser.getField(fields[4],
						row); // 合约名称
				rows[row][1] = ProtocolUtil.getOpenCloseName(
						parser.getField(fields[5], row),
						parser.getField(fields[9], row)); // 买卖、开平标志
				rows[row][2] = trimDecimals(parser.getField(
						fields[6], row)); // 成交价格
				rows[row][3] = trimDecimals(parser.getField(
						fields[7], row));
				rows[row][4] = trimDecimals(parser.getField(
						fields[1], row));
				rows[row][5] = trimDecimals(parser.getField(
						fields[10], row));
			}
			
			if (rowCount == 0 && ListViewTable.instance.page == 0) {
				initTable();
				UiDispatcher.showStatus(87);
				UiDispatcher.showStatus(6);
				UiDispatcher.showAlert("当前没有成交记录！");
			} else if(rowCount == 0 ){
				ListViewTable.instance.onEmptyPage();
			} else {
				this.renderTable(3);
			}
		}
	}

	private void onPositionListResponse(String response) {
		boolean failed = parser.parseResponse(response);
		synchronized (lock) {
			if (ListViewTable.instance == null) {
				waitForLoad();
			}
		}
		if (failed) {
			if (parser.errorCode == -1) {
				onLoginError();
			} else {
				UiDispatcher.showMessage(parser.errorInfo, 34841);
			}
		} else if (105 == parser.getStatus()) {
			lastErrorText = parser.accountType;
		} else {
			rowCount = parser.getRowCount();

			String fields[] = { "position_str", "exchange_type",
					"stock_account", "stock_name", "stock_code", "entrust_bs",
					"business_price", "business_amount", "entrust_status",
					"current_amount", "enable_amount", "buy_price_avg",
					"sell_price_avg", "buy_hold", "buy_hold_today",
					"sell_hold", "sell_hold_today", "sh_flag" };
			int length = fields.length;
			if (rowCount != 0) {
				rows = new String[rowCount][tableHeaders.length + 2];
			} else {
				rows = null;
			}

			for (int row = 0; row < rowCount; row++) {
				for (int i = 0; i < tableHeaders.length + 2; i++) {
					rows[row][i] = "";
				}

				rows[row][6] = "0";
				rows[row][1] = "--"; // 可平仓数量
				int flag = 0;
				for (int k = 0; k < length;) {

					if (parser.getField(fields[4], row) == null
							|| parser.getField(fields[4], row)
									.equals("")) {
						break;
					} else if (4 == k) {
						rows[row][0] = parser.getField(fields[k],
								row); // 合约名称
					} else if (8 == k) {
						rows[row][3] = ProtocolUtil
								.getOpenCloseName(parser.getField(fields[5],
										row), parser.getField(
										"eo_flag", row));
						if (rows[row][3] == null) {
							rows[row][3] = "";
						}
					} else if (9 == k) {
						rows[row][1] = trimDecimals(parser.getField(
								fields[k], row)); // 可平仓数量
						if (rows[row][1].equals("")) {
							rows[row][1] = "0";
						}
					} else if (k == 16) {
						String bp = trimDecimals(parser.getField(fields[13],
								row)).trim(); // 买入持仓
						String bt = trimDecimals(parser.getField(fields[14],
								row)).trim(); // 买入今仓
						String sp = trimDecimals(parser.getField(fields[15],
								row)).trim(); // 卖出持仓
						String st = trimDecimals(parser.getField(fields[16],
								row)).trim(); // 卖出今仓
						bp = parseIntSafe(bp);
						bt = parseIntSafe(bt);
						sp = parseIntSafe(sp);
						st = parseIntSafe(st);
						if (bp.equals("") || bp.equals("0")) {
							if (!sp.equals("") && !sp.equals("0")) {
								if (holderIds.length > 0) {
									if (holderIds[0] == null
											|| holderIds[0].equals("")) {
										rows[row][2] = st; // 今仓
										rows[row][1] = sp; // 持仓
									} else {
										if (st.equals("__")) {
											rows[row][2] = st; // 今仓
											rows[row][1] = sp; // 持仓
										} else {

											if (!st.equals("0")
													&& Integer.parseInt(sp)
															- Integer.parseInt(st) != 0) {
												rows[row][1] = sp;
											} else {
												rows[row][1] = sp;
											}
											rows[row][1] = sp;
											rows[row][2] = st; // 今仓
										}

									}
								} else {
									rows[row][2] = st; // 今仓
									rows[row][1] = sp; // 持仓
								}
								flag = 15;
							}
						} else {
							if (holderIds.length > 0) {
								if (holderIds[0] == null
										|| holderIds[0].equals("")) {
									rows[row][2] = bt;
									rows[row][1] = bp;
								} else {
									if (bt.equals("__")) {
										rows[row][2] = bt;
										rows[row][1] = bp;
									} else {

										if (!bt.equals("0")
												&& Integer.parseInt(bp) >= Integer
														.parseInt(bt)) {
											rows[row][1] = bp;
										} else {
											rows[row][1] = bp;
										}
										rows[row][1] = bp;
										rows[row][2] = bt;
									}
								}
							} else {
								rows[row][2] = bt;
								rows[row][1] = bp;
							}
							flag = 13;

						}
					}

					k++;
				}

				if ((rows[row][0].equals(" "))
						|| rows[row][2] == null) {
					rows[row][1] = "0";
				}
				if (flag < 15) {
					rows[row][3] = ProtocolUtil
							.getDirectionName("B");
				} else {
					rows[row][3] = ProtocolUtil
							.getDirectionName("S");
				}
				if (rows[row][3].equals("买入")) {
					rows[row][4] = stripTrailingZeros(parser
							.getField("buy_price_avg", row));
				} else {
					rows[row][4] = stripTrailingZeros(parser
							.getField("sell_price_avg", row));
				}
				String hedgeFlag = parser.getField(fields[17],
						row);
				if (hedgeFlag.trim().equals("0")) {
					rows[row][5] = "投机";
				} else if (hedgeFlag.trim().equals("1")) {
					rows[row][5] = "保值";
				} else if (hedgeFlag.trim().equals("2")) {
					rows[row][5] = "套利";
				} else {
					rows[row][5] = "未知";
				}

				if (!rows[row][2].equals("0")
						&& !rows[row][2].equals("-")
						&& !rows[row][2].equals("")) {
					rows[row][6] = "1";
				}

				rows[row][7] = parser.getField(fields[1],
						row);
			}

			if (rowCount == 0 && ListViewTable.instance.page == 0) {
				initTable();
				UiDispatcher.showStatus(87);
				UiDispatcher.showStatus(6);
				UiDispatcher.showAlert("当前没有持仓记录！");
			} else if(rowCount == 0) {
				ListViewTable.instance.onEmptyPage();
			} else {
				String symbols[] = null;
				symbols = new String[rowCount];
				for (int k = 0; k < rowCount; k++) {
					symbols[k] = rows[k][0];
				}

				renderTable(1);
				JMarketView.instance.marketClient.watchCodes = symbols;
				JMarketView.instance.marketClient.subscribe(symbols,true);
			}
		}
	}

	private static String parseIntSafe(String value) {
		String result = "0";

		try {
			result = new StringBuilder(String.valueOf(Integer
					.parseInt(value))).toString();

		} catch (Exception e) {

		}

		return result;
	}

	private void onBankAccountResponse(String response) {
		final LoginSession itemsReader = buildResponseReader(response);
		if (!parser.parseResponse(response)) {
			String fields[] = { "fund_account", "bank_code", "bank_name",
					"bank_account", "bank_type", "bank_type_name",
					"money_code", "bank_branch_id" };

			this.rowCount = parser.getRowCount();
			int repeatCount = fields.length;
			this.bankRows = new String[rowCount][repeatCount];

			for (int j = 0; j < rowCount; j++)
				for (int k = 0; k < repeatCount; k++) {
					String field = fields[k];
					bankRows[j][k] = itemsReader.getField(field, j);
				}

			if (rowCount == 0) {
				UiDispatcher.showStatus(6);
				bankRows = null;
				notifyWaiters();
				UiDispatcher
						.showMessage(
								"提示：没有查询到银行账号，无法转账，请跟开户期货公司联系！",
								34841);
				UiDispatcher.showStatus(34850);
                return;
			}
			
			if (transferMode == 1) {
				UiDispatcher.showStatus(34836);
			} else if (transferMode == 0) {
				queryTransfers();
			} else {
				UiDispatcher.showStatus(87);
			}
			return;
		}
		if (parser.errorCode == -1) {
			if (transferMode == 0) {
				if (JTradeTransferring.instance == null) {
					waitForLoad();
				}
				onSessionExpired();
			} else {
				onSessionExpired();
			}
		} else {
			UiDispatcher.showMessage(parser.errorInfo, 34841);
		}
	}

	private void onTransferListResponse(String response) {
		boolean failed = parser.parseResponse(response);
		if (QueryTranTable.instance == null) {
			waitForLoad();
		}
		if (failed) {
			UiDispatcher.showMessage(parser.errorInfo, 34841);
		}
		clearData();

		String headers[] = { "流水号", "转账时间", "银行代码", "银行账号", "银行", "业务",
				"金额", "处理状态", "结果" };
		QueryTranTable.instance.setHeaders(headers);
		this.tableHeaders = headers;
		rowCount = parser.getRowCount();

		String fields[] = { "serial_no", "opt_time", "bank_code",
				"bank_account", "bank_name", "opt_type", "amount",
				"opt_status", "opt_result" };
		int fieldCount = fields.length;
		rows = new String[rowCount][fieldCount];
		for (int j = 0; j < rowCount; ++j) {
			for (int k = 0; k < fieldCount; ++k) {
				if (fields[k].equals("bank_account")) {
					String bankAccount = parser.getField(fields[k], j);
					// only the last four digits of the bank account are shown
					rows[j][k] = bankAccount.length() >= 5 ? "**"
							+ bankAccount.substring(bankAccount.length() - 4,
									bankAccount.length()) : bankAccount;
				} else {
					rows[j][k] = parser.getField(fields[k], j);
				}
			}
		}
		notifyWaiters();
		if (rowCount == 0 && QueryTranTable.instance.page == 0) {
			UiDispatcher.showStatus(87);
			UiDispatcher.showStatus(6);
			UiDispatcher.showAlert("当前没有转帐记录！");
	
		} else if(rowCount == 0) {
			ListViewTable.instance.onEmptyPage();
		} else {
			QueryTranTable.instance.setRows(rows, rowCount);
		}
	}

	private static String stripTrailingZeros(String text) {
		if (text.indexOf(".") > 0) {
			text = text.replaceAll("0+?$", "");
			text = text.replaceAll("[.]$", "");
		}
		return text;
	}

	private LoginSession buildResponseReader(String response) {
		LoginSession queryReader = new LoginSession(dataTable);
		if (queryReader.parseResponse(response)) {
			queryReader.errorInfo.length();
		} else {
			queryReader.getRowCount();
		}

		return queryReader;
	}

	private void onCancelResponse(String response) {
		LoginSession queryResult = buildResponseReader(response);

		if (parser.parseResponse(response)) {
			if (parser.errorCode == -1) {
				onLoginError();
				return;
			} else {

				if (302 == queryResult.getStatus()) {
					this.cancelResults.append("委托号"
							+ ((pendingCancelRows.size() > 0) ? (orderRows[Integer
									.parseInt((String) pendingCancelRows
											.elementAt(0))][0])
									: "") + "，撤单结果：" + parser.errorInfo
							+ "\n");

					if (pendingCancelRows.size() > 0) {
						pendingCancelRows.removeElementAt(0);
					}

					if (pendingCancelRows.size() <= 0) {
						UiDispatcher.showMessage(cancelResults.toString(), 34833);
					} else {
						cancelNext();
					}
					return;

				}
			}
		}

		synchronized (lock) {
			if (ListViewTable.instance == null) {
				waitForLoad();
			}
		}

		int count = queryResult.getRowCount();

		String[] fields = { "entrust_no", // 0
				"stock_account", // 1
				"stock_name", // 2
				"stock_code", // 3
				"entrust_bs", // 4
				"entrust_price", // 5
				"entrust_amount", // 6
				"entrust_status", // 7
				"exchange_type", // 8
				"eo_flag", // 9
				"sys_no", // 10
				"entrust_amount", // 11
				"time", // 12
				"entrust_status_name"}; // 13
		int fieldCount = fields.length;

		rowCount = count;

		if (rowCount != 0) {
			rows = new String[rowCount][tableHeaders.length];
			this.orderRows = new String[rowCount][fieldCount];
		} else {
			rows = null;
		}

		for (int row = 0; row < count; row++) {
			for (int k = 0; k < fieldCount; k++) {
				String field = fields[k];

				if (fieldCount < 12) {
					orderRows[row][k] = queryResult.getField(field,
							row);
				} else {
					orderRows[row][k] = trimDecimals(queryResult.getField(
							field, row));
				}

			}

			rows[row][0] = queryResult.getField(fields[3], row); // 合约名称

			rows[row][1] = ProtocolUtil.getOpenCloseName(queryResult
					.getField(fields[4], row), queryResult.getField(
					fields[9], row));// 买卖、开平标志
			rows[row][2] = trimDecimals(queryResult.getField(fields[5],
					row)); // 委托价格

			rows[row][3] = queryResult.getField(fields[6], row); // 委托量
			rows[row][4] = queryResult.getField(fields[0], row); // 委托号

			rows[row][5] = trimDecimals(queryResult.getField(
					"entrust_status_name", row) ); // 委托状态
			rows[row][6] = trimDecimals(queryResult.getField(
					fields[12], row)); // 委托时间
		}
		notifyWaiters();
		selectedRow = 1;
		if (rowCount == 0 && ListViewTable.instance.page == 0) {
			initTable();
			UiDispatcher.showStatus(87);
			UiDispatcher.showStatus(6);
			UiDispatcher.showAlert("当前没有可撤单！");
		} else if(rowCount == 0) {
			ListViewTable.instance.onEmptyPage();
		} else {
			renderTable(4);
		}
	}

	private static float parseFloatSafe(String value) {
		float result = 0.0f;

		if (("".equals(value)) || ("-".equals(value)) || (value == null)) {
			value = "0";
		}

		result = Float.parseFloat(value);

		return result;
	}

	private void updateHoldingSelection() {
		int index = selectedRow - 1;
		String field;
		if (side == 1) {
			field = trimDecimals(parser.getField("buy_hold_today", index))
					.trim();
		} else {
			field = trimDecimals(parser.getField("sell_hold_today", index))
					.trim();
		}

		if (todayPositionFlag.equals("1") && closeTodayApplies) {

			if (!Codec.isPositive(field)) {
				eoFlag = 1;
			} else {
				eoFlag = 2;
			}

			if (this.rows != null) {
				boolean flag = Codec.isNumeric(rows[index][2], false);
				if (rows[index][2].equals("0") || !flag) {
					if (TradeOptions.current.autoFillQuantity) {
						maxQuantity = rows[index][1];
					}
					quantity = rows[index][1];
				} else {
					if (TradeOptions.current.autoFillQuantity) {
						maxQuantity = rows[index][2];
					}
					quantity = rows[index][2];
				}
			}
		} else {

			eoFlag = 1;
			if (this.rows != null) {
				if (TradeOptions.current.autoFillQuantity) {
					maxQuantity = rows[index][1];
				}

				quantity = rows[index][1];
			}
		}
	}

	// the list replies look for ListViewTable under the lock, so the notify it sends when it
	// opens cannot come between their look and this wait
	private void waitForLoad() {
		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException interruptedExc) {

				interruptedExc.printStackTrace();
			}
		}
	}

	private void onLoginError() {
		Log.e("Upgrade","======tradeErrorLogin======");
		sessionOpen = false;
		AppConfig.reloginRequired = true;
		UiDispatcher.showMessage(parser.errorInfo, 34852);
		if (connection != null) {
			connection.scheduleClose();
		}
	}

	private void onSessionExpired() {
		sessionOpen = false;
		AppConfig.reloginRequired = true;
		UiDispatcher.showMessage(parser.errorInfo, 34837);
		if (connection != null) {
			connection.scheduleClose();
		}
	}

	public final void checkConnection() {
		if (connection != null) {
			String[] fields = { "account" };
			funcBeforeHeartbeat = currentFuncNo;
			currentFuncNo = "99";
			requestPacket.buildPacket(sessionId, currentFuncNo, fields);

			requestPacket.appendField(accountInfo.getName());

			sendRequest(requestPacket.getPacket());
		}
	}

	public final void queryOrders(int page) {
		tableHeaders = new String[] { "合约", "方向 ", "委托价", "数量", "委托号", "委托状态","时间" };
		initTable();

		String fields[] = { "account", "request_num",
				"start_date", "end_date", "password",
				"page", };

		String funcNo = "501"; // 查询当日委托
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(String.valueOf(pageSize)); // request_num
		requestPacket.appendField(""); // start_date value
		requestPacket.appendField(""); // end_date value
		requestPacket.appendField(accountInfo.getState()); // password value
		requestPacket.appendField(String.valueOf(page)); // page

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);
	}

	public final void showConfirmDialog(Context context) {
		if (!newOrder) {
			String title = "委托确认";
			StringBuffer buffer = new StringBuffer();
			String tag = "开仓";
			if (eoFlag == 0) {
				tag = "开仓";

			} else if (eoFlag == 1) {
				tag = "平仓";

			} else {
				title = "委托平今确认";
				tag = "平今";

			}
			buffer.append("合约：").append(contract.code.trim()).append("\n");
			String buy = side == 0 ? "买入" : "卖出";

			buffer.append("方向：").append(buy).append("  ").append(tag).append(
					"\n");
			buffer.append("数量：").append(quantity).append("\n");
			buffer.append("价格：").append(price).append("\n");
			buffer.append("确认吗？");
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder
					.setTitle(title)
					.setMessage(buffer.toString())
					.setPositiveButton("确定", new OrderConfirmListener(this))
					.setNegativeButton("取消", new DismissListener(this))
					.create().show();
		}
	}

	public final void onContractSelected(ContractInfo contract) {
		this.contract.copyFrom(contract);
		updateDefaultContract();
		if (side == 0) {
			price = this.contract.buyPrice;
		} else {
			price = this.contract.sellPrice;
		}

		if (refreshHolding) {

			updateHoldingSelection();
		}
		refreshView();
		notifyWaiters();
		refreshHolding = false;
	}

	public final void queryStockInfo(String code) {
		contractQuery = true;

		String fields[] = { "account", "password", "stock_code" };

		String funcNo = "503"; // 查询持仓
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password

		requestPacket.appendField(code); // stock_code

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	/**
	 * 转账
	 * 
	 * @param opt
	 *            转账类型
	 * @param bankIndex
	 *            bankRows 中所选银行账号的行
	 * @param bankPassword
	 *            作为 bank_password 发送
	 * @param fundPassword
	 *            作为 password 发送
	 * @param amount
	 *            转账金额
	 */
	public final void submitTransfer(String opt,int bankIndex, String bankPassword,
			String fundPassword, String amount) {

		String prop[] = { "account", "fund_account", "password",
				"bank_password", "amount", "opt", "bank_code", "bank_account",
				"fund_password", "bank_branch_id" };

		String funcNo = "601"; // 转帐
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, prop);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getName()); // fund_account
		requestPacket.appendField(fundPassword); // password
		requestPacket.appendField(bankPassword); // bank_password
		requestPacket.appendField(amount); // amount
		requestPacket.appendField(opt); // opt
		requestPacket.appendField(bankRows[bankIndex][1]); // bank_code
		requestPacket.appendField(bankRows[bankIndex][3]); // bank_account
		requestPacket.appendField(accountInfo.getState()); // fund_password
		requestPacket.appendField(bankRows[bankIndex][7]); // bank_branch_id

		if (!sendRequest(requestPacket.getPacket())) {
			UiDispatcher.showStatus(34853);
		}

	}

	public final void login(String user, String pass) {
		requestPacket.setFuncId("3002");
		requestPacket.header = JMarketView.instance.marketClient.userName;
		ProtocolUtil.lastPacket = sessionKey;

		String fields[] = { "account", "password", };

		String funcNo = "200"; // 请求登录
		currentFuncNo = funcNo;

		requestPacket.buildPacket("0", currentFuncNo, fields);

		requestPacket.appendField(user);
		requestPacket.appendField(pass);

		accountInfo.setState(pass);

		sendRequest(requestPacket.getPacket());
		
		if (pass != null) {
			AppConfig.getInstance().tradeAccount.loginId = sessionParams[0];
			AppConfig.getInstance().tradeAccount.loginPassword = sessionParams[1];
			AppConfig.getInstance().tradeAccount.save();
			AppConfig.getInstance().tradeSettings.saveTrade = Integer.parseInt(sessionParams[2]);
			AppConfig.getInstance().tradeSettings.tradeSel = Integer.parseInt(sessionParams[3]);
			AppConfig.getInstance().tradeSettings.save();
		}
		
	}

	public final void queryMaxQuantity(String code, String price, int side) {
		String prefix = code.substring(0, 2);

		if (prefix.equals("cf") || prefix.equals("ro") || prefix.equals("sr")
				|| prefix.equals("ta") || prefix.equals("ws") || prefix.equals("wt")
				|| prefix.equals("if")) {
			code = code.toUpperCase();
		}
		String fields[] = { "account", "password", "exchange_type",
				"stock_code", "entrust_bs", "entrust_price", "sh_flag",
				"seat_no", };
		String funcNo = "310";
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);
		if (exchangeType == null) {
			exchangeType = "";
		}
		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(exchangeType); // exchange_type
		requestPacket.appendField(code); // stock_code
		requestPacket.appendField(directionOf(side)); // entrust_bs
		requestPacket.appendField(price); // entrust_price
		requestPacket.appendField("0"); // sh_flag
		requestPacket.appendField(accountInfo.lookupRow(exchangeType)[1]); // seat_no
		sendRequest(requestPacket.getPacket());
	}

	/**
	 * 撤销条件单
	 * 
	 * @param code
	 *            合约代码
	 * @param condNo
	 *            条件单编号
	 * @param sysNo
	 *            报单编号
	 */
	public final void cancelCondOrder(String code, final String condNo,
			String sysNo) {
		String fields[] = { "account", "password", "exchange_type",
				"stock_code", "cond_no", "sys_no" };

		String funcNo = "702";
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(exchangeType); // exchange_type
		requestPacket.appendField(code); // stock_code
		requestPacket.appendField(condNo); // cond_no
		requestPacket.appendField(sysNo); // sys_no

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	public final void submitEntrust(String price, String contractCode,
			String amount, String side, String eoFlag) {
		String prefix = contractCode.substring(0, 2);
		if (prefix.equals("cf") || prefix.equals("ro") || prefix.equals("sr")
				|| prefix.equals("ta") || prefix.equals("ws") || prefix.equals("wt")
				|| prefix.equals("if")) {
			contractCode = contractCode.toUpperCase();
		}
		String fields[] = { "account", "fund_account", "exchange_type",
				"stock_account", "password", "stock_code", "entrust_bs",
				"entrust_price", "entrust_amount", "eo_flag", "sh_flag",
				"entrust_price_type" };

		String funcNo = "301"; // 期货发委托命令提交
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getName()); // fund_account
		
		requestPacket.appendField(exchangeType); // exchange_type
		String stockAccounts = null;
		if (exchangeType != null) {
			stockAccounts = accountInfo.lookupRow(exchangeType)[0];
		}

		if (stockAccounts == null) {
			stockAccounts = "";
		}

		requestPacket.appendField(stockAccounts); // stock_account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(contractCode); // stock_code
		requestPacket.appendField(directionOf(Integer.parseInt(side))); // entrust_bs
		requestPacket.appendField(price); // entrust_price
		requestPacket.appendField(amount); // entrust_amount
		requestPacket.appendField(eoFlag); // eo_flag
		if (eoFlag.equals("1") || eoFlag.equals("2")) {
			requestPacket.appendField(shFlag); // sh_flag
		} else {
			requestPacket.appendField("0"); // sh_flag
		}
		requestPacket.appendField("0"); // entrust_price_type
		shFlag = "0";

		if (!sendRequest(requestPacket.getPacket())) {
			UiDispatcher.showStatus(34853);
		}
	}


	public final void submitEntrustWithProp(String price, String contractCode,
			String amount, String side, String eoFlag,String priceType) {
		String prefix = contractCode.substring(0, 2);
		if (prefix.equals("cf") || prefix.equals("ro") || prefix.equals("sr")
				|| prefix.equals("ta") || prefix.equals("ws") || prefix.equals("wt")
				|| prefix.equals("if")) {
			contractCode = contractCode.toUpperCase();
		}
		
		String fields[] = { "fund_account", "exchange_type",
				"stock_account", "password", "stock_code", "entrust_bs",
				"entrust_price", "entrust_amount", "entrust_prop","eo_flag",
				"sh_flag", "entrust_price_type" };

		String funcNo = "301"; // 期货发委托命令提交
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // fund_account
		requestPacket.appendField(exchangeType); // exchange_type
		String stockAccounts = null;
		if (exchangeType != null) {
			stockAccounts = accountInfo.lookupRow(exchangeType)[0];
		}

		if (stockAccounts == null) {
			stockAccounts = "";
		}

		requestPacket.appendField(stockAccounts); // stock_account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(contractCode); // stock_code
		requestPacket.appendField(directionOf(Integer.parseInt(side))); // entrust_bs
		requestPacket.appendField(price); // entrust_price
		requestPacket.appendField(amount); // entrust_amount
		requestPacket.appendField("0"); // entrust_prop
		requestPacket.appendField(eoFlag); // eo_flag
	
	
		if(eoFlag.equals("1")||eoFlag.equals("2")){
			requestPacket.appendField(shFlag); // sh_flag
		}else{
			requestPacket.appendField("0"); // sh_flag
		}
		
		shFlag = "0";
		requestPacket.appendField(priceType); // entrust_price_type
		
		if (!sendRequest(requestPacket.getPacket())) {
			UiDispatcher.showStatus(34853);
		}
	}

	protected final void onReceive(byte[] data) {
		int tableType;
		if (enabled) {

			String strSession = "";
			UiDispatcher.showStatus(87);
			connection.reconnectOnOpen = false;
			pageIndex = 1;

			String str;

			try {
				str = Codec.decode(data);
			} catch (Exception e) {

				e.printStackTrace();
				return;
			}

			try {
				int delimiterIndex = str
						.indexOf(ProtocolUtil.separator);
				if (delimiterIndex == -1) {
					sessionOpen = false;
					AppConfig.reloginRequired = true;
					UiDispatcher.showMessage("请重新登录！", 34852);
					if (connection != null) {
						connection.scheduleClose();
					}
					Log.e("strReceivestrReceive",
							new StringBuilder(String.valueOf(str
									.indexOf(ProtocolUtil.separator)))
									.append("--").append(str)
									.toString());
				}

				strSession = str.substring(0, delimiterIndex);
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			try {
				rawBuffer.setData(str);
			} catch (Exception exc) {
			}

			str = new StringBuilder(String.valueOf(str)).append('\001')
					.toString();
			if (str.length() > 0) {
				if (ListViewTable.instance != null) {
					tableType = ListViewTable.instance.tableType;
				} else {
					tableType = -1;
				}

				int funcNo = ProtocolUtil.parseIntAt(str, 2);
				System.out.print("接收---" + strSession + "--" + funcNo);
				LogManager.writeLog(LogManager.LOG_INFO, "接收---" + strSession + "--" + funcNo + "\n\n",null);
				if (funcNo == 2) {
					UiDispatcher.showStatus(5);
					LoginSession errReader = new LoginSession();
					if (errReader.parseResponse(str)) {
						UiDispatcher.showMessage(errReader.errorInfo, 34841);

					}
				} else if (funcNo == 200 || funcNo == 100 || funcNo == 202) {
					onLoginResponse(str, strSession);
				} else if (funcNo == 204) {
					onSettlementResponse(str);
				} else if (funcNo == 203) {
					
				} else if (210 == funcNo) {
					if (parser.parseResponse(str)) {
						if (parser.errorCode != 0) {
							UiDispatcher.showMessage(parser.errorInfo, 34841);						
						} else {
							UiDispatcher.showMessage("交易密码修改成功， 点确定后将跳转到交易登录界面！", 34849);						
						}
					}
					
				} else if (205 == funcNo) {
					if (parser.parseResponse(str)) {
						UiDispatcher.showMessage(parser.errorInfo, 34851);
					}
				} else if (500 == funcNo || 510 == funcNo || 301 == funcNo) {
					boolean failed = parser.parseResponse(str);
					parser.loadMarketInfo();
					if (failed) {
						if (parser.errorCode == -1) {
							onLoginError();
						} else if(contractQuery) {
							UiDispatcher.showMessage(parser.errorInfo+"="+ProtocolUtil.parseIntAt(str, 2), 34841);
						} else {
							UiDispatcher.showMessage(parser.errorInfo, 34841);
						}
					} else {
						switch (parser.getStatus()) {
						case 301:
							UiDispatcher.showMessage("委托发送成功\n委托号为:"+parser.entrustNo, 34841);
							UiDispatcher.showStatus(1136);
							eoFlag = 0;
							break;
						default:
							break;
					    }
					}
				} else if (310 == funcNo) {
					if (!parser.parseResponse(str)) {

						String strOrderNo = parser.getField(
								"enable_amount", 0);
						UiDispatcher.showMessage(strOrderNo, 34820);

					} else {
						if (parser.errorCode == -1) {
							onLoginError();
						} else if(contractQuery) {							
							UiDispatcher.showMessage(parser.errorInfo+"="+ProtocolUtil.parseIntAt(str, 2), 34841);
						} else {
							UiDispatcher.showMessage(parser.errorInfo, 34841);
						}
					
					}
				} else if ((302 == funcNo) || (508 == funcNo)) {
					if (contractQuery) {
						lastResponse = buildResponseReader(str);
						if (parser.parseResponse(str)) {
							if (parser.errorCode == -1) {
								onLoginError();
							} else if (302 == parser.getStatus()) {
								UiDispatcher.showMessage(parser.errorInfo, 34833);
							} else if(contractQuery) {
								UiDispatcher.showMessage(parser.errorInfo+"="+ProtocolUtil.parseIntAt(str, 2), 34841);
							} else {
								UiDispatcher.showMessage(parser.errorInfo, 34841);
							}
						} else {
							UiDispatcher.showStatus(1109);
						}
					} else if (tableType == 4) {
						onCancelResponse(str);
					}
				} else if (funcNo == 501 && tableType == 2) {
					try {
						onOrderListResponse(str);
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				} else if ((funcNo == 502) && (tableType == 3)) {
					onTradeListResponse(str);
				} else if (funcNo == 503) {
					if (contractQuery) {
						if (parser.parseResponse(str)) {
							if (parser.errorCode == -1) {
								onLoginError();
							} else if(contractQuery) {
								UiDispatcher.showMessage(parser.errorInfo+"="+ProtocolUtil.parseIntAt(str, 2), 34841);
							} else {
								UiDispatcher.showMessage(parser.errorInfo, 34841);
							}
						} else {
							UiDispatcher.showStatus(1108);
						}
					} else if (tableType == 1) {
						onPositionListResponse(str);
					}
				} else if (funcNo == 504) {
					LoginSession balanceReader = buildResponseReader(str);
					if (!parser.parseResponse(str)) {
						String fields[] = { "enable_balance", "buy_bail",
								"income_balance", "close_balance", "sell_bail",
								"interest" };

						String margin = balanceReader.getField(fields[1], 0);

						String sellMargin = balanceReader.getField(
								fields[4], 0);
						String keyInterest = balanceReader.getField(
								fields[5], 0);
						String enableBalance = balanceReader.getField(
								fields[0], 0);
						String profitLoss = balanceReader.getField(fields[2],
								0);
						String closeProfitLoss = balanceReader.getField(
								fields[3], 0);
						this.accountSummary = new String[5];
						accountSummary[0] = keyInterest;
						accountSummary[1] = enableBalance;
						this.accountSummary[2] =  Codec.add(margin,sellMargin).toString();
						this.accountSummary[3] = profitLoss;
						this.accountSummary[4] = closeProfitLoss;
						
						UiDispatcher.showStatus(87);
						UiDispatcher.showMessage("",38);
						
					} else {
						if (parser.errorCode == -1) {
							onLoginError();
						} else if(contractQuery) {
							UiDispatcher.showMessage(parser.errorInfo+"="+ProtocolUtil.parseIntAt(str, 2), 34841);
						} else {
							UiDispatcher.showMessage(parser.errorInfo, 34841);
							
						}
						
					}
				} else if (funcNo == 602) {
					onBankAccountResponse(str);

				} else if (funcNo == 601) {
					LoginSession bankReader = buildResponseReader(str);
					boolean errored = parser.parseResponse(str);
					notifyWaiters();
					if (errored) {
						UiDispatcher.showMessage(parser.errorInfo, 34841);
					} else {
						String infoText = bankReader.getField("message", 0);
						String serialNo = bankReader.getField("serial_no", 0);
						UiDispatcher
								.showMessage(
										(infoText.equals("") || infoText == null) ? ("操作成功，请查询转帐流水，流水号:" + serialNo)
														: infoText, 34841);
						UiDispatcher.showStatus(86);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						queryFunds();
					}

				} else if (funcNo == 603) {
					onTransferListResponse(str);
				} else if (funcNo == 701) {
					if (parser.parseResponse(str)) {
						if (parser.errorCode == -1) {
							onLoginError();
						} else {
							UiDispatcher.showMessage(parser.errorInfo, 34841);							
						}
					} else {
						parser.getField("cond_no", 0);
						UiDispatcher.showMessage("添加条件单成功！", 1113);
					}
				} else if (funcNo == 702) {
					if (parser.parseResponse(str)) {
						if (parser.errorCode == -1) {
							onLoginError();
						} else {
							UiDispatcher.showMessage(parser.errorInfo, 34841);
							if (parser.getField("error_no", 0).equals("0")) {
								UiDispatcher.showStatus(1120);
							}
						}

					}

				} else if (801 == funcNo || 802 == funcNo || 808 == funcNo) {

					if (parser.parseResponse(str)) {
						if (parser.errorCode == -1) {
							onLoginError();
						} else {
							UiDispatcher.showMessage(parser.errorInfo, 34841);				
						}
						
					} else {
						UiDispatcher.showStatus(1112);
					}
				} else if (901 == funcNo) {

				} else if (902 == funcNo) {

				} else if (903 == funcNo) {

				} else if (funcNo == 99) {
					UiDispatcher.showStatus(5);
					if (connection.active) {
						if (AppConfig.warnOnReconnect&&!funcBeforeHeartbeat.equals("99")) {
							UiDispatcher
									.showMessage(
											"由于当前移动网络信号不稳定，上次操作可能失败，已重连服务器，请查询您的上次操作结果，再重新操作！",
											34837);
						}
						connection.active = false;
					}
				}
			}
			connection.startHeartbeat();
		}
	}

	public final void updateProfitColors(QuoteRecord[] record) {
		int checkType = 0;
		if (ListViewTable.instance != null) {
			checkType = ListViewTable.instance.tableType;
		}
		if ((checkType != 1) || (record == null) || (rows == null)
				|| (table == null)) {
			return;
		}

		for (checkType = 1; checkType < rows.length + 1; checkType++) {
			String[] list = rows[checkType - 1];
			if (list[0] == null || "".equals(list[0])) {
				continue;
			}
			String codeStr = list[0].trim();

			QuoteRecord tempRecord = null;
			if (record != null) {
				for (QuoteRecord candidate : record) {
					if (Codec.formatCode(candidate.instrument.key.code).trim()
							.equals(codeStr)) {
						tempRecord = new QuoteRecord();

						tempRecord.copyFrom(candidate);
					}
				}
			}

			if (tempRecord == null) {
				continue;
			}

			float result = 0;
			int volume = 0;
			int mult = 0;

			try {
				short marketId = tempRecord.instrument.key.market;

				volume = Integer.valueOf(list[1]);

				mult = JMarketView.instance.marketClient.getMultiplier(list[0], marketId);
			} catch (Exception exception) {
				volume = 0;

			}

			volume *= mult;

			if (record != null) {
				try {

					float arrayHigh = 0;
					float arrayLow = 0;
					if ("买入".equals(list[3])) {
						arrayHigh = tempRecord.lastPrice;
						arrayLow = parseFloatSafe(list[4]);
					} else {

						arrayHigh = parseFloatSafe(list[4]);
						arrayLow = tempRecord.lastPrice;
					}

					result = (arrayHigh - arrayLow) * volume;

					if (!((Math.abs(arrayLow) <= 0.00f)
							|| (Math.abs(arrayHigh) <= 0.00f) || (volume == 0))) {
						table.cells[checkType][3].label.setText(Codec.format(result,0));

						if (result > 0) {
							table.cells[checkType][3].label.setTextColor(-65536);

						} else if (result < 0) {
							table.cells[checkType][3].label.setTextColor(-16711936);
						} else {
							table.cells[checkType][3].label.setTextColor(-7);
						}
					}

				} catch (Exception exception) {
					
					exception.printStackTrace();

				}
			}
		}

		UiDispatcher.showStatus(54);

	}

	public final void setSession(String[] set) {
		if (set == null) {
			set = sessionParams;
		} else {
			sessionParams = set;
		}

		enabled = true;
		AppConfig.proxyAddress = set[4];
		AppConfig.proxyPort = set[5];

		connection.scheduleClose();
		connection.setServer(AppConfig.proxyAddress, AppConfig.proxyPort);

		connection.connect(set[0], set[1]);
	}

	public final LoginSession getLastResponse() {
		return lastResponse;
	}

	public final void queryTrades(int page) {
		String arrTrade[] = { "account", "request_num",
				"start_date", "end_date", "password", "page", };

		String funcNo = "502"; // 查询当日成交
		currentFuncNo = funcNo;
		tableHeaders = new String[]{"合约", "方向 ", "成交价", "数量", "委托号", "时间"};
		
		initTable();
		requestPacket.buildPacket(sessionId, currentFuncNo, arrTrade);
		
		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(String.valueOf(pageSize)); // request_num
		requestPacket.appendField(""); // start_date value
		requestPacket.appendField(""); // end_date value
		requestPacket.appendField(accountInfo.getState()); // password value
		requestPacket.appendField(String.valueOf(page)); // page

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	public final void onContractRefresh(ContractInfo contract) {
		this.contract.copyFrom(contract);
		updateDefaultContract();
		if (side == 0) {
			price = this.contract.buyPrice;
		} else {
			price = this.contract.sellPrice;
		}

		if (modifyMode) {
			eoFlag = 0;
		} else {
			updateHoldingSelection();
		}
		UiDispatcher.showStatus(87);

		if ((price.equals("0")) || ("".equals(price))) {
			UiDispatcher.showAlert("当前价格异常，请稍后操作。");
		} else {
			UiDispatcher.showStatus(34865);
			notifyWaiters();
			refreshHolding = false;
		}

	}

	public final void queryOrderStatus(String code) {
		contractQuery = true;

		String fields[] = { "account", "password", "stock_code" };

		String funcNo = "508"; // 查询当日委托明细
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password

		requestPacket.appendField(code); // stock_code
		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	public final void changePassword(String oldPass, String newPass) {
		String fields[] = { "account", "password", "new_password", };

		String funcNo = "210"; // 修改交易密码
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(oldPass); // password
		requestPacket.appendField(newPass); // new_password

		sendRequest(requestPacket.getPacket());
	}

	public final void cancelOrder(String[] orderRow) {

		String fields[] = { "seat_no", "stock_code", "exchange_type",
				"entrust_no", "password", "account", "sys_no", "stock_account" };

		String stockAccounts = null;
		if (exchangeType != null) {
			stockAccounts = accountInfo.lookupRow(orderRow[8])[0];
		}

		if (stockAccounts == null) {
			stockAccounts = "";
		}

		String funcNo = "302"; // 撤单
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.lookupRow(orderRow[8])[1]); // seat_no
		requestPacket.appendField(orderRow[3]); // stock_code
		requestPacket.appendField(orderRow[8]); // exchange_type
		requestPacket.appendField(orderRow[0]); // entrust_no
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(orderRow[10]); // sys_no
		requestPacket.appendField(stockAccounts); // stock_account

		pendingRequest = requestPacket.getPacket();

		if (!sendRequest(requestPacket.getPacket())) {
			UiDispatcher.showStatus(34853);
		}
	}

	public final void setContractQuery() {
		contractQuery = true;
	}

	public final void queryHoldings(int page) {
		tableHeaders = new String[] { "合约", "持仓 ", "今仓 ", "浮动盈亏", "方向",
				"均价", "投保" };

		String arr[] = { "account", "request_num", "password", "page", };

		String funcNo = "503"; // 查询持仓
		currentFuncNo = funcNo;
		initTable();
		requestPacket.buildPacket(sessionId, currentFuncNo, arr);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(String.valueOf(pageSize)); // request_num
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(String.valueOf(page)); // page

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	public final void onContractSelectedNoTrade(ContractInfo contract) {
		this.contract.copyFrom(contract);
		selectedSymbol = contract.code.trim();
		eoFlag = 0;

		refreshHolding = false;
	}

	public final void setShFlag(String shFlag) {
		if (shFlag == null || shFlag.equals("")) {
			shFlag = "0";
		}
		this.shFlag = shFlag;
	}

	public final void submitCondOrder(String[] para) {

		String strs[] = { "account", "fund_account", "password",
				"exchange_type", "stock_code", "entrust_price_type",
				"entrust_price", "entrust_amount", "entrust_bs", "eo_flag",
				"sh_flag", "stock_account", "cond_comp_price_type",
				"cond_comp_type", "cond_comp_price", "cond_valid_type" };

		String funcNo = "701"; // 添加条件单
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, strs);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getName()); // fund_account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(exchangeType); // exchange_type
		requestPacket.appendField(para[0]); // stock_code
		requestPacket.appendField(para[1]); // entrust_price_type
		requestPacket.appendField(para[2]); // entrust_price
		requestPacket.appendField(para[3]); // entrust_amount
		requestPacket.appendField(para[4]); // entrust_bs
		requestPacket.appendField(para[5]); // eo_flag
		requestPacket.appendField("0"); // sh_flag

		String stockAccounts = null;
		if (exchangeType != null) {
			stockAccounts = accountInfo.lookupRow(exchangeType)[0];
		}

		if (stockAccounts == null) {
			stockAccounts = "";
		}

		requestPacket.appendField(stockAccounts); // stock_account
		requestPacket.appendField("0"); // cond_comp_price_type
		requestPacket.appendField(para[6]); // cond_comp_type
		requestPacket.appendField(para[7]); // cond_comp_price
		requestPacket.appendField("3");// cond_valid_type

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);
	}

	public final ArrayList getHoldingsFor(String code) {
		ArrayList list = new ArrayList();

		int rowCount = parser.getRowCount();
		if (AppConfig.holdingKeys != null) {
			for (int row = 0; row < rowCount; row++) {
				String codeStr = parser.getField("stock_code", row);

				if (code.equals(codeStr)) {
					HashMap objMap = new HashMap();

					objMap.put(AppConfig.holdingKeys[0], "HoldData");

					String bp = parser.getField("buy_hold", row);
					String bt = parser.getField("buy_hold_today", row);
					String sp = parser.getField("sell_hold", row);
					String st = parser.getField("sell_hold_today", row);

					bp = parseIntSafe(bp);
					bt = parseIntSafe(bt);
					sp = parseIntSafe(sp);
					st = parseIntSafe(st);
					if (bp.equals("") || bp.equals("0")) {
						if (!sp.equals("") && !sp.equals("0")) {
							objMap.put(AppConfig.holdingKeys[1], "卖出");
							objMap.put(AppConfig.holdingKeys[2], sp);
							objMap.put(AppConfig.holdingKeys[3], st);
							objMap.put(AppConfig.holdingKeys[4], stripTrailingZeros(parser.getField(
											"sell_price_avg", row)));
						}
					} else {
						objMap.put(AppConfig.holdingKeys[1], "买入");
						objMap.put(AppConfig.holdingKeys[2], bp);
						objMap.put(AppConfig.holdingKeys[3], bt);
						objMap.put(AppConfig.holdingKeys[4], stripTrailingZeros(parser.getField(
										"buy_price_avg", row)));
					}
					String shFlag = parser.getField("sh_flag",
							row);
					objMap.put(AppConfig.holdingKeys[5], shFlag);

					list.add(objMap);
				}
			}
		}

		return list;
	}

	public final void clearContractQuery() {
		contractQuery = false;
	}

	public final void selectHolding(int row) {
		UiDispatcher.showStatus(86);
		modifyMode = false;

		try {
			Thread.sleep(200);
		} catch (Exception expt) {

		}

		if (rows != null) {
			int index = row - 1;

			if (index < rows.length) {
				todayPositionFlag = rows[index][6];
				directionName = rows[index][3];

				shFlag = parser.getField("sh_flag", index);
				if (shFlag.equals("")) {
					shFlag = "0";
				}

				contract.code = rows[index][0].trim();
				exchangeType = rows[index][7];

				quantity = rows[index][1];
				if (directionName.equals("买入")) {
					side = 1;
				} else {
					side = 0;
				}

				newOrder = false;
				selectContract(contract.code,false);
			}
		}

	}

	public final ArrayList getWithdrawList(String code) {
		ArrayList list = new ArrayList();
		String[] fields = { "entrust_no", "stock_account", "stock_name",
				"stock_code", "entrust_bs", "entrust_price",
				"entrust_amount", "entrust_status", "exchange_type",
				"eo_flag", "sys_no", "entrust_amount", "time","entrust_status_name" };
		int rowCount =parser.getRowCount();
		if (AppConfig.withdrawKeys != null) {
			for (int row = 0; row < rowCount; row++) {
				String codeStr = parser.getField(fields[3], row);

				if (code.equals(codeStr)) {
					HashMap objMap = new HashMap();

					objMap.put(AppConfig.withdrawKeys[0], "WithDraw");

					objMap.put(AppConfig.withdrawKeys[1], parser.getField(fields[12],
							row));
					objMap.put(AppConfig.withdrawKeys[2], ProtocolUtil.getOpenCloseName(
							parser.getField(fields[4], row),
							parser.getField(fields[9], row)));
					objMap.put(AppConfig.withdrawKeys[3], stripTrailingZeros(parser.getField(
									fields[5], row)));
					objMap.put(AppConfig.withdrawKeys[4], parser.getField(fields[6], row));
					objMap.put(AppConfig.withdrawKeys[5], parser.getField(fields[13], row));

					objMap.put(AppConfig.withdrawKeys[6], parser.getField(fields[0],
							row));

					list.add(objMap);
				}
			}
		}

		return list;
	}

	/**
	 * 发送银行账号查询请求，结果存储在 bankRows 中
	 */
	public final void queryBankAccounts() {
		String[] fields = { "account", "password" };

		String funcNo = "602"; // 查询银行账号
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password

		sendRequest(requestPacket.getPacket());
	}

	public final void selectHoldingForModify(int row) {

		UiDispatcher.showStatus(86);
		modifyMode = true;

		try {
			Thread.sleep(200);
		} catch (Exception expt) {

		}

		if (rows != null) {
			int index = row - 1;

			if (index < rows.length) {
				todayPositionFlag = rows[index][6];
				directionName = rows[index][3];
				contract.code = rows[index][0].trim();
				exchangeType = rows[index][7];

				quantity = rows[index][1];

				if (directionName.equals("买入")) {
					side = 1;
				} else {
					side = 0;
				}

				newOrder = false;
				selectContract(contract.code,false);
			}
		}

	}

	/**
	 * 发起请求查询转帐明细
	 */
	public final void queryTransfers() {

		ArrayList arrayList = new ArrayList();

		arrayList.add("account");
		arrayList.add("password");
		arrayList.add("begin_date");
		arrayList.add("end_date");
		arrayList.add("page");
		arrayList.add("request_num");
		String dataArray[] = new String[arrayList.size()];
		for (int k = 0; k < dataArray.length; k++) {
			dataArray[k] = (String) arrayList.get(k);

		}

		String funcNo = "603"; // 近期转帐明细
		currentFuncNo = funcNo;
		requestPacket.buildPacket(sessionId, currentFuncNo, dataArray);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(""); // begin_date
		requestPacket.appendField(""); // end_date
		requestPacket.appendField(""); // page
		requestPacket.appendField(""); // request_num

		sendRequest(requestPacket.getPacket());
	}

	public final void selectOrderRow(int row) {

		try {
			Thread.sleep(200);
		} catch (Exception expt) {

		}

		if (rows != null) {
			int index = row - 1;

			if (index < rows.length) {
				todayPositionFlag = rows[index][6];
				directionName = rows[index][3];

				shFlag = parser.getField("sh_flag", index);
				if (shFlag.equals("")) {
					shFlag = "0";
				}
				contract.code = rows[index][0];
				exchangeType = rows[index][7];

				closeTodayApplies = false;
				contract.sellPrice = "0";
				contract.buyPrice = "0";

				if (directionName.equals("买入")) {
					side = 1;
				} else {
					side = 0;
				}
				selectContract(contract.code,true);
			}
		}
	}

	public final void submitCurrentOrder() {

		UiDispatcher.showStatus(86);
		submitEntrust(price, contract.code, quantity, String.valueOf(side),
				String.valueOf(eoFlag));
	}

	public final void queryTodayOrders(int page) {
		tableHeaders = new String[] { "合约", "方向 ", "委托价", "数量", "委托号", "委托状态","时间" };
		initTable();
		AppConfig.reloginRequired = true;

		String fields[] = { "account", "request_num",
				"start_date", "end_date", "password",
				"page", };

		String funcNo = "508"; // 查询当日委托
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(String.valueOf(pageSize)); // request_num
		requestPacket.appendField(""); // start_date
		requestPacket.appendField(""); // end_date
		requestPacket.appendField(accountInfo.getState()); // password value
		requestPacket.appendField(String.valueOf(page)); // page

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	/**
	 * 发送资金查询请求
	 */
	public final void queryFunds() {
		UiDispatcher.showStatus(86);
		String fields[] = { "account", "money_type", "fund_account", "password",

		};

		String funcNo = "504"; // 资金查询
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField("0"); // money_type
		requestPacket.appendField(accountInfo.getName()); // fund_account
		requestPacket.appendField(accountInfo.getState()); // password

		sendRequest(requestPacket.getPacket());

	}

	public final void renderTable(int mode) {
		if ((mode == 0) || (rows == null)) {
			notifyWaiters();
			tableDirty = true;

			UiDispatcher.showStatus(87);
			UiDispatcher.showStatus(6);

			return;

		}

		if (table == null) {
			initTable();
		}

		switch (mode) {
		case 1:

			int israwzero = rows == null ? 0 : rows.length;

			if (israwzero < rowsPerPage - 1) {
				initTable();

			}
			displayedRows = israwzero;

			for (int i = 1; (i < (israwzero + 1)) && (i <= pageSize); i++) {
				String[] list = rows[i - 1];

				for (int j = 0; j < 7; j++) {

					table.cells[i][j].label.setBackgroundColor(-16777216);
					table.cells[selectedRow][j].label.setBackgroundColor(-12500671);

					table.cells[i][j].label.setTextColor(-7);

					switch (j) {
					case 0:

						table.cells[i][j].label.setText(list[j]);
						table.cells[i][j].label.setAlign(1);

						break;
					case 1:
						table.cells[i][j].label.setText(list[j]);
						break;
					case 2:
						table.cells[i][j].label.setText(list[j]);

						break;
					case 3:

						table.cells[i][j].label.setText("-");
						break;
					case 4:

						if (list[j - 1].equals("买入")) {
							table.cells[i][j].label.setTextColor(-65536);
						} else {
							table.cells[i][j].label.setTextColor(-16711936);
						}

						table.cells[i][j].label.setText(list[j - 1]);

						break;
					case 5:
						table.cells[i][j].label.setText(list[j - 1]);
						break;
					case 6:
						table.cells[i][j].label.setText(list[j - 1]);
						break;
					}
				}
			}
			break;
		case 2:

			int columnCount = 7;

			israwzero = rows == null ? 0 : rows.length;
			columnCount = rows[0].length;
			if (israwzero < rowsPerPage - 1) {
				initTable();

			}

			displayedRows = israwzero;

			for (int i = 1; i < (israwzero + 1); i++) {
				String[] list = rows[i - 1];
				for (int j = 0; j < columnCount; j++) {
					if (i > pageSize) {
						break;
					}
					table.cells[i][j].label.setBackgroundColor(-16777216);
					table.cells[selectedRow][j].label.setBackgroundColor(-12500671);

					table.cells[i][j].label.setTextColor(-7);

					switch (j) {
					case 0:
						table.cells[i][j].label.setText(list[j]);
						table.cells[i][j].label.setAlign(1);

						break;
					case 1:

						String tempStr = list[j];
						String tempDir = "";
						if (tempStr.length() > 1) {
							tempDir = tempStr.substring(0, 1);
						}
						if (tempDir.equals("买")) {
							table.cells[i][j].label.setTextColor(-65536);
						} else if (tempDir.equals("卖")) {
							table.cells[i][j].label.setTextColor(-16711936);
						}
						table.cells[i][j].label.setText(list[j]);
						break;
					case 2:
						table.cells[i][j].label.setText(list[j]);

						break;
					case 3:

						table.cells[i][j].label.setText(list[j]);

						break;
					case 4:
						table.cells[i][j].label.setText(list[j]);

					case 5:
						table.cells[i][j].label.setText(list[j]);
						break;
					case 6:
						table.cells[i][j].label.setText(list[j]);
						break;
					}
				}
			}
			break;
		case 3:

			israwzero = rows == null ? 0 : rows.length;
			if (israwzero < rowsPerPage - 1) {
				initTable();

			}
			displayedRows = israwzero;

			for (int i = 1; (i < (israwzero + 1)) && (i <= pageSize); i++) {
				String[] list = rows[i - 1];
				for (int j = 0; j < 6; j++) {

					table.cells[i][j].label.setBackgroundColor(-16777216);
					table.cells[selectedRow][j].label.setBackgroundColor(-12500671);

					table.cells[i][j].label.setTextColor(-7);

					switch (j) {
					case 0:
						table.cells[i][j].label.setText(list[j]);
						table.cells[i][j].label.setAlign(1);

						break;
					case 1:

						String tempStr = list[j];
						String tempDir = "";
						if (tempStr.length() > 1) {
							tempDir = tempStr.substring(0, 1);
						}
						if (tempDir.equals("买")) {
							table.cells[i][j].label.setTextColor(-65536);
						} else if (tempDir.equals("卖")) {
							table.cells[i][j].label.setTextColor(-16711936);
						}
						table.cells[i][j].label.setText(list[j]);
						break;
					case 2:
						table.cells[i][j].label.setText(list[j]);

						break;
					case 3:

						table.cells[i][j].label.setText(list[j]);

						break;
					case 4:

						if (list[j] != null) {
							table.cells[i][j].label.setText(list[j].trim());
						}

						break;
					case 5:
						table.cells[i][j].label.setText(list[j]);
						break;
					}
				}
			}
			break;
		case 4:

			int column = 6;
			if (rows != null) {
				israwzero = rows.length;
				column = rows[0].length;
			} else {
				israwzero = 0;
			}

			if (israwzero < rowsPerPage - 1) {
				initTable();

			}
			displayedRows = israwzero;

			for (int i = 1; (i < (israwzero + 1)) && (i <= pageSize)
					&& (table.cells.length > i); i++) {
				String[] list = rows[i - 1];

				for (int j = 0; j < column; j++) {

					table.cells[i][j].label.setBackgroundColor(-16777216);
					table.cells[selectedRow][j].label.setBackgroundColor(-12500671);

					table.cells[i][j].label.setTextColor(-7);

					switch (j) {
					case 0:

						table.cells[i][j].label.setText(list[j]);

						table.cells[i][j].label.setCheckable(true);
						table.cells[i][j].label.setChecked(false);

						if (ListViewTable.instance != null
								&& ListViewTable.instance.getCheckedStates() != null
								&& ListViewTable.instance.getCheckedStates().size() != 0) {

							if (i < ListViewTable.instance.getCheckedStates().size()) {
								table.cells[i][j].label.setChecked(((Boolean) ListViewTable.instance
												.getCheckedStates().get(i)).booleanValue());
							} else {
								table.cells[i][j].label.setChecked(false);
							}
						}
						table.cells[i][j].label.setAlign(1);

						break;
					case 1:

						String tempStr = list[j];
						String tempDir = "";
						if (tempStr.length() > 1) {
							tempDir = tempStr.substring(0, 1);
						}
						if (tempDir.equals("买")) {
							table.cells[i][j].label.setTextColor(-65536);
						} else if (tempDir.equals("卖")) {
							table.cells[i][j].label.setTextColor(-16711936);
						}
						table.cells[i][j].label.setText(list[j]);

						break;
					case 2:
						table.cells[i][j].label.setText(list[j]);

						break;
					case 3:

						table.cells[i][j].label.setText(list[j]);

						break;
					case 4:
						table.cells[i][j].label.setText(list[j]);

					case 5:

						table.cells[i][j].label.setText(list[j]);

						break;
					case 6:

						table.cells[i][j].label.setText(list[j]);

						break;
					}
				}
			}
			break;
		default:

		}

		tableDirty = true;

		UiDispatcher.showStatus(87);
		UiDispatcher.showStatus(6);

	}

	public final void cancelNext() {

		if (pendingCancelRows.size() > 0) {
			int index = Integer.parseInt((String) pendingCancelRows
					.elementAt(0));

			cancelOrder(orderRows[index]);
		}
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void refreshView() {

		if (refreshHolding) {
			UiDispatcher.showStatus(559108);
		}

		UiDispatcher.showStatus(34818);

		updateDefaultContract();

	}

	public final void resetState() {
		eoFlag = 0;
		side = 0;
		currentFuncNo = "";
	}

	public final void updateDefaultContract() {
		closeTodayApplies = false;
		String code = contract.marketCode;

		if (code.equals("0")) {
			for (int k = 0; k < exchangeCount; k++) {
				if (holderIds[k] == null || holderIds[k].equals("")) {
					exchangeType = exchangeTypes[k];
				} else {
					if (Integer.parseInt(holderIds[k]) > 0) {
						if (Integer.parseInt(holderIds[k]) == 10) {
							closeTodayApplies = true;
							exchangeType = exchangeTypes[k];
							break;
						}
					} else {

						if (seatNos[k].trim().equals("sfe")) {
							closeTodayApplies = true;
							exchangeType = exchangeTypes[k];
							break;
						}
					}

				}

			}
		} else if (code.equals("1")) {

			for (int k = 0; k < exchangeCount; k++) {
				if (holderIds[k] == null || holderIds[k].equals("")) {
					exchangeType = exchangeTypes[k];
				} else {
					if (Integer.parseInt(holderIds[k]) > 0) {
						if (Integer.parseInt(holderIds[k]) == 11) {
							exchangeType = exchangeTypes[k];
							break;
						}
					} else {

						if (seatNos[k].trim().equals("dce")) {
							exchangeType = exchangeTypes[k];
							break;
						}
					}

				}

			}
		} else if (code.equals("2")) {

			for (int k = 0; k < exchangeCount; k++) {
				if (holderIds[k] == null || holderIds[k].equals("")) {
					exchangeType = exchangeTypes[k];
				} else {
					if (Integer.parseInt(holderIds[k]) > 0) {
						if (Integer.parseInt(holderIds[k]) == 12) {
							exchangeType = exchangeTypes[k];
							break;
						}
					} else {

						if (seatNos[k].trim().equals("czce")) {
							exchangeType = exchangeTypes[k];
							break;
						}
					}

				}

			}
		} else if (code.equals("3")) {

			for (int k = 0; k < exchangeCount; k++) {
				if (holderIds[k] == null || holderIds[k].equals("")) {
					exchangeType = exchangeTypes[k];
				} else {
					if (Integer.parseInt(holderIds[k]) > 0) {
						if (Integer.parseInt(holderIds[k]) == 13) {
							exchangeType = exchangeTypes[k];
							break;
						}
					} else {
						if (seatNos[k].trim().equals("cffex")
								|| seatNos[k].trim().equals("cffe")
								|| seatNos[k].trim().equals("204201")
								|| seatNos[k].trim().equals("2369")) {
							exchangeType = exchangeTypes[k];
							break;
						}
					}

				}

			}
		}

	}

	public final void clearData() {
		this.tableHeaders = null;
		this.rows = null;
		orderRows = null;
	}

	public final void notifyWaiters() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public final void resetFlags() {
		enabled = false;
		sessionOpen = false;
		loaded = false;

		exchangeType = "";
		
	}

	public final void initTable() {
		if (tableHeaders != null) {
			columnWidths=new int[tableHeaders.length];
			int max = TextMetrics.measureText("上海期货");

			int columns = AppSettings.screenWidth / max - 1;
			if (columns > tableHeaders.length) {
				columns = tableHeaders.length;
			}

			int columnWidth = (AppSettings.screenWidth - tableOffset) / columns;
			rowHeight = columnWidth;
			firstRowHeight = columnWidth
					+ (AppSettings.screenWidth - tableOffset - columnWidth * columns);
			int width = tableHeaders.length;
			for (int k = 1; k < width; k++) {

				columnWidths[k] = rowHeight;

			}
			columnWidths[0] = firstRowHeight;

			totalRows = pageSize + 1;

			rowHeightPx = (AppSettings.screenHeight - AppSettings.titleHeight) / totalRows;

			rowsPerPage = totalRows;

			table = new GridTable(rowsPerPage, tableHeaders.length,
					columnWidths, rowHeightPx, columnWidths[0],
					rowHeightPx, AppSettings.screenWidth - tableOffset,
					AppSettings.screenHeight - AppSettings.titleHeight
							- AppSettings.bottomBarHeight, AppSettings.screenWidth,
					AppSettings.screenHeight, tableOffset,
					AppSettings.textSize, columns);

			table.scrollEnabled = false;

			int header = tableHeaders.length;
			for (int k = 0; k < header; k++) {

				table.cells[0][k].label.setTextColor(-16711681);

				table.cells[0][k].label.setText(tableHeaders[k]);

				if (k == 1) {
					table.cells[0][k].label.setText("<" + tableHeaders[k]);
				}

				if (k == header - 1) {
					table.cells[0][k].label.setText(tableHeaders[k]
							+ ">");
				}
			}
			table.cells[0][0].label.setAlign(1);

			tableDirty = false;

		}

	}

	public final GridTable getTable() {
		return table;
	}

	public final void queryUserInfo() {

		requestPacket.setFuncId("3002");
		String fields[] = { "account", "password", };

		String funcNo = "205";
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, fields);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password

		sendRequest(requestPacket.getPacket());

	}

	public final boolean closeTodayApplies() {
		return closeTodayApplies;
	}

	public final void queryConditionOrders() {
		String arr[] = { "account", "password", "start_date", "end_date",
				"stock_code", };

		String funcNo = "802";
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, arr);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(""); // start_date
		requestPacket.appendField(""); // end_date
		requestPacket.appendField(""); // stock_code

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	public final void queryClosedConditionOrders() {
		String arr[] = { "account", "password", "start_date", "end_date",
				"stock_code", };

		String funcNo = "808";
		currentFuncNo = funcNo;

		requestPacket.buildPacket(sessionId, currentFuncNo, arr);

		requestPacket.appendField(accountInfo.getName()); // account
		requestPacket.appendField(accountInfo.getState()); // password
		requestPacket.appendField(""); // start_date
		requestPacket.appendField(""); // end_date
		requestPacket.appendField(""); // stock_code

		pendingRequest = requestPacket.getPacket();

		sendRequest(pendingRequest);

	}

	public final ArrayList getConditionOrders() {
		ArrayList list = new ArrayList();

		int  rowCount = parser.getRowCount();

		for (int row = 0; row < rowCount; row++) {
			String[] order = new String[8];

			StringBuilder buf = new StringBuilder();

			order[0] = parser.getField("stock_code", row);

			String compareDir = parser.getField("cond_comp_type",
					row);
			buf.append("价格");

			if (compareDir.equals("0")) {
				buf.append("≤");
			} else if (compareDir.equals("1")) {
				buf.append("≥");
			}

			buf.append(stripTrailingZeros(parser.getField(
					"cond_comp_price", row)));

			order[1] = buf.toString();

			buf.delete(0, buf.length());

			String bs = parser.getField("entrust_bs", row);
			if (bs.equals("B")) {
				buf.append("买");
			} else if (bs.equals("S")) {
				buf.append("卖");
			}

			String eoFlag = parser.getField("eo_flag", row);

			if (eoFlag.equals("0")) {
				buf.append("开");
			} else if (eoFlag.equals("1") || eoFlag.equals("2")) {
				buf.append("平");
			}

			buf.append(",");
			String price = stripTrailingZeros(parser.getField("entrust_price",
					row));

			if (price.equals("0") || price.equals("")) {

				buf.append("市价");
			} else {

				buf.append(price);
			}

			buf.append(",");
			buf.append(parser.getField("entrust_amount", row));

			buf.append("手");
			order[2] = buf.toString();

			order[3] = parser.getField("cond_state_name", row);

			order[4] = parser.getField("entrust_status_name", row);

			buf.delete(0, buf.length());

			String validStr = parser.getField("cond_valid_type",
					row);
			if (validStr.equals("1")) {
				buf.append("立即完成， 否则撤销");
			} else if (validStr.equals("2")) {
				buf.append("本节有效");
			} else if (validStr.equals("3")) {
				buf.append("当日有效");
			} else if (validStr.equals("4")) {
				buf.append("指定日期前有效");
			} else if (validStr.equals("5")) {
				buf.append("永久有效");
			} else if (validStr.equals("6")) {
				buf.append("集合竞价有效");
			}

			order[5] = buf.toString();

			order[6] = parser.getField("cond_no", row);

			order[7] = parser.getField("sys_no", row);

			list.add(order);
		}

		return list;
	}

	// what a trade screen in front does with the link's notices: the warnings shown (34837, 34852),
	// the link started again after the server fell silent while logged in (34848); false for others
	public final boolean onScreenAction(com.lorsaren.ActivityInterface screen, int code) {
		if (code == 34837 || code == 34852) {
			screen.showWarning(screen.message);
		} else if (code == 34848) {
			this.connection.start();
		} else {
			return false;
		}
		return true;
	}
}
