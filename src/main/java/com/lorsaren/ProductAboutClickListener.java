/*
 * Opens the JProductAbout screen from JMain with an explicit intent; nothing is passed to it and
 * no result is expected.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JProductAbout;

final class ProductAboutClickListener implements View.OnClickListener {
    private JMain mainActivity;

    ProductAboutClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.mainActivity, JProductAbout.class);
        this.mainActivity.startActivity(intent);
    }
}
