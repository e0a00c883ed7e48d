package com.lorsaren;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.search.Codec;
import com.lorsaren.system.UpgradeDownloading;

final class UpgradeDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    UpgradeDialogListener(JMain main) {
        this.mainActivity = main;
    }

    /**
     * Without an SD card only an alert is shown, and the form is left unchanged.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (!Codec.hasSdCard()) {
            UiDispatcher.showAlert("请安装SD卡！");
        } else {
            try {
                // Any exception while building or starting the download intent shows an alert
                // instead.
                Uri uri = Uri.parse(this.mainActivity.client.upgradeUrl);
                Intent intent = new Intent();
                intent.setClass(this.mainActivity, UpgradeDownloading.class);
                intent.putExtra("url", uri.toString());
                this.mainActivity.startActivity(intent);
            } catch (Exception e) {
                UiDispatcher.showAlert("无法获取新版本下载地址");
            }
            // Whether or not the download started, the form returns to the login state.
            this.mainActivity.loginPanel.setVisibility(View.VISIBLE);
            this.mainActivity.cancelButton.setVisibility(View.GONE);
            this.mainActivity.waiting = false;
            JMain.showForm(this.mainActivity);
            JMain.closeDialog(this.mainActivity);
        }
    }
}
