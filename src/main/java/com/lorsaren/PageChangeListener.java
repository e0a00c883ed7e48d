/*
 * Callback given the new page index when a paged view changes page.
 */
package com.lorsaren;

public abstract interface PageChangeListener
{
    public abstract void onPageChanged(int page);
}
