/*
 * Holds one instrument's full quote: identity, prices, volumes, valuation ratios, limits, bid and
 * ask depth levels and several fixed-size byte blocks. Whole snapshots arrive through copyFrom and
 * the update methods, each taking a different packet type. applyDelta and applyQuoteDiff patch
 * only the fields whose mask bits are set. Several paths store the source's PriceLevel arrays or
 * objects by reference instead of copying them, so a record and its source can share levels, and a
 * later in-place patch changes both. The byte blocks are allocated once in the constructor and
 * afterwards only overwritten in place.
 */
package com.game.packet;

/*单股票的详情数据*/

public final class QuoteRecord {

	/**
	 * Created once in the constructor and never replaced. Updates copy into it or rewrite its
	 * buffers, so a reference taken earlier stays current.
	 */
	public InstrumentInfo instrument;

	/**
	 * 0 selects the stock branch in updateFromIndex and updateFromDetail. Only those two methods
	 * and copyFrom set it.
	 */
	private int kind;

	/**
	 * Starts at 1. It is replaced from quote.weight, from delta.kind on every applyDelta, or from
	 * diff.weight when flags[0] bit 0x0800 is set.
	 */
	public byte level;
	/**
	 * Fixed at 8 bytes. updateFromQuote copies quote.extra into it, so that array may be at most 8
	 * bytes long or arraycopy throws IndexOutOfBoundsException.
	 */
	private byte[] extraA;
	public int time;
	private int reserved;

	public long prevInterest;
	public long totalAmount;
	public long openInterest;
	public long lastVolume;
	public long volume;

	public float lastPrice;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float settlePrice;
	public float prevClose;
	public float prevSettle;
	public float ratio;
	public float avgPrice;
	public float strikePrice;

	public float turnoverRate;
	public float pe;
	public float pb;
	public float eps;
	private float extraF;
	public short optionKind;

	private int depth;

	public int highLimit;
	public int lowLimit;
	public int expiryDate;
	public short exerciseType;

	/**
	 * Number of filled levels per side: 12 after updateFromQuote, 1 after updateFromTick, 0 after
	 * reset, and up to 15 when applyDelta unpacks them from one byte.
	 */
	public byte buyDepth;
	public byte sellDepth;
	/**
	 * Null after construction or reset, and possibly shared with the packet they came from.
	 * applyQuoteDiff writes into these PriceLevel objects in place.
	 */
	public PriceLevel[] buyLevels;
	public PriceLevel[] sellLevels;

	/**
	 * extraB, extraC and extraD are LevelConfig.sizeD bytes each, and any source copied into them
	 * must not be longer.
	 */
	private byte[] extraB;
	private byte[] extraC;
	public int marketType;

	public short session;
	private byte[] extraD;
	public float rangeHigh;
	public float rangeLow;

	/**
	 * Fields not assigned here keep Java defaults (0, 0.0f or null), so both level arrays stay
	 * null until an update fills them.
	 */
	public QuoteRecord() {
		instrument = new InstrumentInfo();
		level = 1;
		extraA = new byte[8];
		extraB = new byte[LevelConfig.sizeD];
		extraC = new byte[LevelConfig.sizeD];
		extraD = new byte[LevelConfig.sizeD];
		extraF = 0.0f;
		rangeHigh = 0.0f;
		rangeLow = 0.0f;
	}

	/**
	 * Clears prices, ratios and both books. Identity, prevInterest, openInterest, prevSettle and the
	 * byte blocks keep their values.
	 */
	final public void reset() {
		lastPrice = 0.0f;
		openPrice = 0.0f;
		highPrice = 0.0f;
		lowPrice = 0.0f;
		turnoverRate = 0.0f;
		avgPrice = 0.0f;
		lastVolume = 0;
		volume = 0;
		totalAmount = 0;
		pe = 0.0f;
		pb = 0.0f;
		eps = 0.0f;
		// With both depths at 0, a later copyFrom from this record leaves the target's own level
		// arrays in place, because copyFrom takes arrays only for non-zero depths.
		buyDepth = 0;
		sellDepth = 0;
		buyLevels = null;
		sellLevels = null;
	}

