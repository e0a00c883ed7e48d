/*
 * Holds a drag's start and end points and classifies its direction by comparing its angle from the
 * horizontal with a given threshold. It also hands out one lazily obtained VelocityTracker, which
 * stays until it is recycled.
 */
package com.lorsaren.market;

import android.view.VelocityTracker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 
 * 触摸速度-获取当前斜率
 *
 */
public final class TouchVelocityHelper {
	public float startX = 0;
	public float startY = 0;
	public float endX = 0;
	public float endY = 0;
	
	public int state = 0;
	public int counter = 0;
	private VelocityTracker velocityTracker = null;

	
	/**
	 * Rounds to two decimals with US symbols, so the decimal point is a dot that
	 * Double.parseDouble can read back.
	 */
	private static String formatDouble(double d) {
		DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		decimalFormat.setGroupingUsed(false);
		return decimalFormat.format(d);
	}
	
	public final int compareAngle(double angle) {
		double rate = 0.0;
		// Equal x or y coordinates, or an end coordinate of 0, give a rate of 0.
		if (startX == endX || startY == endY ||
			endX == 0 || endY == 0) {
			rate = 0.0;
		} else {
			float x = Math.abs(endX - startX);
			float y = Math.abs(endY - startY);
			// Angle from the horizontal in degrees: dx 3 and dy 4 give asin(4/5), about 53.13, so
			// compareAngle(45) returns 1.
			rate = Math.asin(y / (float) Math.sqrt((x * x) + (y * y))) * 180.0 / Math.PI;
		}
		
		String angleText = formatDouble(angle);
		String rateText = formatDouble(rate);
		// Compares rate and angle as numbers at two decimals, giving -1, 0 or 1.
		double roundedAngle = Double.parseDouble(angleText);
		double roundedRate = Double.parseDouble(rateText);
		return (roundedRate < roundedAngle ? -1 : (roundedRate > roundedAngle ? 1 : 0));
	} 
	
	public final VelocityTracker getVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}
	
	/**
	 * Recycles and clears the tracker, so the next getVelocityTracker call obtains a fresh one.
	 */
	public final void recycleTracker(){
		 if(velocityTracker != null){
			 velocityTracker.recycle();
			 velocityTracker = null;
		 }
	}
}
