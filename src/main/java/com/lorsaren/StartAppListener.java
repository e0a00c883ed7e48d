/*
 * Ends the first-run guide once scrolling reaches past the last page. It opens JMain, sets and
 * saves firstTimeFlag 1 in AppConfig's first-time settings, and finishes the guide activity.
 */
package com.lorsaren;

import android.content.Intent;

import com.search.AppConfig;

final class StartAppListener implements ScrollEndListener {
    private ViewGroupTestActivity activity;

    StartAppListener(ViewGroupTestActivity activity) {
        this.activity = activity;
    }

    public final void onScrollEnd(int page) {
        // Scrolled past the last guide page: open the main screen
        if (this.activity.scrollView.getCurrentPage() > -1 + this.activity.scrollView.getChildCount()) {
            Intent intent = new Intent(this.activity, JMain.class);
            this.activity.startActivity(intent);
            // Any exception from the first attempt leads to AppConfig.init with this activity and
            // one more try, whose exceptions propagate.
            try {
                AppConfig.getInstance().firstTimeSettings.firstTimeFlag = 1;
                AppConfig.getInstance().firstTimeSettings.save();
            } catch (Exception e) {
                AppConfig.init(this.activity);
                AppConfig.getInstance().firstTimeSettings.firstTimeFlag = 1;
                AppConfig.getInstance().firstTimeSettings.save();
            }
            this.activity.finish();
        }
    }
}