	public final void copyFrom(QuoteRecord org) {

		// A null source leaves every field unchanged.
		if (org == null) {
			return;
		}

		// Identity goes through InstrumentInfo.copyFrom, so this record keeps its own
		// InstrumentInfo object instead of pointing at org's.
		this.instrument.copyFrom(org.instrument);
		this.kind = org.kind;
		this.time = org.time;
		this.level = org.level;

		this.lastPrice = org.lastPrice;
		this.openPrice = org.openPrice;
		this.highPrice = org.highPrice;
		this.lowPrice = org.lowPrice;
		this.turnoverRate = org.turnoverRate;

		this.prevClose = org.prevClose;
		this.prevSettle = org.prevSettle;
		this.avgPrice = org.avgPrice;
		this.prevInterest = org.prevInterest;

		this.lastVolume = org.lastVolume;
		this.volume = org.volume;
		this.totalAmount = org.totalAmount;
		this.openInterest = org.openInterest;

		this.pe = org.pe;
		this.pb = org.pb;
		this.eps = org.eps;

		this.buyDepth = org.buyDepth;
		this.sellDepth = org.sellDepth;
		this.marketType = org.marketType;
		this.session = org.session;

		// Level arrays are assigned by reference and only for a non-zero depth. Example:
		// org.buyDepth 0 sets buyDepth to 0 but keeps this record's old buyLevels array.
		if (this.buyDepth != 0) {
			this.buyLevels = org.buyLevels;
		}

		if (this.sellDepth != 0) {
			this.sellLevels = org.sellLevels;
		}

		this.depth = org.depth;
		// Both records allocated their byte blocks in the constructor, so lengths match and each
		// block is copied whole.
		System.arraycopy(org.extraA, 0, this.extraA, 0, org.extraA.length);
		this.reserved = org.reserved;

		System.arraycopy(org.extraB, 0, this.extraB, 0, org.extraB.length);
		System.arraycopy(org.extraC, 0, this.extraC, 0, org.extraC.length);

		this.optionKind = org.optionKind;
		this.exerciseType = org.exerciseType;
		this.expiryDate = org.expiryDate;
		this.highLimit = org.highLimit;
		this.lowLimit = org.lowLimit;
		this.strikePrice = org.strikePrice;
		this.ratio = org.ratio;

		System.arraycopy(org.extraD, 0, this.extraD, 0, org.extraD.length);
		this.settlePrice = org.settlePrice;
		this.extraF = org.extraF;
		this.rangeHigh = org.rangeHigh;
		this.rangeLow = org.rangeLow;
	}

