/*
 * Plain public holder for one swipe's displacement, distance and angle sine bounds.
 */
package com.lorsaren.market.update;

/**
 * 滑动信息：位移、距离与判定角度的正弦值（GestureDispatcher.computeSwipeInfo的结果）。
 */
public class GestureResult
{
	public float dx;
	public float dy;
	public float absX;
	public float absY;
	public float distance;
	public double minSin;
	public double maxSin;
}
