/*
 * A mutable pair of public float coordinates, set by the constructor.
 */
package com.search;

public final class FloatPoint {
	public float x;
	public float y;

	public FloatPoint(float x, float y) {
		this.x = 0.0F;
		this.y = 0.0F;
		this.x =  x;
		this.y =  y;
	}
}
