package com.game.packet;

/**
 * 追踪数据
 */

public final class TrackData {
	public float[] samplesA;
	public float[] samplesB;
	public float minValue;
	public float velocity;
	public float acceleration;
	public float weight;
	public long[] ticks;
	public float maxValue;
	public long startTick;
	public long endTick;
	public long lastTick;
	public long baseTick;

	public long offsetTick;

	public double sumA;

	public double sumB;
	
	public int mask;

	public double[] samplesC;

	/**
	 * All four per-sample arrays get sampleCount slots. A negative count throws
	 * NegativeArraySizeException.
	 */
	public TrackData(int sampleCount) {
		this.samplesA = null;
		this.samplesB = null;
		this.ticks = null;
		this.samplesC = null;
		this.mask = 33792;
		this.samplesA = new float[sampleCount];
		this.samplesB = new float[sampleCount];
		this.ticks = new long[sampleCount];
		this.samplesC = new double[sampleCount];
	}

}
