package com.lorsaren.market;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;

/**
 * A pushed message (iType 424) or warning (iType 2): its title and text.
 */
public class JQuoteMessageDialog extends ActivityInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String title = getIntent().getStringExtra("title");
		String context = getIntent().getStringExtra("context");
		text.setText((title == null ? "" : title) + "\n" + (context == null ? "" : context));
		setContentView(text);
	}
}
