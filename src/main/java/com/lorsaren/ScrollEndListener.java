/*
 * Callback given the target page each time ScrollViewGroup.scrollToPage runs.
 */
package com.lorsaren;

public abstract interface ScrollEndListener
{
    public abstract void onScrollEnd(int page);
}
