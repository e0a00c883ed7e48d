/*
 * Runs the bank–futures transfer screen on the shared trade controller. onCreate wires the inputs
 * and menu popup, sets transferMode to 1, publishes itself in instance and asks for the bank
 * accounts. When handleAction gets 34836 the bank names fill the spinner and the funds are
 * queried, and code 38 shows accountSummary[1]. Transfer in, transfer out and the balance request
 * all go through transfer, which sends the selected bank position, both passwords and the amount
 * without commas to submitTransfer. The static menu arrays are filled by refreshMenu, and
 * handleMenuItem maps their positions to screens.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilaria.net.TradeController;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Bank and futures transfers: the bank accounts (602) in the bank spinner, the amount, transfer
 * in "01", out "02" and the bank balance "03" (601) with the funds and bank passwords, the funds
 * (504) shown and asked again after each; the menu opens the transfer records, the password
 * change and the trade set-up, the bottom bar the query screens and the order screen.
 */
public class JTradeTransferring extends ActivityInterface {
	/**
	 * Set at the end of onCreate, after all views and the popup exist.
	 */
	public static JTradeTransferring instance = null;
	/**
	 * Empty until refreshMenu fills them from the transfer_menu resource.
	 */
	static String[] menuTitles = new String[0];
	static int[] menuIcons = new int[0];

