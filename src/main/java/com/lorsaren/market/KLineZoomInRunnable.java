package com.lorsaren.market;

import android.util.Log;

/**
 * Runnable that zooms in the K line of the given market view's chart controller.
 */
final class KLineZoomInRunnable implements Runnable {
	
	 private JMarketView marketView;
	 
     KLineZoomInRunnable(JMarketView marketView) {
         this.marketView = marketView;
     }

     @Override
     public final void run() {
         Log.d("JMarketView", "交易返回-横屏-K线-onResume()-放大K线");
         marketView.chart.kline.zoomIn();
     }

}