	/**
	 * Always rebuilds 12 fresh levels per side, so bids and asks need at least 12
	 * entries.
	 */
	public final void updateFromQuote(QuoteSnapshot quote) {

		// kind is not touched here, so the stock-or-futures choice in the other update methods
		// stays as last set.
		this.instrument.copyFrom(quote.instrument);
		this.time = quote.time;
		this.level = quote.weight;

		this.lastPrice = quote.lastPrice;
		this.openPrice = quote.openPrice;
		this.highPrice = quote.highPrice;
		this.lowPrice = quote.lowPrice;
		this.prevClose = quote.prevClose;
		this.prevSettle = quote.prevSettle;
		this.avgPrice = quote.avgPrice;
		this.prevInterest = quote.prevInterest;
		this.totalAmount = quote.totalAmount;

		this.openInterest = quote.openInterest;
		this.lastVolume = quote.lastVolume;
		this.volume = quote.volume;
		this.turnoverRate = quote.turnoverRate;

		this.pe = quote.pe;
		this.pb = quote.pb;
		this.eps = quote.eps;

		this.marketType = quote.marketType;
		this.session = quote.session;

		// A null entry in quote.bids or quote.asks leaves that slot as a fresh PriceLevel with
		// volume 0 and price 0.0. Non-null entries are copied by value, so no level object is
		// shared with the quote.
		this.buyDepth = 12;
		this.sellDepth = 12;

		this.buyLevels = new PriceLevel[12];
		this.sellLevels = new PriceLevel[12];
		for (int k = 0; k < 12; k++) {
			this.buyLevels[k] = new PriceLevel();
			this.sellLevels[k] = new PriceLevel();
			if (quote.bids[k] != null) {
				this.buyLevels[k].copyFrom(quote.bids[k]);
			}
			if (quote.asks[k] != null) {
				this.sellLevels[k].copyFrom(quote.asks[k]);
			}
		}

		this.depth = quote.offset;
		// Each source block fills the front of its buffer. A shorter source overwrites only its
		// prefix and leaves later bytes from earlier updates, while a longer one throws
		// IndexOutOfBoundsException.
		System.arraycopy(quote.extra, 0, this.extraA, 0, quote.extra.length);
		this.reserved = quote.duration;

		System.arraycopy(quote.payload, 0, this.extraB, 0, quote.payload.length);
		System.arraycopy(quote.reserve, 0, this.extraC, 0, quote.reserve.length);

		this.optionKind = quote.optionKind;
		this.exerciseType = quote.exerciseType;
		this.expiryDate = quote.expiryDate;
		this.highLimit = quote.highLimit;
		this.lowLimit = quote.lowLimit;

		this.strikePrice = quote.strikePrice;
		this.ratio = quote.ratio;

		System.arraycopy(quote.blob, 0, this.extraD, 0, quote.blob.length);
		this.settlePrice = quote.settlePrice;
		this.extraF = quote.shiftX;
		this.rangeHigh = quote.rangeHigh;
		this.rangeLow = quote.rangeLow;

	}

	/**
	 * kind selects the source: the stock fields when it is 0, the futures fields otherwise. With
	 * the stock fields, prevSettle, prevInterest, totalAmount and openInterest keep their previous
	 * values. With the futures fields, turnoverRate keeps its previous value. The level arrays are
	 * shared with the source record.
	 */
	public final void updateFromIndex(KeyedQuote index) {

		// Head prices, kind and time are copied on every call; which other fields follow depends
		// on kind.
		this.lastPrice = index.head.lastPrice;
		this.openPrice = index.head.openPrice;
		this.highPrice = index.head.highPrice;
		this.lowPrice = index.head.lowPrice;
		this.kind = index.head.kind;

		this.time = index.head.time;
		// Each identity part is copied only when present, so a packet without it keeps the
		// previous key or instrument values.
		if (index.head.head != null) {
			this.instrument.key.copyFrom(index.head.head);
		}
		if (index.head.instrument != null) {
			this.instrument.copyFrom(index.head.instrument);
		}

		if (this.kind == 0) {
			this.prevClose = index.stock.prevClose;
			this.avgPrice = index.stock.avgPrice;
			this.lastVolume = index.stock.lastVolume;
			this.volume = index.stock.volume;

			this.turnoverRate = index.stock.turnoverRate;
			this.pe = index.stock.pe;
			this.pb = index.stock.pb;
			this.eps = index.stock.eps;

			this.buyDepth = index.stock.buyDepth;
			this.sellDepth = index.stock.sellDepth;
			this.buyLevels = index.stock.buyLevels;
			this.sellLevels = index.stock.sellLevels;
		}
		else {
			this.prevClose = index.futures.prevClose;
			this.prevSettle = index.futures.prevSettle;
			this.avgPrice = index.futures.avgPrice;
			this.prevInterest = index.futures.prevInterest;
			this.totalAmount = index.futures.totalAmount;
			this.openInterest = index.futures.openInterest;

			this.volume = index.futures.volume;
			this.lastVolume = index.futures.lastVolume;

			this.pe = index.futures.pe;
			this.pb = index.futures.pb;
			this.eps = index.futures.eps;

			this.buyDepth = index.futures.buyDepth;
			this.sellDepth = index.futures.sellDepth;
			this.buyLevels = index.futures.buyLevels;
			this.sellLevels = index.futures.sellLevels;
		}
	}

