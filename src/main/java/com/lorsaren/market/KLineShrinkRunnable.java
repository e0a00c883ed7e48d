package com.lorsaren.market;

import android.util.Log;

/**
 * 
 * 缩小K线
 */
final class KLineShrinkRunnable implements Runnable {
	
	 private JMarketView marketView;
	 
     KLineShrinkRunnable(JMarketView marketView) {
         this.marketView = marketView;
     }

     /**
      * Logs, then hands the shrink to the chart controller's K line. It keeps no state of its own.
      */
     @Override
     public final void run() {
         Log.d("JMarketView", "交易返回-横屏-K线-onResume()-缩小K线");
         marketView.chart.kline.shrink();
     }

}
