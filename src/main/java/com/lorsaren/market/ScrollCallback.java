package com.lorsaren.market;

/**
 * Scroll callbacks: a scroll started, moved by distance pixels, finished, and the end of a touch
 * or fling that may need a last scroll to settle.
 */
public interface ScrollCallback
{
    public abstract void onScrollStarted();
 
    public abstract void onScrolled( int distance );

    public abstract void onScrollFinished();

    public abstract void onJustify();
}
