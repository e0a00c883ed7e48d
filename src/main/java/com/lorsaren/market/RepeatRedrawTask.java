package com.lorsaren.market;

import java.util.TimerTask;

final class RepeatRedrawTask extends TimerTask
	{	
		final JViewQuote quote;
	
		RepeatRedrawTask(JViewQuote view){
			super();
			this.quote = view;
		}

		@Override
		public final void run() 
		{
			// Steps only after 500 ms without a touch. Each step sleeps 10 ms longer until delay
			// reaches 250.
			if(System.currentTimeMillis()-quote.lastTouchTime>500)
			{
				int delay = (int)(quote.repeatSpeed*10);
				if(delay<250) quote.repeatSpeed += 1.0f;
				quote.handler.post(new RepeatStepRunnable(this));
				try{
					Thread.sleep(delay);
				} catch(InterruptedException ie)
				{}
			}
		}
	
	}