	/**
	 * Same split on kind as updateFromIndex. Here head.instrument is copied without a null check.
	 */
	public final void updateFromDetail(PageQuote bundle) {

		this.lastPrice = bundle.head.lastPrice;
		this.openPrice = bundle.head.openPrice;
		this.highPrice = bundle.head.highPrice;
		this.lowPrice = bundle.head.lowPrice;
		this.kind = bundle.head.kind;

		this.time = bundle.head.time;
		this.instrument.copyFrom(bundle.head.instrument);

		if (this.kind == 0) {
			this.prevClose = bundle.stock.prevClose;
			this.avgPrice = bundle.stock.avgPrice;
			this.lastVolume = bundle.stock.lastVolume;
			this.volume = bundle.stock.volume;

			this.turnoverRate = bundle.stock.turnoverRate;
			this.pe = bundle.stock.pe;
			this.pb = bundle.stock.pb;
			this.eps = bundle.stock.eps;

			this.buyDepth = bundle.stock.buyDepth;
			this.sellDepth = bundle.stock.sellDepth;
			this.buyLevels = bundle.stock.buyLevels;
			this.sellLevels = bundle.stock.sellLevels;
		}
		else {
			this.prevClose = bundle.futures.prevClose;
			this.prevSettle = bundle.futures.prevSettle;
			this.avgPrice = bundle.futures.avgPrice;
			this.prevInterest = bundle.futures.prevInterest;
			this.totalAmount = bundle.futures.totalAmount;
			this.openInterest = bundle.futures.openInterest;

			this.volume = bundle.futures.volume;
			this.lastVolume = bundle.futures.lastVolume;

			this.pe = bundle.futures.pe;
			this.pb = bundle.futures.pb;
			this.eps = bundle.futures.eps;

			this.buyDepth = bundle.futures.buyDepth;
			this.sellDepth = bundle.futures.sellDepth;
			this.buyLevels = bundle.futures.buyLevels;
			this.sellLevels = bundle.futures.sellLevels;
		}
	}

	public final void updateFromTick(AggregateRecord tiny) {

		// Only lastPrice, identity and a one-level book change here. Every other price, volume and
		// ratio keeps its value.
		this.buyDepth = 1;
		this.sellDepth = 1;
		this.lastPrice = tiny.value;
		this.buyLevels = new PriceLevel[1];
		this.buyLevels[0] = new PriceLevel();
		this.sellLevels = new PriceLevel[1];
		this.sellLevels[0] = new PriceLevel();
		// Slot 0 on each side holds tiny.bodyC or tiny.bodyD itself. These objects are shared with
		// the tick and are null if those are.
		this.buyLevels[0] = tiny.bodyC;
		this.sellLevels[0] = tiny.bodyD;

		this.instrument.copyFrom(tiny.head);

	}

	public final void updateFromStock(ChunkPacket stock) {

		// 清空并按需扩容状态缓冲区
		if (instrument.name.length < LevelConfig.nameLength)
			instrument.name = new byte[LevelConfig.nameLength];
		// Zeroing the first LevelConfig.nameLength bytes before the copy means a shorter new name
		// leaves no trace of the old one. With a 3-byte dataBlockB, bytes 3 through nameLength-1
		// end up 0.
		for (int k = 0; k < LevelConfig.nameLength; k++)
			instrument.name[k] = 0;
		if (instrument.dataB.length < LevelConfig.sizeD)
			instrument.dataB = new byte[LevelConfig.sizeD];
		for (int k = 0; k < LevelConfig.sizeD; k++)
			instrument.dataB[k] = 0;

		// Market and code change only when nameBlock is present; otherwise the previous key stays,
		// while name and dataB are still cleared and refilled.
		if (stock.nameBlock != null) {
			InstrumentKey name = instrument.key;
			if (name.code.length < LevelConfig.codeLength)
				name.code = new byte[LevelConfig.codeLength];
			for (int k = 0; k < LevelConfig.codeLength; k++)
				name.code[k] = 0;
			name.market = stock.nameBlock.id;

			// At most the code buffer's length is copied. With a 6-byte buffer, an 8-byte block
			// gives its first 6 bytes, and a 4-byte block gives 4 bytes followed by zeros.
			if (stock.nameBlock.data.length > name.code.length) {
				System.arraycopy(stock.nameBlock.data, 0, name.code, 0, name.code.length);
			} else {
				System.arraycopy(stock.nameBlock.data, 0, name.code, 0, stock.nameBlock.data.length);
			}
		}
		// name and dataB get the same clipping. dataBlockB and dataBlockC are read without a null
		// check, so both must be set.
		if (stock.dataBlockB.length < instrument.name.length) {
			System.arraycopy(stock.dataBlockB, 0, instrument.name, 0, stock.dataBlockB.length);
		} else {
			System.arraycopy(stock.dataBlockB, 0, instrument.name, 0, instrument.name.length);
		}
		if (stock.dataBlockC.length < instrument.dataB.length) {
			System.arraycopy(stock.dataBlockC, 0, instrument.dataB, 0, stock.dataBlockC.length);
		} else {
			System.arraycopy(stock.dataBlockC, 0, instrument.dataB, 0, instrument.dataB.length);
		}

		// Outside instrument, no field of this record changes in updateFromStock.
		instrument.decimals = stock.tail;
	}

