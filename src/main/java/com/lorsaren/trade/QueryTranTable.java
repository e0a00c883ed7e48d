package com.lorsaren.trade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.AppSettings;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

/**
 * The transfer records: the bank accounts (602), then the records (603), one list row a record
 * with its bank account masked; the menu asks again or changes the password.
 */
public class QueryTranTable extends ActivityInterface implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static QueryTranTable instance = null;
	static String[] menuTitles = new String[0];
	static int[] menuIcons = new int[0];

	// 603 asks for every record: they come in one page
	public int page = 0;
	private String[] headers;
	private String[][] rows;
	private int rowCount;
	private ListView list;
	PopupWindow menuPopup;
	private TradeController tradeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_transfer_records);
		this.tradeClient = JMarketView.instance.tradeClient;
		this.list = (ListView) findViewById(R.id.records_list);
		menuTitles = getResources().getStringArray(R.array.records_menu);
		menuIcons = new int[menuTitles.length];
		for (int i = 0; i < menuIcons.length; i++) {
			menuIcons[i] = R.drawable.menu_icon;
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new QueryTranGridAdapter(this, this));
		grid.setOnItemClickListener(this);
		this.menuPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		findViewById(R.id.records_menu).setOnClickListener(this);
		instance = this;
		query();
	}

	private void query() {
		this.tradeClient.transferMode = 0;
		this.tradeClient.queryBankAccounts();
	}

	// the menu button
	public void onClick(View v) {
		if (this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
		} else {
			this.menuPopup.showAtLocation((View) findViewById(R.id.records_root), Gravity.BOTTOM | Gravity.LEFT, 0,
					AppSettings.bottomBarHeight);
		}
	}

	// a menu item: ask again, or change the password
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.menuPopup.dismiss();
		if (position == 0) {
			query();
		} else {
			ChangePwdDialogHelper.showChangePwdDialog(this, this.tradeClient);
		}
	}

	// headers and rows come on the link's thread: drawn when their code comes
	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public void setRows(String[][] rows, int count) {
		this.rows = rows;
		this.rowCount = count;
		postCode(38);
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 38:
			String[] items = new String[this.rowCount];
			for (int j = 0; j < this.rowCount; j++) {
				StringBuffer text = new StringBuffer();
				for (int k = 0; k < this.headers.length; k++) {
					text.append(k == 0 ? "" : "\n").append(this.headers[k]).append("：").append(this.rows[j][k]);
				}
				items[j] = text.toString();
			}
			this.list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));
			break;
		case 34837:
		case 34849:
		case 34852:
			// the session is over (or the password changed): back to the login
			new AlertDialog.Builder(this).setTitle("提示").setMessage(this.message).setCancelable(false)
					.setPositiveButton("确定", new QueryTranTableLoginListener(this)).show();
			break;
		default:
			if (!this.tradeClient.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}
}
