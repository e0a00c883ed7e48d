/*
 * The dialog lists the pushed items kept by CacheManager as pages of a ScrollViewGroup, either the
 * type-2 ones or all the others, depending on which radio button is checked. fill rebuilds three
 * parallel lists that share indexes: the items, the {title, time, content} arrays and the page
 * views. refreshMessages and refreshWarnings also point the clear button at the matching static
 * clear. A push broadcast goes through DialogHandler, which rereads the kind shown and jumps to
 * its last page. Closing with back empties the record heads.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.cache.CacheManager;
import com.game.packet.MessageItem;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScrollViewGroup;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed messages (iType 424) or warnings (iType 2), one a page, oldest first: paged with
 * next, previous or a fling, cleared, or opened in full, a message in JQuoteMC and a warning in
 * JQuoteEWS. New ones are added while it is open.
 */
public class JQuoteMessageDialog extends ActivityInterface implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The page shown; showPages resets it to 0 each time the pages are rebuilt.
	 */
	int currentIndex = 0;
	ScrollViewGroup pageView;
	int messageCount = 0;
	View nextButton;
	View prevButton;
	GestureDetector gestureDetector;
	CompoundButton messageRadio;
	List messages = new ArrayList();
	List warnings = new ArrayList();
	// each {title, time, content} of the kind shown
	List messageItems = new ArrayList();
	String title = "";
	Activity titleReceiver;
	int messageType;
	private CompoundButton warningRadio;
	private View clearButton;
	private TextView hintText;
	private MessageShowReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 when the extra is missing, so any value other than 2 opens the first kind.
		this.messageType = getIntent().getIntExtra("iType", -1);
		if (getIntent().getStringExtra("title") != null) {
			this.title = getIntent().getStringExtra("title");
		}
		setContentView(R.layout.message_dialog);
		this.titleReceiver = this;
		this.pageView = (ScrollViewGroup) findViewById(R.id.msg_pager);
		this.nextButton = findViewById(R.id.msg_next);
		this.prevButton = findViewById(R.id.msg_prev);
		this.clearButton = findViewById(R.id.msg_clear);
		this.hintText = (TextView) findViewById(R.id.msg_hint);
		this.messageRadio = (CompoundButton) findViewById(R.id.msg_radio_message);
		this.warningRadio = (CompoundButton) findViewById(R.id.msg_radio_warning);
		this.gestureDetector = new GestureDetector(this, new MessageFlingListener(this));
		this.pageView.setOnTouchListener(new DialogTouchListener(this));
		this.pageView.setScrollEndListener(new PageChangeListener(this));
		this.nextButton.setOnClickListener(new NextMessageListener(this));
		this.prevButton.setOnClickListener(new PrevMessageListener(this));
		findViewById(R.id.msg_confirm).setOnClickListener(new ConfirmListener(this));
		findViewById(R.id.msg_close).setOnClickListener(new CloseDialogListener(this));
		this.messageRadio.setOnCheckedChangeListener(this);
		// Only messageRadio carries a listener, so the warnings are filled directly here rather
		// than through onCheckedChanged.
		if (this.messageType == 2) {
			this.warningRadio.setChecked(true);
			refreshWarnings();
		} else {
			this.messageRadio.setChecked(true);
		}
		this.receiver = new MessageShowReceiver(new DialogHandler(this));
		registerReceiver(this.receiver, new IntentFilter(getPackageName() + ".action.PUSHMESSAGE.SHOW"));
		new ScrollToEndTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			refreshMessages();
		} else {
			refreshWarnings();
		}
	}

	// back (also as ConfirmListener and CloseDialogListener call it, without an event) closes; the
	// messages kept have then been read
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The record heads are cleared before finish, so the messages just seen are no longer
			// counted as unread.
			CacheManager.getInstance(this).getRecordHeads().clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static void clearMessages() {
		clear(true);
	}

	// no warning is then new
	static void clearWarnings() {
		clear(false);
		AppConfig.getInstance().incomeInfo.newWarningCount = 0;
		AppConfig.getInstance().incomeInfo.save();
	}

	private static void clear(boolean messages) {
		List all = CacheManager.getInstance(null).getMessages();
		// The loop walks backwards, so removing item i does not shift the items still to be
		// checked.
		for (int i = all.size() - 1; i >= 0; i--) {
			// The flag picks the kind: true removes the type-2 items and false removes all the
			// others, matching fill.
			if ((((MessageItem) all.get(i)).type == 2) == messages) {
				all.remove(i);
			}
		}
	}

	void refreshMessages() {
		fill(this.messages, true);
		// The clear button is rebound on each refresh, so it always clears the kind now shown.
		this.clearButton.setOnClickListener(new ClearMessagesListener(this));
		showPages("当前没有新消息");
	}

	void refreshWarnings() {
		fill(this.warnings, false);
		this.clearButton.setOnClickListener(new ClearWarningsListener(this));
		showPages("当前没有新预警");
	}

	// the messages (type 2) or the warnings kept, oldest first, a page each
	private void fill(List list, boolean messages) {
		list.clear();
		this.messageItems.clear();
		this.pageView.removeAllViews();
		List all = CacheManager.getInstance(this).getMessages();
		// The cache is read from its last item to its first, so page 0 is the cache's last item.
		for (int i = all.size() - 1; i >= 0; i--) {
			MessageItem m = (MessageItem) all.get(i);
			if ((m.type == 2) == messages) {
				list.add(m);
				this.messageItems.add(new String[] { m.title, m.createTime, m.content });
				TextView page = new TextView(this);
				page.setText(m.title + "\n" + m.createTime + "\n\n" + m.content);
				this.pageView.addView(page);
			}
		}
		this.messageCount = list.size();
	}

	private void showPages(String empty) {
		this.currentIndex = 0;
		if (this.messageCount == 0) {
			showHint(empty);
			// INVISIBLE hides the buttons but keeps their place in the layout.
			this.prevButton.setVisibility(View.INVISIBLE);
			this.nextButton.setVisibility(View.INVISIBLE);
		} else {
			this.hintText.setVisibility(View.GONE);
			this.pageView.scrollToPage(0);
		}
	}

	void showHint(String text) {
		this.hintText.setText(text);
		this.hintText.setVisibility(View.VISIBLE);
	}

	// new messages came: the kind shown is read again, at its newest
	void updateMessages(int type) {
		if (this.messageRadio.isChecked()) {
			refreshMessages();
		} else {
			refreshWarnings();
		}
		if (this.messageCount > 0) {
			// The last page: with five items this is page 4, the item fill took from the front of
			// the cache.
			this.pageView.scrollToPage(this.messageCount - 1);
		}
	}
}
