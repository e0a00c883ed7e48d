/*
 * Holds a root view and an AnimationSet that it can play on that view. The constructor starts the
 * set with a 500 ms scale animation and reads the display size, which is used for slide distances.
 * switchAnimation swaps in a new set holding a 200 ms translate animation chosen by a direction
 * code. enqueue switches the set, runs the given action, then starts the set. createAnimation
 * builds alpha, scale or translate animations from type and direction codes.
 */
package com.lorsaren.market.update;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lorsaren.ActivityInterface;

/////////////////////////////////////////////////////////////////////////////
/**根视图动画
 */
public final class RootViewAnimator extends ViewPanelBase
{
	/**动画**/
	private Animation animation = null;
	/**动画集**/
	private AnimationSet animationSet = null;
	/**动画监听**/
	private Animation.AnimationListener listener = null;
	/**App上下文**/
	private Context context = null;
	/**窗口宽**/
	private int screenWidth = 480;
	/**窗口高**/
	private int screenHeight = 800;
	
	@SuppressWarnings("deprecation")
	public RootViewAnimator(View layout, ActivityInterface context)
	{
		super(layout, context);
		this.context = context;
		this.rootView = layout;
		this.animationSet = new AnimationSet(true);
		// Direction 65281 is not listed, so it takes the default scale. That scale collapses the
		// width to 0 and pivots on the top-left corner. It does not depend on the screen size read
		// below.
		this.animation = this.createAnimation(2, 500, 65281);
		this.animationSet.addAnimation(this.animation);
		// Without an activity, the slide distance stays at the 480 by 800 defaults.
		if (this.activity != null)
		{
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			this.screenWidth = display.getWidth();
			this.screenHeight = display.getHeight();
		}
		Log.d("RootViewAnimation", "WIDTH:"+this.screenWidth+" HEIGHT:"+this.screenHeight);
	}
		
	/**
	 * 创建动画
	 * @param type 1 透明度, 2 缩放, 3 平移
	 * @param duration 时长, 不超过50毫秒时取500毫秒
	 * @param direction 方向
	 * @return 动画, 无对应动画时为null
	 */
	private Animation createAnimation(int type, long duration, int direction)
	{
		// An unknown type returns null. In the scale branch, 65282 and any unlisted code return an
		// animation. Every other listed scale code ends with am set to null.
		Animation am = null;
		switch (type)
		{
		case 1:
			am = new AlphaAnimation(1, 0);
			break;
		case 2:
			switch (direction)
			{
			case 65282:
				// Collapses the width to 0 with the pivot at the bottom-right, so the view shrinks
				// toward its right edge.
				am = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
				break;
			case 65283:
				new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				am = null;
				break;
			case 65285:
				new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
				am = null;
				break;
			case 65286:
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				am = null;
				break;
			case 65287:
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
				am = null;
				break;
			case 65288:
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				am = null;
				break;
			case 65289:
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				am = null;
				break;
			case 65296:
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
				am = null;
				break;
			case 65298:
				new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				am = null;
				break;
			case 65299:
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				am = null;
				break;
			default:
				am = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}
			break;
		case 3:
			switch (direction)
			{
			// 65301 slides in from the left (from -width to 0) and 65303 slides in from the right.
			// 65304 moves out to the right, and any other code moves out to the left. All of them
			// use the screenWidth captured in the constructor.
			case 65301:
				am = new TranslateAnimation(-this.screenWidth, 0, 0, 0);
				break;
			case 65303:
				am = new TranslateAnimation(this.screenWidth, 0, 0, 0);
				break;
			case 65304:
				am = new TranslateAnimation(0, this.screenWidth, 0, 0);
				break;
			default:
				am = new TranslateAnimation( 0,-this.screenWidth, 0, 0);			
			}
			break;
		}
		if (am != null)
		{
			// A duration of 50 or less becomes 500. For example, 30 becomes 500 while 200 is kept.
			am.setDuration(duration <= 50 ? 500 : duration);
		}
		return am;
	}
	
	/**
	 * 开始动画
	 */
	public final void startAnimation()
	{
		if (this.rootView != null)
		{
			this.rootView.startAnimation(this.animationSet);
		}
	}
	
	/**
	 * 切换动画
	 */
	public final void switchAnimation(int type)
	{
		// The translate branch always builds an animation, so the set is replaced on every call. A
		// new set is built rather than added to, which drops the earlier animation. The true
		// argument makes children share the set's interpolator.
		Animation switchAnimation = this.createAnimation(3, 200, type);
		if (switchAnimation != null)
		{
			this.animationSet = new AnimationSet(true);
			this.animationSet.addAnimation(switchAnimation);
			this.animationSet.setAnimationListener(this.listener);
			this.animation = switchAnimation;
		}
	}

	/**
	 * 动画切换：执行动作后播放type的切入动画（JMarketView.actionQueue）
	 */
	public final void enqueue(Runnable action, int type)
	{
		// The order matters. The new set must be in place before the action changes the view, and
		// the action runs on the caller's thread before the animation starts.
		this.switchAnimation(type);
		action.run();
		this.startAnimation();
	}
}
/////////////////////////////////////////////////////////////////////////////
