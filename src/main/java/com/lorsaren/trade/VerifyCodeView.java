package com.lorsaren.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * The verify code of the trade login: four digits drawn when the screen opens, to be typed
 * into the code box.
 */
public class VerifyCodeView extends TextView {
	int mode = 0;
	private String code;

	public VerifyCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		code = String.valueOf(1000 + new Random().nextInt(9000));
		setText(code);
	}

	String getCode() {
		return code;
	}
}
