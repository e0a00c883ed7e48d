/*
 * Holds intraday trend series, with one slot per sample for price, average price, volume and open
 * interest, plus scalar bounds and tick positions.
 */
package com.game.packet;

/**
 * 分时走势数据
 */

public final class TrendData {
	public float[] prices;
	public float[] avgPrices;
	public float minPrice;
	public float basePrice;
	public float acceleration;
	public float lastPrice;
	public long[] volumes;
	public float maxPrice;
	public long maxVolume;
	public long endTick;
	public long lastTick;
	public long baseTick;

	public long offsetTick;

	public double maxInterest;

	public double minInterest;
	
	public int viewType;

	public double[] openInterests;

	/**
	 * All four per-sample arrays get sampleCount slots. A negative count throws
	 * NegativeArraySizeException.
	 */
	public TrendData(int sampleCount) {
		// These null assignments are overwritten a few lines below by the sized arrays.
		this.prices = null;
		this.avgPrices = null;
		this.volumes = null;
		this.openInterests = null;
		// viewType defaults to 33792 for every new instance.
		this.viewType = 33792;
		this.prices = new float[sampleCount];
		this.avgPrices = new float[sampleCount];
		this.volumes = new long[sampleCount];
		this.openInterests = new double[sampleCount];
	}

}
