/*
 * The info centre's screen: it takes its info source from the market client when the market screen
 * is open, otherwise from the main client, and asks it for the types. Each LIST_READY or
 * DETAIL_READY answer arrives through handleAction. A changed type set rebuilds the radio buttons,
 * and checking the first button starts that type's list. A message given at start, or later
 * through the resume receiver's flags, fills the detail panel in place of the list. Back closes
 * the panel before it leaves the screen.
 */
package com.lorsaren.market;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.network.InfoData;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The info centre: its types as buttons, the list of a type 20 at a time (refresh for newer ones,
 * "next page" for older ones) and an item's detail. Opened from the message dialog with a
 * message, which it shows first; an open one is told of the next by RESUME_CURRENTVIEW.
 */
public class JQuoteMC extends ActivityInterface {
	/**
	 * The open screen, for other classes to reach; onDestroy clears it only while it still points
	 * here, so a newer instance is not lost.
	 */
	public static JQuoteMC instance = null;
	boolean resumePending = false;
	String dialogTitle = "";
	String dialogMessage = "";
	boolean dialogClosed = false;
	InfoData infoData;
	String infoType = "";
	/**
	 * typeButtons and typeList share indexes: button i has view id 1000 + i and type id
	 * typeList.get(i), so with three types the button with id 1001 stands for typeList.get(1).
	 */
	CompoundButton[] typeButtons = null;
	List typeList = new ArrayList();
	ListView infoList;
	int visibleCount = 0;
	int selectedIndex = -1;
	View detailPanel;
	TextView titleText;
	TextView timeText;
	TextView contentText;
	private RadioGroup typeGroup;
	private QuoteInfoListAdapter adapter;
	/**
	 * The category Vector the buttons were built from, compared by reference to tell when the
	 * source has a new set.
	 */
	private Vector typesShown = null;
	private ResumeViewReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The market client is chosen while the market screen exists, so both screens read the
		// same info data.
		this.infoData = (JMarketView.instance != null ? JMarketView.instance.marketClient : JMain.instance.client).info;
		setContentView(R.layout.mc);
		this.typeGroup = (RadioGroup) findViewById(R.id.mc_types);
		this.infoList = (ListView) findViewById(R.id.mc_list);
		this.detailPanel = findViewById(R.id.mc_detail);
		this.titleText = (TextView) findViewById(R.id.mc_detail_title);
		this.timeText = (TextView) findViewById(R.id.mc_detail_time);
		this.contentText = (TextView) findViewById(R.id.mc_detail_content);
		TextView next = new TextView(this);
		next.setText("下一页");
		next.setOnClickListener(new InfoNextPageClickListener(this));
		this.infoList.addFooterView(next);
		this.adapter = new QuoteInfoListAdapter(this);
		this.infoList.setAdapter(this.adapter);
		this.infoList.setOnItemClickListener(new QuoteItemClickListener(this));
		findViewById(R.id.mc_refresh).setOnClickListener(new InfoRefreshClickListener(this));
		findViewById(R.id.mc_reload).setOnClickListener(new QuoteMcRefreshClickListener(this));
		this.receiver = new ResumeViewReceiver(this);
		// The action name carries the package name, so only this app's broadcasts of it reach the
		// receiver.
		registerReceiver(this.receiver, new IntentFilter(getPackageName() + ".action.RESUME_CURRENTVIEW"));
		String content = getIntent().getStringExtra("context");
		if (content != null && content.length() > 0) {
			showMessage(getIntent().getStringExtra("title"), content);
		}
		reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the message dialog sent another message to show
		if (this.dialogClosed) {
			this.dialogClosed = false;
			this.resumePending = false;
			showMessage(this.dialogTitle, this.dialogMessage);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, and onCreate always registers it,
		// so each instance unregisters exactly what it registered.
		unregisterReceiver(this.receiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// back from a detail shows the list again
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.detailPanel.isShown()) {
			this.detailPanel.setVisibility(View.GONE);
			this.infoList.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showMessage(String title, String content) {
		showDetail();
		hideList(this);
		this.titleText.setText(title);
		// A pushed message has no time of its own, so the time of the last item read is cleared.
		this.timeText.setText("");
		this.contentText.setText(content);
	}

	void showDetail() {
		this.detailPanel.setVisibility(View.VISIBLE);
	}

	// the list is out of sight while a detail is read
	static void hideList(JQuoteMC page) {
		page.infoList.setVisibility(View.GONE);
	}

	// the types again, then the list of the first
	void reload() {
		// When the request is not sent, no status is shown and no DelayTask starts, so the screen
		// keeps what it shows.
		if (this.infoData.requestCategories()) {
			UiDispatcher.showStatus(86);
			new DelayTask(this).execute();
		}
	}

	private void showTypes() {
		this.typesShown = this.infoData.currentCategory;
		this.typeGroup.removeAllViews();
		this.typeList.clear();
		this.typeButtons = new CompoundButton[this.typesShown.size()];
		for (int i = 0; i < this.typeButtons.length; i++) {
			String[] type = (String[]) this.typesShown.elementAt(i);
			RadioButton b = new RadioButton(this);
			b.setId(1000 + i);
			b.setText(type[1]);
			this.typeList.add(type[0]);
			this.typeButtons[i] = b;
			this.typeGroup.addView(b);
			b.setOnCheckedChangeListener(new InfoTypeCheckedListener(this));
		}
		if (this.typeButtons.length > 0) {
			// The listener is attached before this call, so checking the first button lets
			// InfoTypeCheckedListener load the first type.
			this.typeButtons[0].setChecked(true);
		}
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case InfoData.LIST_READY:
			// The category set changed: the buttons are rebuilt, and the progress is not hidden
			// here, because checking the first button asks for another list.
			if (this.infoData.currentCategory != this.typesShown) {
				showTypes();
				break;
			}
			hideProgress();
			this.infoData.showType(this.infoType);
			this.visibleCount = this.infoData.infoItems.size();
			this.adapter.notifyDataSetChanged();
			// The list does not cover an open detail; back brings it forward later.
			if (!this.detailPanel.isShown()) {
				this.infoList.setVisibility(View.VISIBLE);
			}
			break;
		case InfoData.DETAIL_READY:
			hideProgress();
			this.titleText.setText(this.infoData.detail[0]);
			this.timeText.setText(this.infoData.detail[1]);
			this.contentText.setText(this.infoData.detail[2]);
			this.adapter.notifyDataSetChanged();
			break;
		default:
			super.handleAction(code);
			break;
		}
	}
}
