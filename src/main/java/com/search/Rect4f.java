/*
 * A float rectangle whose edges may be given in any order. width, height and both contains methods
 * use absolute or min/max extents, so they give the same answers before and after normalizing.
 * normalize swaps edges in place for callers that need left and top to be the smaller values.
 */
package com.search;

public final class Rect4f {
	public float left;
	public float top;
	public float right;
	public float bottom;
	
	public Rect4f(float left, float top, float right, float bottom) {
		this.left = 0.0F;
		this.top = 0.0F;
		this.right = 0.0F;
		this.bottom = 0.0F;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Copies the four edges of another rectangle, which must not be null.
	 */
	public Rect4f(Rect4f r4) {
		this.left = 0.0F;
		this.top = 0.0F;
		this.right = 0.0F;
		this.bottom = 0.0F;
		this.left = r4.left;
		this.top = r4.top;
		this.right = r4.right;
		this.bottom = r4.bottom;
	}


	public final float width() {
		return Math.abs(this.right - this.left);
	}

	public final void set(float left, float top,
			float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Edges are inclusive, so a point on the border counts as inside. For example, a rectangle
	 * with left 10 and right 0 contains both x 0 and x 10.
	 */
	public final boolean contains(float x, float y) {
		float min = 0.0F;
		float max = 0.0F;

		min = Math.min(this.left, this.right);
		max = Math.max(this.left, this.right);
		if ((x < min) || (x > max)) {
			return false;
		}
		min = Math.min(this.top, this.bottom);
		max = Math.max(this.top, this.bottom);
		if ((y < min) || (y > max)) {
			return false;
		}
		return true;
	}

	/**
	 * Same test as contains, with the coordinates taken from a FloatPoint.
	 */
	public final boolean containsPoint(FloatPoint p) {
		float temp_min = 0.0F;
		float temp_max = 0.0F;
		
		temp_min = Math.min(this.left, this.right);
		temp_max = Math.max(this.left, this.right);
		if ((p.x < temp_min) || (p.x > temp_max)) {
			return false;
		}
		temp_min = Math.min(this.top, this.bottom);
		temp_max = Math.max(this.top, this.bottom);
		if ((p.y < temp_min) || (p.y > temp_max)) {
			return false;
		}
		return true;
	}

	public final float height() {
		return Math.abs(this.bottom - this.top);
	}

	// Swaps coordinates so that left <= right and top <= bottom.
	public final void normalize() {
		float v;
		if (this.right < this.left) {
			v = this.left;
			this.left = this.right;
			this.right = v;
		}
		if (this.bottom < this.top) {
			v = this.top;
			this.top = this.bottom;
			this.bottom = v;
		}
	}
}
