/*
 * Forwards each page change to the PageControlView so its current page follows the scroll view's.
 */
package com.lorsaren;

final class PageControlListener implements PageChangeListener {
    private PageControlView pageControl;

    PageControlListener(PageControlView pageControl) {
        this.pageControl = pageControl;
    }

    public final void onPageChanged(int page) {
        pageControl.setCurrentPage(page);
    }
}