	EditText amountEdit;
	/**
	 * Becomes true once the accounts have arrived and filled the bank spinner.
	 */
	boolean hasBankInfo = false;
	Spinner bankSpinner;
	Spinner currencySpinner;
	Dialog helpView;
	PopupWindow menuPopup;
	BaseAdapter menuAdapter;
	private EditText fundPasswordEdit;
	private EditText bankPasswordEdit;
	private TextView fundsView;
	private TradeController tradeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_transfer);
		this.tradeClient = JMarketView.instance.tradeClient;
		this.amountEdit = (EditText) findViewById(R.id.transfer_amount);
		this.fundPasswordEdit = (EditText) findViewById(R.id.transfer_fund_password);
		this.bankPasswordEdit = (EditText) findViewById(R.id.transfer_bank_password);
		this.fundsView = (TextView) findViewById(R.id.transfer_funds);
		this.bankSpinner = (Spinner) findViewById(R.id.transfer_bank);
		this.bankSpinner.setOnItemSelectedListener(new TransferBankSpinnerListener(this));
		this.currencySpinner = (Spinner) findViewById(R.id.transfer_currency);
		this.currencySpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.transfer_currencies,
				android.R.layout.simple_spinner_item));
		this.currencySpinner.setOnItemSelectedListener(new TransferCurrencySpinnerListener(this));
		this.amountEdit.setOnClickListener(new TransferAmountParseListener(this));
		findViewById(R.id.transfer_format).setOnClickListener(new TransferAmountFormatListener(this));
		findViewById(R.id.transfer_in).setOnClickListener(new TransferInListener(this));
		findViewById(R.id.transfer_out).setOnClickListener(new TransferOutListener(this));
		findViewById(R.id.transfer_balance).setOnClickListener(new TransferBankQueryListener(this));
		findViewById(R.id.transfer_help).setOnClickListener(new TransferHelpListener(this));
		findViewById(R.id.transfer_menu).setOnClickListener(new TransferPopupToggleListener(this));
		findViewById(R.id.transfer_positions).setOnClickListener(new TradeTransferringPositionsListener(this));
		findViewById(R.id.transfer_orders).setOnClickListener(new TradeTransferringTodayOrdersListener(this));
		findViewById(R.id.transfer_cancel).setOnClickListener(new TradeTransferringCancelListener(this));
		findViewById(R.id.transfer_order).setOnClickListener(new TradeTransferringOrderListener(this));
		findViewById(R.id.transfer_order_top).setOnClickListener(new TradeTransferringOrderListener(this));
		this.helpView = new AlertDialog.Builder(this).setTitle(R.string.transfer_help_button)
				.setMessage(R.string.transfer_help).setPositiveButton(R.string.confirm, null).create();
		// the menu: a grid in a popup over the bottom bar
		this.menuAdapter = new TransferringGridAdapter(this, this);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(this.menuAdapter);
		grid.setOnItemClickListener(new TradeTransferringItemClickListener(this));
		grid.setOnKeyListener(new TradeTransferringMenuKeyListener(this));
		// Lets the grid take focus in touch mode, so its key listener receives key events while
		// the popup is shown.
		grid.setFocusableInTouchMode(true);
		this.menuPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		instance = this;
		// The mode is set before the bank-account query goes out.
		this.tradeClient.transferMode = 1;
		this.tradeClient.queryBankAccounts();
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 34836:
			// the bank accounts came: into the spinner, then the funds
			String[] names = new String[this.tradeClient.bankRows.length];
			for (int i = 0; i < names.length; i++) {
				// Column 2 of each bank row is shown as the bank's name.
				names[i] = this.tradeClient.bankRows[i][2];
			}
			this.bankSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, names));
			this.hasBankInfo = true;
			// The funds are asked for only after the bank list is in place.
			this.tradeClient.queryFunds();
			break;
		case 38:
			// Index 1 is the same entry the funds screen puts in its funds_enable view.
			this.fundsView.setText("可用资金：" + this.tradeClient.accountSummary[1]);
			break;
		case 34837:
		case 34849:
		case 34852:
			// the session is over (or the password changed): back to the login
			new AlertDialog.Builder(this).setTitle("提示").setMessage(this.message).setCancelable(false)
					.setPositiveButton("确定", new TradeTransferringLoginListener(this)).show();
			break;
		default:
			// Codes go to the controller's onScreenAction first, and reach the base class only if
			// it returns false.
			if (!this.tradeClient.onScreenAction(this, code)) {
				super.handleAction(code);
			}
			break;
		}
	}

	// "1234.5" -> "1,234.50"
	static String formatAmount(String text) {
		try {
			// For example, "1,000" becomes "1000" and then "1,000.00". DecimalFormat rounds
			// half-even, so "0.125" gives "0.12".
			return new DecimalFormat("#,##0.00").format(new BigDecimal(parseAmount(text)));
		} catch (Exception e) {
			// Text that BigDecimal cannot parse, such as "12a", comes back unchanged.
			return text;
		}
	}

	// "1,234.50" -> "1234.50", as the amount is sent
	static String parseAmount(String text) {
		// Only commas are removed. Spaces or other characters stay and reach submitTransfer as
		// typed.
		return text.replace(",", "");
	}

	// the bank balance: a 601 of its own kind, answered with a message
	void queryBank() {
		// Uses the spinner's selected position, like the transfers. The amount and both passwords
		// are still read and sent.
		transfer("03", this.bankSpinner.getSelectedItemPosition());
	}

	/**
	 * opt is "01" for in, "02" for out or "03" for the balance. For example, "2,500.00" in the
	 * amount field is sent as "2500.00".
	 */
	void transfer(String opt, int bankIndex) {
		this.tradeClient.submitTransfer(opt, bankIndex, this.bankPasswordEdit.getText().toString(),
				this.fundPasswordEdit.getText().toString(), parseAmount(this.amountEdit.getText().toString()));
	}

	void refreshMenu() {
		// The titles come from the resource, with one menu_icon per title, so both arrays always
		// have the same length.
		menuTitles = getResources().getStringArray(R.array.transfer_menu);
		menuIcons = new int[menuTitles.length];
		for (int i = 0; i < menuIcons.length; i++) {
			menuIcons[i] = R.drawable.menu_icon;
		}
	}

	void handleMenuItem(int position) {
		// Positions must match the resource's order: 0 opens QueryTranTable with type 0, 1 opens
		// the password dialog, and any other position opens the set-up screen.
		switch (position) {
		case 0:
			openActivityWithType(QueryTranTable.class, 0);
			break;
		case 1:
			ChangePwdDialogHelper.showChangePwdDialog(this, this.tradeClient);
			break;
		default:
			openActivityWithType(JTradeSetUp.class, 0);
			break;
		}
	}
}