	public final void applyDelta(QuoteDelta delta) {

		// level follows delta.kind on every call, whatever the mask holds.
		this.level = delta.kind;

		// Each mask bit gates exactly one field as assigned below, and a clear bit keeps the old
		// value. Example: mask 0x0011 updates time and lastPrice only.
		int vf = delta.mask;
		int v;

		if ((vf & 0x0001) == 0x0001) {// marketID
			this.time = delta.time;
		}
		if ((vf & 0x0004) == 0x0004) {// bid
			this.prevClose = delta.prevClose;
		}
		if ((vf & 0x0008) == 0x0008) {// ask
			this.prevSettle = delta.prevSettle;
		}
		if ((vf & 0x0010) == 0x0010) {// open
			this.lastPrice = delta.lastPrice;
		}
		if ((vf & 0x0020) == 0x0020) {// high
			this.openPrice = delta.openPrice;
		}
		if ((vf & 0x0040) == 0x0040) {// low
			this.highPrice = delta.highPrice;
		}
		if ((vf & 0x0080) == 0x0080) {// last
			this.lowPrice = delta.lowPrice;
		}
		if ((vf & 0x0100) == 0x0100) {//preclose
			this.avgPrice = delta.avgPrice;
		}
		if ((vf & 0x0200) == 0x0200)
		{
			this.lastVolume = delta.lastVolume;
		}
		if ((vf & 0x0800) == 0x0800) {// turnrate
			this.turnoverRate = delta.turnoverRate;
		}
		if ((vf & 0x0400) == 0x0400) { // bidsize
			this.volume = delta.volume;
		}

		if ((vf & 0x1000) == 0x1000) {// totalamount
			this.totalAmount = delta.totalAmount;
		}
		if ((vf & 0x2000) == 0x2000) {// alltick
			this.openInterest = delta.openInterest;
		}
		if ((vf & 0x4000) == 0x4000) { // pb
			this.pb = delta.pb;
		}
		if ((vf & 0x8000) == 0x8000) { // eps
			this.eps = delta.eps;
		}
		if ((vf & 0x10000) == 0x10000) { // pe
			this.pe = delta.pe;
		}
		// The low nibble gives buyDepth and the high nibble gives sellDepth, so countByte 0x35
		// yields 5 buy and 3 sell levels, at most 15 each. The arrays are taken from delta by
		// reference, and their lengths are not checked against these counts.
		if ((vf & 0x20000) == 0x20000) { // 低 4 位买盘档数, 高 4 位卖盘档数
			v = delta.countByte;
			this.buyDepth = (byte) (v & 0xf);
			this.sellDepth = (byte) ((v >> 4) & 0xf);

			this.buyLevels = delta.buyLevels;
			this.sellLevels = delta.sellLevels;
		}
	}

