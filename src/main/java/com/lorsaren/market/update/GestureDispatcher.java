/*
 * Turns flings into left or right swipe callbacks. onFling, which subclasses cannot override,
 * measures the move from the press to the current event and accepts it only if it stays within an
 * angle of the horizontal and passes a distance threshold; it then calls onSwipeLeft or
 * onSwipeRight. Every other gesture callback, and the swipe hooks by default, forward to an
 * optional delegate of the same type or return false. Chaining delegates therefore passes an event
 * along until one handles it or the chain ends.
 */
package com.lorsaren.market.update;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorsaren.AppSettings;

/**
 * 滑动手势监听器，实现GestureDetector.OnGestureListener并封装了滑动信息的计算。
 *
 * <p>水平滑动超过阈值时，从右向左滑动触发onSwipeLeft()，从左向右滑动触发onSwipeRight()。
 *
 * <p>未处理的手势事件会转交给委托处理者。
 */
public abstract class GestureDispatcher implements GestureDetector.OnGestureListener {

	/**
	 * This is one sixth of the screen width, read once when the class loads; a width of 1080 gives
	 * 180 px. Later changes to AppSettings do not affect existing or new instances.
	 */
	private static float horizontalSlop = AppSettings.screenWidth / 6; // 水平滑动位移阈值

	private static float verticalSlop = AppSettings.screenHeight / 6; // 垂直滑动位移阈值

	private float minHorizontalDistance;

	private float minVerticalDistance;

	/**
	 * Only minAngle takes part in the horizontal swipe test; maxAngle is used only in the
	 * steep-move branch, which triggers nothing.
	 */
	private double minAngle; // 水平方向判定角度（度）

	private double maxAngle; // 垂直方向判定角度（度）

	/**
	 * 委托处理者
	 */
	private GestureDispatcher delegate;

	/**
	 * Each instance has a single result object, and every computeSwipeInfo call overwrites it, so
	 * its values must be read before the next gesture.
	 */
	private GestureResult swipeInfo;

	public GestureDispatcher() {
		this.minHorizontalDistance = horizontalSlop;
		this.minVerticalDistance = verticalSlop;
		this.minAngle = 30;
		this.maxAngle = 60;

		this.delegate = null;
		this.swipeInfo = new GestureResult();
	}

	/**
	 * 计算滑动信息
	 *
	 * <p>该方法会将计算结果保存到swipeInfo对象中，然后返回该对象。
	 *
	 * @param e1 手指按下时的MotionEvent对象
	 * @param e2 当前的MotionEvent对象
	 *
	 * @return swipeInfo对象，swipeInfo对象会将计算结果保存在各属性中
	 */
	protected GestureResult computeSwipeInfo(MotionEvent e1, MotionEvent e2) {
		// dx is negative when the finger moved left. The default angles give sines of 0.5 for 30°
		// and about 0.866 for 60°.
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		float absX = Math.abs(dx);
		float absY = Math.abs(dy);
		float distance = (float) Math.sqrt((absX * absX) + (absY * absY)); // 滑动位移

		double angle = ((this.minAngle * Math.PI) / 180); // 角度转换为弧度

		double minSin = Math.sin(angle);

		angle = ((this.maxAngle * Math.PI) / 180); // 角度转换为弧度

		double maxSin = Math.sin(angle);

		this.swipeInfo.dx = dx;
		this.swipeInfo.dy = dy;
		this.swipeInfo.absX = absX;
		this.swipeInfo.absY = absY;
		this.swipeInfo.distance = distance;
		this.swipeInfo.minSin = minSin;
		this.swipeInfo.maxSin = maxSin;

		return this.swipeInfo;
	}

	/**
	 * 设置委托手势处理者
	 *
	 * @param gesture 委托手势处理者
	 */
	public final void setDelegate(GestureDispatcher gesture) {
		this.delegate = gesture;
	}

