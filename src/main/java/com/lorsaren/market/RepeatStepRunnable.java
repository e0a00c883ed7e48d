package com.lorsaren.market;

/**
 * One step of RepeatRedrawTask's auto-repeat, on the UI thread: the quote view drawn again.
 */
final class RepeatStepRunnable implements Runnable
{
	private RepeatRedrawTask task;

	RepeatStepRunnable(RepeatRedrawTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.quote.redraw();
	}
}
