package com.lorsaren.market;

/**
 * Pager callbacks for reset, selection of newIdx, and single steps back or forward.
 */
public interface ScrollCallback
{
    public abstract void onReset();
 
    public abstract void onPageSelected( int newIdx );

    public abstract void onPrev();

    public abstract void onNext();
}
