/*
 * Finishes the guide activity once the current page index reaches the child count. For example,
 * with 3 pages that happens at page 3.
 */
package com.lorsaren;

final class GuideFinishListener implements ScrollEndListener {
    private NewGuideActivity activity;

    GuideFinishListener(NewGuideActivity activity) {
        this.activity = activity;
    }

    public final void onScrollEnd(int page) {
        if (this.activity.scrollView.getCurrentPage() > -1 + this.activity.scrollView.getChildCount()) {
            this.activity.finish();
        }
    }
}