	/**
	 * The four flag words split the work: flags[0] gates scalar fields, flags[1] the bid levels,
	 * flags[2] the ask levels, and flags[3] strikePrice, ratio, extraF and the range prices.
	 */
	public final void applyQuoteDiff(QuoteSnapshot diff) {
		// Missing level arrays are sized to the diff's bids and asks and filled with empty levels,
		// so the per-level writes have targets. Existing arrays are kept and patched in place,
		// which also changes PriceLevel objects they share with an earlier source.
		if (buyLevels == null) {
			int v = diff.bids.length;
			buyLevels = new PriceLevel[v];
			for (int vi = 0; vi < v; vi++) {
				buyLevels[vi] = new PriceLevel();
			}
		}
		if (sellLevels == null) {
			int v = diff.asks.length;
			sellLevels = new PriceLevel[v];
			for (int vi = 0; vi < v; vi++) {
				sellLevels[vi] = new PriceLevel();
			}
		}
		// flags[3] bits 0x1000000 and 0x2000000 gate strikePrice and ratio; bits 0x800, 0x1000 and
		// 0x2000 at the end gate extraF, rangeHigh and rangeLow.
		if ((diff.flags[3] & 0x1000000) == 0x1000000) {
			this.strikePrice = diff.strikePrice;
		}
		if ((diff.flags[3] & 0x2000000) == 0x2000000) {
			this.ratio = diff.ratio;
		}
		// time is the one field overwritten without a flag check.
		this.time = diff.time; // 时间

		// flags[0] scalar bits run from 0x40 (marketType) to 0x10000000 (eps). Example: flags[0]
		// 0x9000 sets lastPrice (0x1000) and lowPrice (0x8000) and nothing else.
		if ((diff.flags[0] & 0x0800) == 0x0800) {
			this.level = diff.weight; // 查询层
		}
		if ((diff.flags[0] & 0x1000) == 0x1000) {
			this.lastPrice = diff.lastPrice; // 开盘
		}
		if ((diff.flags[0] & 0x2000) == 0x2000) {
			this.openPrice = diff.openPrice; // 最高
		}
		if ((diff.flags[0] & 0x4000) == 0x4000) {
			this.highPrice = diff.highPrice; // 最低
		}
		if ((diff.flags[0] & 0x8000) == 0x8000) {
			this.lowPrice = diff.lowPrice; // 最新
		}
		if ((diff.flags[0] & 0x10000) == 0x10000) {
			this.avgPrice = diff.avgPrice; // 昨收
		}
		if ((diff.flags[0] & 0x20000) == 0x20000) {
			this.settlePrice = diff.settlePrice; // 涨幅
		}
		if ((diff.flags[0] & 0x40000) == 0x40000) {
			this.prevClose = diff.prevClose; // 买入
		}
		if ((diff.flags[0] & 0x80000) == 0x80000) {
			this.prevSettle = diff.prevSettle; // 卖出
		}
		if ((diff.flags[0] & 0x800000) == 0x800000) {
			this.prevInterest = diff.prevInterest; // 宏观总量
		}
		if ((diff.flags[0] & 0x1000000) == 0x1000000) {
			this.totalAmount = diff.totalAmount; // 宏观总额
		}
		if ((diff.flags[0] & 0x2000000) == 0x2000000) {
			this.openInterest = diff.openInterest;
		}
		if ((diff.flags[0] & 0x100000) == 0x100000) {
			this.lastVolume = diff.lastVolume; // 成交笔数
		}
		if ((diff.flags[0] & 0x200000) == 0x200000) {
			this.volume = diff.volume; // 买入笔数
		}
		if ((diff.flags[0] & 0x400000) == 0x400000) {
			this.turnoverRate = diff.turnoverRate; // 换手率
		}
		if ((diff.flags[0] & 0x4000000) == 0x4000000) {
			this.pe = diff.pe; // 市盈率
		}
		if ((diff.flags[0] & 0x8000000) == 0x8000000) {
			this.pb = diff.pb; // 市净率
		}
		if ((diff.flags[0] & 0x10000000) == 0x10000000) {
			this.eps = diff.eps; // 每股全益
		}
		if ((diff.flags[0] & 0x40) == 0x40) {
			this.marketType = diff.marketType; // 市场类型
		}
		if ((diff.flags[0] & 0x80) == 0x80) {
			this.session = diff.session; // 交易阶段
		}
		//buypricelevel
		if ((diff.flags[1] & 0x8) == 0x8) {// price[1]
			// In flags[1], the price bit for bid level k is 0x8 << k and the volume bit is 0x8000
			// << k, for k 0 to 11. Example: 0x8008 updates level 0's price and volume. Each
			// flagged k must be below the lengths of both buyLevels and diff.bids.
			this.buyLevels[0].price = diff.bids[0].price;
		}
		if ((diff.flags[1] & 0x10) == 0x10) { //price[2]
			this.buyLevels[1].price = diff.bids[1].price;
		}
		if ((diff.flags[1] & 0x20) == 0x20) { //price[3]
			this.buyLevels[2].price = diff.bids[2].price;

		}
		if ((diff.flags[1] & 0x40) == 0x40) { //price[4]
			this.buyLevels[3].price = diff.bids[3].price;
		}
		if ((diff.flags[1] & 0x80) == 0x80) { //price[5]
			this.buyLevels[4].price = diff.bids[4].price;
		}
		if ((diff.flags[1] & 0x100) == 0x100) { //price[6]
			this.buyLevels[5].price = diff.bids[5].price;
		}
		if ((diff.flags[1] & 0x200) == 0x200) { //price[7]
			this.buyLevels[6].price = diff.bids[6].price;
		}
		if ((diff.flags[1] & 0x400) == 0x400) { //price[8]
			this.buyLevels[7].price = diff.bids[7].price;
		}
		if ((diff.flags[1] & 0x800) == 0x800) { //price[9]
			this.buyLevels[8].price = diff.bids[8].price;
		}
		if ((diff.flags[1] & 0x1000) == 0x1000) { // price[10]
			this.buyLevels[9].price = diff.bids[9].price;
		}
		if ((diff.flags[1] & 0x2000) == 0x2000) { //price[11]
			this.buyLevels[10].price = diff.bids[10].price;
		}
		if ((diff.flags[1] & 0x4000) == 0x4000) { //price[12]
			this.buyLevels[11].price = diff.bids[11].price;
		}
		if ((diff.flags[1] & 0x8000) == 0x8000) { //vol[1]
			this.buyLevels[0].volume = diff.bids[0].volume;
		}
		if ((diff.flags[1] & 0x10000) == 0x10000) {
			this.buyLevels[1].volume = diff.bids[1].volume;
		}
		if ((diff.flags[1] & 0x20000) == 0x20000) {//vol 3
			this.buyLevels[2].volume = diff.bids[2].volume;
		}
		if ((diff.flags[1] & 0x40000) == 0x40000) {
			this.buyLevels[3].volume = diff.bids[3].volume;
		}
		if ((diff.flags[1] & 0x80000) == 0x80000) {
			this.buyLevels[4].volume = diff.bids[4].volume;
		}
		if ((diff.flags[1] & 0x100000) == 0x100000) { //vol 6
			this.buyLevels[5].volume = diff.bids[5].volume;
		}
		if ((diff.flags[1] & 0x200000) == 0x200000) { //vol 7
			this.buyLevels[6].volume = diff.bids[6].volume;
		}
		if ((diff.flags[1] & 0x400000) == 0x400000) { //vol 8
			this.buyLevels[7].volume = diff.bids[7].volume;
		}
		if ((diff.flags[1] & 0x800000) == 0x800000) { //vol 9
			this.buyLevels[8].volume = diff.bids[8].volume;
		}
		if ((diff.flags[1] & 0x1000000) == 0x1000000) { //vol 10
			this.buyLevels[9].volume = diff.bids[9].volume;
		}
		if ((diff.flags[1] & 0x2000000) == 0x2000000) { // vol 11
			this.buyLevels[10].volume = diff.bids[10].volume;
		}
		if ((diff.flags[1] & 0x4000000) == 0x4000000) { //vol 12
			this.buyLevels[11].volume = diff.bids[11].volume;
		}
		//sellpricelevel
		if ((diff.flags[2] & 0x80) == 0x80) {
			// In flags[2], the price bit for ask level k is 0x80 << k and the volume bit is
			// 0x80000 << k. Example: 0x80080 updates ask level 0's price and volume. Each flagged
			// k must be below both sellLevels and diff.asks lengths.
			this.sellLevels[0].price = diff.asks[0].price;
		}
		if ((diff.flags[2] & 0x100) == 0x100) {
			this.sellLevels[1].price = diff.asks[1].price;
		}
		if ((diff.flags[2] & 0x200) == 0x200) {
			this.sellLevels[2].price = diff.asks[2].price;
		}
		if ((diff.flags[2] & 0x400) == 0x400) {
			this.sellLevels[3].price = diff.asks[3].price;
		}
		if ((diff.flags[2] & 0x800) == 0x800) {//price 5
			this.sellLevels[4].price = diff.asks[4].price;
		}
		if ((diff.flags[2] & 0x1000) == 0x1000) {//price 6
			this.sellLevels[5].price = diff.asks[5].price;
		}
		if ((diff.flags[2] & 0x2000) == 0x2000) { //price 7
			this.sellLevels[6].price = diff.asks[6].price;
		}
		if ((diff.flags[2] & 0x4000) == 0x4000) {//price 8
			this.sellLevels[7].price = diff.asks[7].price;
		}
		if ((diff.flags[2] & 0x8000) == 0x8000) {//price 9
			this.sellLevels[8].price = diff.asks[8].price;
		}
		if ((diff.flags[2] & 0x10000) == 0x10000) { //price10/
			this.sellLevels[9].price = diff.asks[9].price;
		}
		if ((diff.flags[2] & 0x20000) == 0x20000) { // price 11
			this.sellLevels[10].price = diff.asks[10].price;
		}
		if ((diff.flags[2] & 0x40000) == 0x40000) { //price12
			this.sellLevels[11].price = diff.asks[11].price;
		}
		if ((diff.flags[2] & 0x80000) == 0x80000) { // vol 1
			this.sellLevels[0].volume = diff.asks[0].volume;
		}
		if ((diff.flags[2] & 0x100000) == 0x100000) { //vol2
			this.sellLevels[1].volume = diff.asks[1].volume;
		}
		if ((diff.flags[2] & 0x200000) == 0x200000) { //vol3
			this.sellLevels[2].volume = diff.asks[2].volume;
		}
		if ((diff.flags[2] & 0x400000) == 0x400000) { //vol4
			this.sellLevels[3].volume = diff.asks[3].volume;
		}
		if ((diff.flags[2] & 0x800000) == 0x800000) { //vol5
			this.sellLevels[4].volume = diff.asks[4].volume;
		}
		if ((diff.flags[2] & 0x1000000) == 0x1000000) { //vol6
			this.sellLevels[5].volume = diff.asks[5].volume;
		}
		if ((diff.flags[2] & 0x2000000) == 0x2000000) { // vol 7
			this.sellLevels[6].volume = diff.asks[6].volume;
		}
		if ((diff.flags[2] & 0x4000000) == 0x4000000) {// vol8
			this.sellLevels[7].volume = diff.asks[7].volume;
		}
		if ((diff.flags[2] & 0x8000000) == 0x8000000) { //vol9
			this.sellLevels[8].volume = diff.asks[8].volume;
		}
		if ((diff.flags[2] & 0x10000000) == 0x10000000) {//vol10
			this.sellLevels[9].volume = diff.asks[9].volume;
		}
		if ((diff.flags[2] & 0x20000000) == 0x20000000) {//vol11
			this.sellLevels[10].volume = diff.asks[10].volume;
		}
		if ((diff.flags[2] & 0x40000000) == 0x40000000) {// vol12
			this.sellLevels[11].volume = diff.asks[11].volume;
		}
		// As with every flagged field, a clear bit here leaves extraF, rangeHigh or rangeLow at
		// its previous value.
		if ((diff.flags[3] & 0x800) == 0x800) {
			this.extraF = diff.shiftX;
		}
		if ((diff.flags[3] & 0x1000) == 0x1000) {
			this.rangeHigh = diff.rangeHigh; // 真实最高价
		}
		if ((diff.flags[3] & 0x2000) == 0x2000) {
			this.rangeLow = diff.rangeLow; // 真实最低价
		}
	}
}
