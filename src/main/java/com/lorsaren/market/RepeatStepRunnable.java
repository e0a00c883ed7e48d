package com.lorsaren.market;

/**
 * One step of QuoteRefreshTask2's auto-repeat, on the UI thread: the quote view drawn again.
 */
final class RepeatStepRunnable implements Runnable
{
	private QuoteRefreshTask2 task;

	RepeatStepRunnable(QuoteRefreshTask2 task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.quote.redraw();
	}
}
