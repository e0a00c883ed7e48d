package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JQuoteSendMessage;

final class QuoteSendClickListener implements View.OnClickListener {
    private JMain mainActivity;

    QuoteSendClickListener(JMain main) {
        this.mainActivity = main;
    }

    /**
     * The auto-login stops before JQuoteSendMessage opens. Its result returns to JMain with request
     * code 125.
     */
    public final void onClick(View view) {
        this.mainActivity.stopAutoLogin();
        Intent intent = new Intent();
        intent.setClass(this.mainActivity, JQuoteSendMessage.class);
        this.mainActivity.startActivityForResult(intent, 125);
    }
}