	/**
	 * 当手指在屏幕上从右向左滑时触发事件
	 *
	 * @param e1 手指按下时的MotionEvent对象
	 * @param e2 当前的MotionEvent对象
	 * @param velocityX 当前这个onFling事件，沿X轴的速度。单位为像素/秒
	 * @param velocityY 当前这个onFling事件，沿Y轴的速度。单位为像素/秒
	 * @param minDistance 水平移动的最小距离
	 * @param minAngle 水平方向判定角度（度）
	 */
	public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float minDistance, double minAngle) {
		// With no delegate the swipe is reported as unhandled; the passed distance and angle are
		// the thresholds that accepted the swipe.
		if (this.delegate != null) {
			return this.delegate.onSwipeLeft(e1, e2, velocityX, velocityY, minDistance, minAngle);

		} else {
			return false;
		}
	}

	/**
	 * 当手指在屏幕上从左向右滑时触发事件
	 *
	 * @param e1 手指按下时的MotionEvent对象
	 * @param e2 当前的MotionEvent对象
	 * @param velocityX 当前这个onFling事件，沿X轴的速度。单位为像素/秒
	 * @param velocityY 当前这个onFling事件，沿Y轴的速度。单位为像素/秒
	 * @param minDistance 水平移动的最小距离
	 * @param minAngle 水平方向判定角度（度）
	 */
	public boolean onSwipeRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float minDistance, double minAngle) {
		if (this.delegate != null) {
			return this.delegate.onSwipeRight(e1, e2, velocityX, velocityY, minDistance, minAngle);

		} else {
			return false;
		}
	}

	/**
	 * 使用手指轻触触摸屏时触发事件
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		if (this.delegate != null) {
			return this.delegate.onDown(e);

		} else {
			return false;
		}
	}

	/**
	 * 当手指在屏幕上滑动时触发事件
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		GestureResult swipeInfo = this.computeSwipeInfo(e1, e2);

		float dx = swipeInfo.dx;
		float dy = swipeInfo.dy;
		float distance = swipeInfo.distance;
		float absX = swipeInfo.absX;
		float absY = swipeInfo.absY;
		double minSin = swipeInfo.minSin;
		double maxSin = swipeInfo.maxSin;

		boolean result = false;

		// Example: dx -200 and dy 50 give a distance of about 206. Then 50 / 206 ≈ 0.24 ≤ 0.5, so
		// the move is within 30°, and -200 ≤ -180 calls onSwipeLeft. A diagonal with dx 150 and dy
		// 120 gives a ratio of about 0.62, so no callback fires.
		if (absX > absY) { // 水平滑动
			if (minSin >= (absY / distance)) { // 与水平方向的夹角不超过判定角度
				if (dx <= -this.minHorizontalDistance) {
					// 滑动位移超过阈值，向左滑动

					result = this.onSwipeLeft(e1, e2, velocityX, velocityY, this.minHorizontalDistance, this.minAngle);

				} else if (dx >= this.minHorizontalDistance) {
					// 滑动位移超过阈值，向右滑动

					result = this.onSwipeRight(e1, e2, velocityX, velocityY, this.minHorizontalDistance, this.minAngle);
				}
			}

		} else if (((absX / distance) >= maxSin) && !(dy <= -this.minVerticalDistance) && (dy >= this.minVerticalDistance)) {
			// 向下滑动，不做处理
		}

		// Steep moves and moves with no displacement reach no callback and return false. A zero
		// distance only reaches the else branch, where comparing NaN yields false.
		return result;
	}

	/**
	 * 当对某一目标执行长按动作时触发事件
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (this.delegate != null) {
			this.delegate.onLongPress(e);
		}
	}

	/**
	 * 当手指在触摸屏上滑动时触发事件
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (this.delegate != null) {
			return this.delegate.onScroll(e1, e2, distanceX, distanceY);

		} else {
			return false;
		}
	}

	/**
	 * 当手指在触摸屏上按下，但是尚未发起下一步动作时触发事件
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		if (this.delegate != null) {
			this.delegate.onShowPress(e);
		}
	}

	/**
	 * 当手指触摸屏时抬起时触发事件
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (this.delegate != null) {
			return this.delegate.onSingleTapUp(e);

		} else {
			return false;
		}
	}

}
