/*
 * Opens NewRegeistActivity from the login screen after stopping the pending auto-login, so no
 * log-in starts while it is shown.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.market.NewRegeistActivity;

final class RegisterClickListener implements View.OnClickListener {
    private JMain mainActivity;

    RegisterClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        this.mainActivity.stopAutoLogin();
        this.mainActivity.startActivity(new Intent(this.mainActivity, NewRegeistActivity.class));
    }
}
