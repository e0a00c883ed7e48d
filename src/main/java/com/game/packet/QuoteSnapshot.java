/*
 * Decodes one market-quote record from a DataInputStream into public fields, and merges one record
 * into another. Four int masks in flags say which optional fields are present. readFrom reads the
 * record in three parts: a header block, a first section ending at recordSize, and a second
 * section ending at length. It reads only the fields whose bit is set and skips any bytes it does
 * not interpret. copyFrom copies flags from a source record and then copies only the fields those
 * bits select. Both methods keep an InstrumentInfo in step with the code, market, name and
 * decimals fields.
 */
package com.game.packet;

import java.io.DataInputStream;

/**
 * Instances are meant to be reused: neither method clears fields first, so a field whose presence
 * bit is clear keeps whatever an earlier read or copy left in it.
 */
public final class QuoteSnapshot {

	/**
	 * Size in bytes of the header block, counted from the first byte of the record. readFrom skips
	 * header bytes past the known fixed part and starts its byte tally at this value.
	 */
	private short	blockLength;
	/**
	 * Byte offset from the start of the record where the first optional section ends and the
	 * second begins. readFrom pads up to it by skipping bytes.
	 */
	private short	recordSize;
	/**
	 * Read from the stream and mirrored into instrument.key.market by both readFrom and copyFrom.
	 */
	private short	typeId;
	/**
	 * A single signed byte gated by flags[0] bit 16, mirrored into instrument.decimals on every
	 * read or copy that sets it.
	 */
	private byte	level;
	public int		series; // the option series of the record (its group in the 61 reply)

	/**
	 * Total byte length of the record, including the four leading shorts. readFrom skips forward
	 * to it so the stream ends on the next record.
	 */
	public short	length;

	public int		marketType;
	public short	session;
	public int		offset;

	public int		duration;
	public short	optionKind;
	public short	exerciseType;

	public int		expiryDate;
	public int		highLimit;
	public int		lowLimit;

	/**
	 * Both arrive as 4-byte packed values and are turned into floats through PackedFloat.toFloat.
	 */
	public float	strikePrice;
	public float	ratio;

	/**
	 * Exactly LevelConfig.codeLength bytes, read with readFully and copied into
	 * instrument.key.code.
	 */
	private byte[]	header;
	/**
	 * Four 32-bit presence masks, 128 bits in all. A given bit gates the same field in readFrom
	 * and in copyFrom, so a new field needs matching branches in both methods at the same bit.
	 */
	public int[]	flags;

	/**
	 * sizeD bytes gated by flags[0] bit 1.
	 */
	private byte[]	dataC;
	/**
	 * nameLength bytes gated by flags[0] bit 2.
	 */
	private byte[]	dataB;

	/**
	 * nameLength bytes each, gated by flags[0] bits 4 and 8. Unlike dataC and dataB, they are not
	 * mirrored into the instrument.
	 */
	private byte[]	extraA;
	private byte[]	extraB;

	/**
	 * Fixed at 8 bytes and gated by flags[3] bit 32768. readFrom adds 8 to its tally for it, so
	 * that constant and this array length must agree.
	 */
	public byte[]	extra;
	/**
	 * payload, reserve and blob are sizeD bytes each, gated by flags[3] bits 131072, 262144 and
	 * 67108864.
	 */
	public byte[]	payload;
	public byte[]	reserve;
	public byte[]	blob;

	/**
	 * The first field of the second section, a raw 4-byte int under flags[0] bit 256. The
	 * constructor sets it to 0.
	 */
	public int		time;
	private short	mode;
	/**
	 * One byte read under flags[0] bit 1024. After all reads, readFrom compares it with 1 to
	 * decide whether to set the bulk presence bits.
	 */
	private byte	flag;
	/**
	 * Starts at 1 and changes only when a read or copy has flags[0] bit 2048 set.
	 */
	public byte		weight;

	/**
	 * Each price field comes off the wire as a 4-byte packed int that PackedFloat decodes and
	 * converts with toFloat.
	 */
	public float	lastPrice;
	public float	openPrice;

	public float	highPrice;
	public float	lowPrice;

	public float	avgPrice;
	public float	settlePrice;

	public float	prevClose;
	public float	prevSettle;

	/**
	 * These count-like fields take PackedFloat.getIntegerPart instead of toFloat.
	 */
	public long		lastVolume;
	public long		volume;
	public float	turnoverRate;

	public long		prevInterest;
	public long		totalAmount;
	public long		openInterest;

	public float	pe;
	public float	pb;
	public float	eps;

	private float	rotation;
	private float	spin;
	private float	heading;

	private float	turnRate;
	private float	zoom;
	private byte	tint;

	/**
	 * The DepthLevel objects are created once in the constructor and never replaced. Both methods
	 * only overwrite their price, volume and step fields, so a reference to a node obtained
	 * earlier stays attached to this record.
	 */
	public DepthLevel[] bids;
	public DepthLevel[] asks;

	/**
	 * Gated by flags[3] bits 2048, 4096 and 8192, and filled from PackedFloat.getIntegerPart.
	 */
	public float	shiftX;
	public float	rangeHigh;
	public float	rangeLow;

	/**
	 * Byte tally used only inside readFrom to work out how many padding bytes to skip. copyFrom
	 * neither reads nor writes it.
	 */
	private int		consumed;

	/**
	 * Created once in the constructor and updated in place. Code that holds this reference sees
	 * each later read or copy.
	 */
	public InstrumentInfo instrument;
	private int		pollA	= 5;
	private int		pollB	= 5;

	/**
	 * The array lengths come from LevelConfig and fix how many bytes readFrom pulls for each blob
	 * field, because each read(byte[]) call is sized by its target array. Two records built here
	 * share those lengths, which copyFrom relies on when it copies source.length bytes into this
	 * record's arrays.
	 */
	public QuoteSnapshot() {
		this.header = new byte[LevelConfig.codeLength];
		// readFrom reads exactly four ints into this array, and every bit test indexes 0 to 3.
		this.flags = new int[4];
		this.dataC = new byte[LevelConfig.sizeD];
		this.dataB = new byte[LevelConfig.nameLength];
		this.extraA = new byte[LevelConfig.nameLength];
		this.extraB = new byte[LevelConfig.nameLength];
		// Fixed at 8 rather than a LevelConfig size, matching the constant 8 that readFrom adds to
		// consumed.
		this.extra = new byte[8];
		this.payload = new byte[LevelConfig.sizeD];
		this.reserve = new byte[LevelConfig.sizeD];
		this.blob = new byte[LevelConfig.sizeD];
		this.time = 0;
		// A record that is never read or copied into reports a weight of 1 and a time of 0.
		this.weight = 1;
		// Both node arrays hold exactly 12 entries, one per presence bit in each price, volume
		// and step group. Every slot is filled below so the per-node assignments in copyFrom and
		// readFrom never meet a null entry.
		this.bids = new DepthLevel[12];
		this.asks = new DepthLevel[12];
		this.consumed = 0;
		// readFrom and copyFrom write into instrument.key and into the instrument's byte arrays
		// without checking for null, so the instrument must exist before either is called.
		this.instrument = new InstrumentInfo();
		for (int i = 0; i < this.bids.length; i++) {
			this.bids[i] = new DepthLevel();
		}

		for (int i = 0; i < this.asks.length; i++) {
			this.asks[i] = new DepthLevel();
		}

	}

	/**
	 * Merges source into this record. length, blockLength, typeId, header and all four flag words
	 * are copied unconditionally. Every other field is copied only when its bit is set in the
	 * just-copied mask, so fields absent from source keep this record's old values. Example: if
	 * source.flags[0] is 0x1010 and the other words are 0, only level (bit 16) and lastPrice (bit
	 * 4096) change. A null source causes a NullPointerException at the first line.
	 */
	public final void copyFrom(QuoteSnapshot source) {
		this.length = source.length;
		this.blockLength = source.blockLength;
		this.typeId = source.typeId;
		// The length comes from source.header. Both arrays are codeLength long when both records
		// come from this constructor, so the copy stays in bounds.
		System.arraycopy(source.header, 0, this.header, 0,
				source.header.length);
		// Flags must be copied before any gated block, because every test below reads this.flags.
		// Those tests therefore see source's mask and not the mask this record held before.
		System.arraycopy(source.flags, 0, this.flags, 0, source.flags.length);
		// The instrument mirrors parts of the record and gets the same updates readFrom makes.
		// typeId goes to key.market and the header bytes go to key.code. Any new place that sets
		// these fields has to refresh the instrument too.
		this.instrument.key.market = this.typeId;
		// This reads this.header after the copy above, so moving it earlier would mirror the old
		// code into the instrument.
		System.arraycopy(this.header, 0, this.instrument.key.code, 0,
				this.header.length);
		// dataC is mirrored into instrument.dataB and dataB into instrument.name. The letters
		// cross over, so match them by this code and not by name.
		if ((this.flags[0] & 1) == 1) {
			System.arraycopy(source.dataC, 0, this.dataC, 0,
					source.dataC.length);
			System.arraycopy(this.dataC, 0, this.instrument.dataB, 0,
					this.dataC.length);
		}

		if ((this.flags[0] & 2) == 2) {
			System
					.arraycopy(source.dataB, 0, this.dataB, 0,
							source.dataB.length);
			System.arraycopy(this.dataB, 0, this.instrument.name, 0,
					this.dataB.length);
		}

		// extraA and extraB are copied but have no counterpart in the instrument.
		if ((this.flags[0] & 4) == 4) {
			System.arraycopy(source.extraA, 0, this.extraA, 0,
					source.extraA.length);
		}

		if ((this.flags[0] & 8) == 8) {
			System.arraycopy(source.extraB, 0, this.extraB, 0,
					source.extraB.length);
		}

		// level is also pushed into instrument.decimals so the instrument sees the same value
		// after a copy as after a read.
		if ((this.flags[0] & 16) == 16) {
			this.level = source.level;
			this.instrument.decimals = this.level;
		}

		if ((this.flags[0] & 32) == 32) {
			this.series = source.series;
		}

		if ((this.flags[0] & 64) == 64) {
			this.marketType = source.marketType;
		}

		if ((this.flags[0] & 128) == 128) {
			this.session = source.session;
		}

		// These flags[3] bits are placed among the first-section fields to match readFrom. Here
		// each copy stands alone, so block order does not change the result, unlike in readFrom.
		if ((this.flags[3] & 16384) == 16384) {
			this.offset = source.offset;
		}

		if ((this.flags[3] & 32768) == 32768) {
			System.arraycopy(source.extra, 0, this.extra, 0,
					source.extra.length);
		}

		if ((this.flags[3] & 65536) == 65536) {
			this.duration = source.duration;
		}

		if ((this.flags[3] & 131072) == 131072) {
			System.arraycopy(source.payload, 0, this.payload, 0,
					source.payload.length);
		}

		if ((this.flags[3] & 262144) == 262144) {
			System.arraycopy(source.reserve, 0, this.reserve, 0,
					source.reserve.length);
		}

		if ((this.flags[3] & 524288) == 524288) {
			this.optionKind = source.optionKind;
		}

		if ((this.flags[3] & 1048576) == 1048576) {
			this.exerciseType = source.exerciseType;
		}

		if ((this.flags[3] & 2097152) == 2097152) {
			this.expiryDate = source.expiryDate;
		}

		if ((this.flags[3] & 4194304) == 4194304) {
			this.highLimit = source.highLimit;
		}

		if ((this.flags[3] & 8388608) == 8388608) {
			this.lowLimit = source.lowLimit;
		}

		if ((this.flags[3] & 16777216) == 16777216) {
			this.strikePrice = source.strikePrice;
		}

		if ((this.flags[3] & 33554432) == 33554432) {
			this.ratio = source.ratio;
		}

		if ((this.flags[3] & 67108864) == 67108864) {
			System.arraycopy(source.blob, 0, this.blob, 0, source.blob.length);
		}

		// Second-section fields start here. They are gated mostly by flags[0] bits 256 and up,
		// then flags[1], flags[2] and flags[3].
		if ((this.flags[0] & 256) == 256) {
			this.time = source.time;
		}

		if ((this.flags[0] & 512) == 512) {
			this.mode = source.mode;
		}

		if ((this.flags[0] & 1024) == 1024) {
			this.flag = source.flag;
		}

		if ((this.flags[0] & 2048) == 2048) {
			this.weight = source.weight;
		}

		if ((this.flags[0] & 4096) == 4096) {
			this.lastPrice = source.lastPrice;
		}

		if ((this.flags[0] & 8192) == 8192) {
			this.openPrice = source.openPrice;
		}

		if ((this.flags[0] & 16384) == 16384) {
			this.highPrice = source.highPrice;
		}

		if ((this.flags[0] & 32768) == 32768) {
			this.lowPrice = source.lowPrice;
		}

		if ((this.flags[0] & 65536) == 65536) {
			this.avgPrice = source.avgPrice;
		}

		if ((this.flags[0] & 131072) == 131072) {
			this.settlePrice = source.settlePrice;
		}

		if ((this.flags[0] & 262144) == 262144) {
			this.prevClose = source.prevClose;
		}

		if ((this.flags[0] & 524288) == 524288) {
			this.prevSettle = source.prevSettle;
		}

		if ((this.flags[0] & 1048576) == 1048576) {
			this.lastVolume = source.lastVolume;
		}

		if ((this.flags[0] & 2097152) == 2097152) {
			this.volume = source.volume;
		}

		if ((this.flags[0] & 4194304) == 4194304) {
			this.turnoverRate = source.turnoverRate;
		}

		if ((this.flags[0] & 8388608) == 8388608) {
			this.prevInterest = source.prevInterest;
		}

		if ((this.flags[0] & 16777216) == 16777216) {
			this.totalAmount = source.totalAmount;
		}

		if ((this.flags[0] & 33554432) == 33554432) {
			this.openInterest = source.openInterest;
		}

		if ((this.flags[0] & 67108864) == 67108864) {
			this.pe = source.pe;
		}

		if ((this.flags[0] & 134217728) == 134217728) {
			this.pb = source.pb;
		}

		if ((this.flags[0] & 268435456) == 268435456) {
			this.eps = source.eps;
		}

		if ((this.flags[0] & 536870912) == 536870912) {
			this.rotation = source.rotation;
		}

		if ((this.flags[0] & 1073741824) == 1073741824) {
			this.spin = source.spin;
		}

		// 0x80000000 is a negative int in Java. The masked value is compared with that same
		// negative constant, so the sign bit is tested correctly.
		if ((this.flags[0] & 0x80000000) == 0x80000000) {
			this.heading = source.heading;
		}

		if ((this.flags[1] & 1) == 1) {
			this.turnRate = source.turnRate;
		}

		if ((this.flags[1] & 2) == 2) {
			this.zoom = source.zoom;
		}

		if ((this.flags[1] & 4) == 4) {
			this.tint = source.tint;
		}

		// flags[1] bits 8 to 16384 gate the price of bids[0] to [11], one bit per node in
		// index order.
		if ((this.flags[1] & 8) == 8) {
			this.bids[0].price = source.bids[0].price;
		}

		if ((this.flags[1] & 16) == 16) {
			this.bids[1].price = source.bids[1].price;
		}

		if ((this.flags[1] & 32) == 32) {
			this.bids[2].price = source.bids[2].price;
		}

		if ((this.flags[1] & 64) == 64) {
			this.bids[3].price = source.bids[3].price;
		}

		if ((this.flags[1] & 128) == 128) {
			this.bids[4].price = source.bids[4].price;
		}

		if ((this.flags[1] & 256) == 256) {
			this.bids[5].price = source.bids[5].price;
		}

		if ((this.flags[1] & 512) == 512) {
			this.bids[6].price = source.bids[6].price;
		}

		if ((this.flags[1] & 1024) == 1024) {
			this.bids[7].price = source.bids[7].price;
		}

		if ((this.flags[1] & 2048) == 2048) {
			this.bids[8].price = source.bids[8].price;
		}

		if ((this.flags[1] & 4096) == 4096) {
			this.bids[9].price = source.bids[9].price;
		}

		if ((this.flags[1] & 8192) == 8192) {
			this.bids[10].price = source.bids[10].price;
		}

		if ((this.flags[1] & 16384) == 16384) {
			this.bids[11].price = source.bids[11].price;
		}

		// flags[1] bits 32768 to 67108864 gate the volume of bids[0] to [11] in index order, one
		// bit per node.
		if ((this.flags[1] & 32768) == 32768) {
			this.bids[0].volume = source.bids[0].volume;
		}

		if ((this.flags[1] & 65536) == 65536) {
			this.bids[1].volume = source.bids[1].volume;
		}

		if ((this.flags[1] & 131072) == 131072) {
			this.bids[2].volume = source.bids[2].volume;
		}

		if ((this.flags[1] & 262144) == 262144) {
			this.bids[3].volume = source.bids[3].volume;
		}

		if ((this.flags[1] & 524288) == 524288) {
			this.bids[4].volume = source.bids[4].volume;
		}

		if ((this.flags[1] & 1048576) == 1048576) {
			this.bids[5].volume = source.bids[5].volume;
		}

		if ((this.flags[1] & 2097152) == 2097152) {
			this.bids[6].volume = source.bids[6].volume;
		}

		if ((this.flags[1] & 4194304) == 4194304) {
			this.bids[7].volume = source.bids[7].volume;
		}

		if ((this.flags[1] & 8388608) == 8388608) {
			this.bids[8].volume = source.bids[8].volume;
		}

		if ((this.flags[1] & 16777216) == 16777216) {
			this.bids[9].volume = source.bids[9].volume;
		}

		if ((this.flags[1] & 33554432) == 33554432) {
			this.bids[10].volume = source.bids[10].volume;
		}

		if ((this.flags[1] & 67108864) == 67108864) {
			this.bids[11].volume = source.bids[11].volume;
		}

		// The twelve bid steps start in the top used bits of flags[1] for nodes 0 to 2 and
		// continue in flags[2] for nodes 3 to 11.
		if ((this.flags[1] & 134217728) == 134217728) {
			this.bids[0].step = source.bids[0].step;
		}

		if ((this.flags[1] & 268435456) == 268435456) {
			this.bids[1].step = source.bids[1].step;
		}

		if ((this.flags[1] & 536870912) == 536870912) {
			this.bids[2].step = source.bids[2].step;
		}

		if ((this.flags[2] & 1073741824) == 1073741824) {
			this.bids[3].step = source.bids[3].step;
		}

		if ((this.flags[2] & 0x80000000) == 0x80000000) {
			this.bids[4].step = source.bids[4].step;
		}

		if ((this.flags[2] & 1) == 1) {
			this.bids[5].step = source.bids[5].step;
		}

		if ((this.flags[2] & 2) == 2) {
			this.bids[6].step = source.bids[6].step;
		}

		if ((this.flags[2] & 4) == 4) {
			this.bids[7].step = source.bids[7].step;
		}

		if ((this.flags[2] & 8) == 8) {
			this.bids[8].step = source.bids[8].step;
		}

		if ((this.flags[2] & 16) == 16) {
			this.bids[9].step = source.bids[9].step;
		}

		if ((this.flags[2] & 32) == 32) {
			this.bids[10].step = source.bids[10].step;
		}

		if ((this.flags[2] & 64) == 64) {
			this.bids[11].step = source.bids[11].step;
		}

		// flags[2] bits 128 to 262144 gate the price of asks[0] to [11] in index order.
		if ((this.flags[2] & 128) == 128) {
			this.asks[0].price = source.asks[0].price;
		}

		if ((this.flags[2] & 256) == 256) {
			this.asks[1].price = source.asks[1].price;
		}

		if ((this.flags[2] & 512) == 512) {
			this.asks[2].price = source.asks[2].price;
		}

		if ((this.flags[2] & 1024) == 1024) {
			this.asks[3].price = source.asks[3].price;
		}

		if ((this.flags[2] & 2048) == 2048) {
			this.asks[4].price = source.asks[4].price;
		}

		if ((this.flags[2] & 4096) == 4096) {
			this.asks[5].price = source.asks[5].price;
		}

		if ((this.flags[2] & 8192) == 8192) {
			this.asks[6].price = source.asks[6].price;
		}

		if ((this.flags[2] & 16384) == 16384) {
			this.asks[7].price = source.asks[7].price;
		}

		if ((this.flags[2] & 32768) == 32768) {
			this.asks[8].price = source.asks[8].price;
		}

		if ((this.flags[2] & 65536) == 65536) {
			this.asks[9].price = source.asks[9].price;
		}

		if ((this.flags[2] & 131072) == 131072) {
			this.asks[10].price = source.asks[10].price;
		}

		if ((this.flags[2] & 262144) == 262144) {
			this.asks[11].price = source.asks[11].price;
		}

		// flags[2] bits 524288 to 1073741824 gate the volume of asks[0] to [11] in index order.
		if ((this.flags[2] & 524288) == 524288) {
			this.asks[0].volume = source.asks[0].volume;
		}

		if ((this.flags[2] & 1048576) == 1048576) {
			this.asks[1].volume = source.asks[1].volume;
		}

		if ((this.flags[2] & 2097152) == 2097152) {
			this.asks[2].volume = source.asks[2].volume;
		}

		if ((this.flags[2] & 4194304) == 4194304) {
			this.asks[3].volume = source.asks[3].volume;
		}

		if ((this.flags[2] & 8388608) == 8388608) {
			this.asks[4].volume = source.asks[4].volume;
		}

		if ((this.flags[2] & 16777216) == 16777216) {
			this.asks[5].volume = source.asks[5].volume;
		}

		if ((this.flags[2] & 33554432) == 33554432) {
			this.asks[6].volume = source.asks[6].volume;
		}

		if ((this.flags[2] & 67108864) == 67108864) {
			this.asks[7].volume = source.asks[7].volume;
		}

		if ((this.flags[2] & 134217728) == 134217728) {
			this.asks[8].volume = source.asks[8].volume;
		}

		if ((this.flags[2] & 268435456) == 268435456) {
			this.asks[9].volume = source.asks[9].volume;
		}

		if ((this.flags[2] & 536870912) == 536870912) {
			this.asks[10].volume = source.asks[10].volume;
		}

		if ((this.flags[2] & 1073741824) == 1073741824) {
			this.asks[11].volume = source.asks[11].volume;
		}

		// The ask steps begin at the sign bit of flags[2] for asks[0], then use flags[3] bits 1 to
		// 1024 for asks[1] to [11].
		if ((this.flags[2] & 0x80000000) == 0x80000000) {
			this.asks[0].step = source.asks[0].step;
		}

		if ((this.flags[3] & 1) == 1) {
			this.asks[1].step = source.asks[1].step;
		}

		if ((this.flags[3] & 2) == 2) {
			this.asks[2].step = source.asks[2].step;
		}

		if ((this.flags[3] & 4) == 4) {
			this.asks[3].step = source.asks[3].step;
		}

		if ((this.flags[3] & 8) == 8) {
			this.asks[4].step = source.asks[4].step;
		}

		if ((this.flags[3] & 16) == 16) {
			this.asks[5].step = source.asks[5].step;
		}

		if ((this.flags[3] & 32) == 32) {
			this.asks[6].step = source.asks[6].step;
		}

		if ((this.flags[3] & 64) == 64) {
			this.asks[7].step = source.asks[7].step;
		}

		if ((this.flags[3] & 128) == 128) {
			this.asks[8].step = source.asks[8].step;
		}

		if ((this.flags[3] & 256) == 256) {
			this.asks[9].step = source.asks[9].step;
		}

		if ((this.flags[3] & 512) == 512) {
			this.asks[10].step = source.asks[10].step;
		}

		if ((this.flags[3] & 1024) == 1024) {
			this.asks[11].step = source.asks[11].step;
		}

		// The last three second-section fields, gated by flags[3] bits 2048, 4096 and 8192.
		if ((this.flags[3] & 2048) == 2048) {
			this.shiftX = source.shiftX;
		}

		if ((this.flags[3] & 4096) == 4096) {
			this.rangeHigh = source.rangeHigh;
		}

		if ((this.flags[3] & 8192) == 8192) {
			this.rangeLow = source.rangeLow;
		}

	}

	/**
	 * Reads one record and returns true if no exception occurs. Multi-byte values are big-endian,
	 * as DataInputStream defines. The byte layout is the order of the if blocks below, not the
	 * numeric order of the bits, so moving a block changes which bytes land in which field. Fields
	 * whose bits are clear are not touched.
	 */
	public final boolean readFrom(DataInputStream stream) {
		try {
			// Stays true on every path that reaches the final return.
			boolean flag1 = true;
			// One decoder serves the whole record. Each decode call replaces its state, so every
			// value must be taken out with toFloat or getIntegerPart before the next decode.
			PackedFloat vbf = new PackedFloat();
			// The fixed header part is the code bytes plus 8 bytes for the four leading shorts and
			// 16 bytes for the four flag ints. For example, a codeLength of 6 gives 30.
			int fixedLen = LevelConfig.codeLength + 8 + 16;
			// The four leading shorts are read in this order: total record length, header block
			// length, end of the first section, then type id. length is later used as the total
			// length for the final skip.
			this.length = stream.readShort();
			this.blockLength = stream.readShort();
			this.recordSize = stream.readShort();
			this.typeId = stream.readShort();
			// readFully blocks until the whole code is read, or throws EOFException, which the
			// catch below turns into a false result.
			stream.readFully(this.header);
			this.instrument.key.market = this.typeId;
			System.arraycopy(this.header, 0, this.instrument.key.code, 0,
					this.header.length);
			// The masks are read before any optional field, because every branch after this point
			// tests them.
			for (int i = 0; i < 4; ++i) {
				this.flags[i] = stream.readInt();
			}

			// skip header bytes beyond the known fixed part
			int extLen = this.blockLength - fixedLen;
			// With a fixedLen of 30 and a blockLength of 34, four bytes are skipped. If
			// blockLength is below fixedLen, extLen is negative and the loop does not run.
			for (int i = 0; i < extLen; ++i) {
				stream.readByte();
			}

			// consumed now counts the whole header block as blockLength, including any bytes
			// skipped above. Each later branch adds the exact width it reads, so the tally can be
			// compared with recordSize and length.
			this.consumed = this.blockLength;
			// The first section starts here. It holds flags[0] bits 1 to 128, then flags[3] bits
			// 16384 to 67108864, in that order on the wire.
			if ((this.flags[0] & 1) == 1) {
				stream.readFully(this.dataC);
				this.consumed += LevelConfig.sizeD;
				System.arraycopy(this.dataC, 0, this.instrument.dataB, 0,
						this.dataC.length);
			}

			if ((this.flags[0] & 2) == 2) {
				stream.readFully(this.dataB);
				this.consumed += LevelConfig.nameLength;
				System.arraycopy(this.dataB, 0, this.instrument.name, 0,
						this.dataB.length);
			}

			if ((this.flags[0] & 4) == 4) {
				stream.readFully(this.extraA);
				this.consumed += LevelConfig.nameLength;
			}

			if ((this.flags[0] & 8) == 8) {
				stream.readFully(this.extraB);
				this.consumed += LevelConfig.nameLength;
			}

			// Each branch adds the exact width it reads: 1 for a byte, 2 for a short, 4 for an
			// int, and the array length for byte blocks.
			if ((this.flags[0] & 16) == 16) {
				this.level = stream.readByte();
				this.instrument.decimals = this.level;
				++this.consumed;
			}

			if ((this.flags[0] & 32) == 32) {
				this.series = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[0] & 64) == 64) {
				this.marketType = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[0] & 128) == 128) {
				this.session = stream.readShort();
				this.consumed += 2;
			}

			// These flags[3] fields belong to the first section, so they count toward the
			// recordSize padding and not toward the final skip.
			if ((this.flags[3] & 16384) == 16384) {
				this.offset = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[3] & 32768) == 32768) {
				stream.readFully(this.extra);
				this.consumed += 8;
			}

			if ((this.flags[3] & 65536) == 65536) {
				this.duration = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[3] & 131072) == 131072) {
				stream.readFully(this.payload);
				this.consumed += LevelConfig.sizeD;
			}

			if ((this.flags[3] & 262144) == 262144) {
				stream.readFully(this.reserve);
				this.consumed += LevelConfig.sizeD;
			}

			if ((this.flags[3] & 524288) == 524288) {
				this.optionKind = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 1048576) == 1048576) {
				this.exerciseType = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 2097152) == 2097152) {
				this.expiryDate = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[3] & 4194304) == 4194304) {
				this.highLimit = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[3] & 8388608) == 8388608) {
				this.lowLimit = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[3] & 16777216) == 16777216) {
				// A packed 4-byte value. It adds 4 to the tally whatever float it decodes to.
				vbf.decode(stream.readInt());
				this.strikePrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[3] & 33554432) == 33554432) {
				vbf.decode(stream.readInt());
				this.ratio = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[3] & 67108864) == 67108864) {
				stream.readFully(this.blob);
				this.consumed += LevelConfig.sizeD;
			}

			// skip the rest of the first section up to recordSize
			extLen = this.recordSize - this.consumed;
			// Example: with a blockLength of 34 and only level and series present, consumed is 34
			// + 1 + 4 = 39. A recordSize of 40 then skips 1 byte. If consumed already exceeds
			// recordSize, extLen is negative and nothing is skipped.
			for (int i = 0; i < extLen; ++i) {
				stream.readByte();
			}

			// The tally is set to recordSize, whatever it held before. From here on it counts only
			// from the section boundary, which is what the final skip against length expects.
			this.consumed = this.recordSize;

			// The second section starts here. time is a raw int, not a packed value.
			if ((this.flags[0] & 256) == 256) {
				this.time = stream.readInt();
				this.consumed += 4;
			}

			if ((this.flags[0] & 512) == 512) {
				this.mode = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[0] & 1024) == 1024) {
				// This byte is kept in the field flag. The bulk-flag test after all reads depends
				// on its value.
				this.flag = stream.readByte();
				++this.consumed;
			}

			if ((this.flags[0] & 2048) == 2048) {
				this.weight = stream.readByte();
				++this.consumed;
			}

			// Price-like fields are 4-byte packed ints converted with toFloat.
			if ((this.flags[0] & 4096) == 4096) {
				vbf.decode(stream.readInt());
				this.lastPrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 8192) == 8192) {
				vbf.decode(stream.readInt());
				this.openPrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 16384) == 16384) {
				vbf.decode(stream.readInt());
				this.highPrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 32768) == 32768) {
				vbf.decode(stream.readInt());
				this.lowPrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 65536) == 65536) {
				vbf.decode(stream.readInt());
				this.avgPrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 131072) == 131072) {
				vbf.decode(stream.readInt());
				this.settlePrice = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 262144) == 262144) {
				vbf.decode(stream.readInt());
				this.prevClose = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 524288) == 524288) {
				vbf.decode(stream.readInt());
				this.prevSettle = vbf.toFloat();
				this.consumed += 4;
			}

			// Volume and amount fields use getIntegerPart instead of toFloat, and still take 4
			// bytes each.
			if ((this.flags[0] & 1048576) == 1048576) {
				vbf.decode(stream.readInt());
				this.lastVolume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[0] & 2097152) == 2097152) {
				vbf.decode(stream.readInt());
				this.volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[0] & 4194304) == 4194304) {
				vbf.decode(stream.readInt());
				this.turnoverRate = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 8388608) == 8388608) {
				vbf.decode(stream.readInt());
				this.prevInterest = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[0] & 16777216) == 16777216) {
				vbf.decode(stream.readInt());
				this.totalAmount = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[0] & 33554432) == 33554432) {
				vbf.decode(stream.readInt());
				this.openInterest = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[0] & 67108864) == 67108864) {
				vbf.decode(stream.readInt());
				this.pe = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 134217728) == 134217728) {
				vbf.decode(stream.readInt());
				this.pb = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 268435456) == 268435456) {
				vbf.decode(stream.readInt());
				this.eps = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 536870912) == 536870912) {
				vbf.decode(stream.readInt());
				this.rotation = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 1073741824) == 1073741824) {
				vbf.decode(stream.readInt());
				this.spin = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[0] & 0x80000000) == 0x80000000) {
				vbf.decode(stream.readInt());
				this.heading = vbf.toFloat();
				this.consumed += 4;
			}

			// turnRate and zoom are packed like the prices, but tint below is one raw byte and
			// adds only 1 to the tally.
			if ((this.flags[1] & 1) == 1) {
				vbf.decode(stream.readInt());
				this.turnRate = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 2) == 2) {
				vbf.decode(stream.readInt());
				this.zoom = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 4) == 4) {
				this.tint = stream.readByte();
				++this.consumed;
			}

			// flags[1] bits 8 to 16384 gate the price of bids[0] to [11] in index order.
			if ((this.flags[1] & 8) == 8) {
				vbf.decode(stream.readInt());
				this.bids[0].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 16) == 16) {
				vbf.decode(stream.readInt());
				this.bids[1].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 32) == 32) {
				vbf.decode(stream.readInt());
				this.bids[2].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 64) == 64) {
				vbf.decode(stream.readInt());
				this.bids[3].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 128) == 128) {
				vbf.decode(stream.readInt());
				this.bids[4].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 256) == 256) {
				vbf.decode(stream.readInt());
				this.bids[5].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 512) == 512) {
				vbf.decode(stream.readInt());
				this.bids[6].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 1024) == 1024) {
				vbf.decode(stream.readInt());
				this.bids[7].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 2048) == 2048) {
				vbf.decode(stream.readInt());
				this.bids[8].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 4096) == 4096) {
				vbf.decode(stream.readInt());
				this.bids[9].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 8192) == 8192) {
				vbf.decode(stream.readInt());
				this.bids[10].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[1] & 16384) == 16384) {
				vbf.decode(stream.readInt());
				this.bids[11].price = vbf.toFloat();
				this.consumed += 4;
			}

			// flags[1] bits 32768 to 67108864 gate the volume of bids[0] to [11] in index
			// order.
			if ((this.flags[1] & 32768) == 32768) {
				vbf.decode(stream.readInt());
				this.bids[0].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 65536) == 65536) {
				vbf.decode(stream.readInt());
				this.bids[1].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 131072) == 131072) {
				vbf.decode(stream.readInt());
				this.bids[2].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 262144) == 262144) {
				vbf.decode(stream.readInt());
				this.bids[3].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 524288) == 524288) {
				vbf.decode(stream.readInt());
				this.bids[4].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 1048576) == 1048576) {
				vbf.decode(stream.readInt());
				this.bids[5].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 2097152) == 2097152) {
				vbf.decode(stream.readInt());
				this.bids[6].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 4194304) == 4194304) {
				vbf.decode(stream.readInt());
				this.bids[7].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 8388608) == 8388608) {
				vbf.decode(stream.readInt());
				this.bids[8].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 16777216) == 16777216) {
				vbf.decode(stream.readInt());
				this.bids[9].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 33554432) == 33554432) {
				vbf.decode(stream.readInt());
				this.bids[10].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[1] & 67108864) == 67108864) {
				vbf.decode(stream.readInt());
				this.bids[11].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			// Steps are raw 2-byte shorts and are not packed, so each adds 2 to the tally.
			if ((this.flags[1] & 134217728) == 134217728) {
				this.bids[0].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[1] & 268435456) == 268435456) {
				this.bids[1].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[1] & 536870912) == 536870912) {
				this.bids[2].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 1073741824) == 1073741824) {
				this.bids[3].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 0x80000000) == 0x80000000) {
				this.bids[4].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 1) == 1) {
				this.bids[5].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 2) == 2) {
				this.bids[6].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 4) == 4) {
				this.bids[7].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 8) == 8) {
				this.bids[8].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 16) == 16) {
				this.bids[9].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 32) == 32) {
				this.bids[10].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[2] & 64) == 64) {
				this.bids[11].step = stream.readShort();
				this.consumed += 2;
			}

			// The asks groups follow the same pattern as bids: twelve prices, twelve
			// volumes, then twelve steps, each gated by one bit in order.
			if ((this.flags[2] & 128) == 128) {
				vbf.decode(stream.readInt());
				this.asks[0].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 256) == 256) {
				vbf.decode(stream.readInt());
				this.asks[1].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 512) == 512) {
				vbf.decode(stream.readInt());
				this.asks[2].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 1024) == 1024) {
				vbf.decode(stream.readInt());
				this.asks[3].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 2048) == 2048) {
				vbf.decode(stream.readInt());
				this.asks[4].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 4096) == 4096) {
				vbf.decode(stream.readInt());
				this.asks[5].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 8192) == 8192) {
				vbf.decode(stream.readInt());
				this.asks[6].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 16384) == 16384) {
				vbf.decode(stream.readInt());
				this.asks[7].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 32768) == 32768) {
				vbf.decode(stream.readInt());
				this.asks[8].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 65536) == 65536) {
				vbf.decode(stream.readInt());
				this.asks[9].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 131072) == 131072) {
				vbf.decode(stream.readInt());
				this.asks[10].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 262144) == 262144) {
				vbf.decode(stream.readInt());
				this.asks[11].price = vbf.toFloat();
				this.consumed += 4;
			}

			if ((this.flags[2] & 524288) == 524288) {
				vbf.decode(stream.readInt());
				this.asks[0].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 1048576) == 1048576) {
				vbf.decode(stream.readInt());
				this.asks[1].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 2097152) == 2097152) {
				vbf.decode(stream.readInt());
				this.asks[2].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 4194304) == 4194304) {
				vbf.decode(stream.readInt());
				this.asks[3].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 8388608) == 8388608) {
				vbf.decode(stream.readInt());
				this.asks[4].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 16777216) == 16777216) {
				vbf.decode(stream.readInt());
				this.asks[5].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 33554432) == 33554432) {
				vbf.decode(stream.readInt());
				this.asks[6].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 67108864) == 67108864) {
				vbf.decode(stream.readInt());
				this.asks[7].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 134217728) == 134217728) {
				vbf.decode(stream.readInt());
				this.asks[8].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 268435456) == 268435456) {
				vbf.decode(stream.readInt());
				this.asks[9].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 536870912) == 536870912) {
				vbf.decode(stream.readInt());
				this.asks[10].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[2] & 1073741824) == 1073741824) {
				vbf.decode(stream.readInt());
				this.asks[11].volume = vbf.getIntegerPart();
				this.consumed += 4;
			}

			// The ask steps begin with the sign bit of flags[2], then continue through flags[3]
			// bits 1 to 1024 for asks[1] to [11].
			if ((this.flags[2] & 0x80000000) == 0x80000000) {
				this.asks[0].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 1) == 1) {
				this.asks[1].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 2) == 2) {
				this.asks[2].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 4) == 4) {
				this.asks[3].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 8) == 8) {
				this.asks[4].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 16) == 16) {
				this.asks[5].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 32) == 32) {
				this.asks[6].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 64) == 64) {
				this.asks[7].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 128) == 128) {
				this.asks[8].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 256) == 256) {
				this.asks[9].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 512) == 512) {
				this.asks[10].step = stream.readShort();
				this.consumed += 2;
			}

			if ((this.flags[3] & 1024) == 1024) {
				this.asks[11].step = stream.readShort();
				this.consumed += 2;
			}

			// These three fields take getIntegerPart even though they are declared float.
			if ((this.flags[3] & 2048) == 2048) {
				vbf.decode(stream.readInt());
				this.shiftX = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[3] & 4096) == 4096) {
				vbf.decode(stream.readInt());
				this.rangeHigh = vbf.getIntegerPart();
				this.consumed += 4;
			}

			if ((this.flags[3] & 8192) == 8192) {
				vbf.decode(stream.readInt());
				this.rangeLow = vbf.getIntegerPart();
				this.consumed += 4;
			}

			// a full record marks every field of the second section as present
			if (flag == 1) {
				// Together these set flags[0] to at least 0xFFFFFF00, leaving the first-section
				// bits 1 to 128 as they were read.
				this.flags[0] = this.flags[0] | 0x100;
				this.flags[0] = this.flags[0] | 0x200;
				this.flags[0] = this.flags[0] | 0x400;
				this.flags[0] = this.flags[0] | 0x800;
				this.flags[0] = this.flags[0] | 0x1000;
				this.flags[0] = this.flags[0] | 0x2000;
				this.flags[0] = this.flags[0] | 0x4000;
				this.flags[0] = this.flags[0] | 0x8000;
				this.flags[0] = this.flags[0] | 0x10000;
				this.flags[0] = this.flags[0] | 0x20000;
				this.flags[0] = this.flags[0] | 0x40000;
				this.flags[0] = this.flags[0] | 0x80000;
				this.flags[0] = this.flags[0] | 0x100000;
				this.flags[0] = this.flags[0] | 0x200000;
				this.flags[0] = this.flags[0] | 0x400000;
				this.flags[0] = this.flags[0] | 0x800000;
				this.flags[0] = this.flags[0] | 0x1000000;
				this.flags[0] = this.flags[0] | 0x2000000;
				this.flags[0] = this.flags[0] | 0x4000000;
				this.flags[0] = this.flags[0] | 0x8000000;
				this.flags[0] = this.flags[0] | 0x10000000;
				this.flags[0] = this.flags[0] | 0x20000000;
				this.flags[0] = this.flags[0] | 1073741824;
				this.flags[0] = this.flags[0] | 0x80000000;

				// flags[1] ends up with at least bits 1 to 536870912 set, which is 0x3FFFFFFF.
				this.flags[1] = this.flags[1] | 1;
				this.flags[1] = this.flags[1] | 2;
				this.flags[1] = this.flags[1] | 4;
				this.flags[1] = this.flags[1] | 8;
				this.flags[1] = this.flags[1] | 16;
				this.flags[1] = this.flags[1] | 32;
				this.flags[1] = this.flags[1] | 64;
				this.flags[1] = this.flags[1] | 128;
				this.flags[1] = this.flags[1] | 256;
				this.flags[1] = this.flags[1] | 512;
				this.flags[1] = this.flags[1] | 1024;
				this.flags[1] = this.flags[1] | 2048;
				this.flags[1] = this.flags[1] | 4096;
				this.flags[1] = this.flags[1] | 8192;
				this.flags[1] = this.flags[1] | 16384;
				this.flags[1] = this.flags[1] | 32768;
				this.flags[1] = this.flags[1] | 65536;
				this.flags[1] = this.flags[1] | 131072;
				this.flags[1] = this.flags[1] | 262144;
				this.flags[1] = this.flags[1] | 524288;
				this.flags[1] = this.flags[1] | 1048576;
				this.flags[1] = this.flags[1] | 2097152;
				this.flags[1] = this.flags[1] | 4194304;
				this.flags[1] = this.flags[1] | 8388608;
				this.flags[1] = this.flags[1] | 16777216;
				this.flags[1] = this.flags[1] | 33554432;
				this.flags[1] = this.flags[1] | 67108864;
				this.flags[1] = this.flags[1] | 134217728;
				this.flags[1] = this.flags[1] | 268435456;
				this.flags[1] = this.flags[1] | 536870912;
				// All 32 bits of flags[2] end up set, so flags[2] becomes -1.
				this.flags[2] = this.flags[2] | 1073741824;
				this.flags[2] = this.flags[2] | 0x80000000;
				this.flags[2] = this.flags[2] | 1;
				this.flags[2] = this.flags[2] | 2;
				this.flags[2] = this.flags[2] | 4;
				this.flags[2] = this.flags[2] | 8;
				this.flags[2] = this.flags[2] | 16;
				this.flags[2] = this.flags[2] | 32;
				this.flags[2] = this.flags[2] | 64;
				this.flags[2] = this.flags[2] | 128;
				this.flags[2] = this.flags[2] | 256;
				this.flags[2] = this.flags[2] | 512;
				this.flags[2] = this.flags[2] | 1024;
				this.flags[2] = this.flags[2] | 2048;
				this.flags[2] = this.flags[2] | 4096;
				this.flags[2] = this.flags[2] | 8192;
				this.flags[2] = this.flags[2] | 16384;
				this.flags[2] = this.flags[2] | 32768;
				this.flags[2] = this.flags[2] | 65536;
				this.flags[2] = this.flags[2] | 131072;
				this.flags[2] = this.flags[2] | 262144;
				this.flags[2] = this.flags[2] | 524288;
				this.flags[2] = this.flags[2] | 1048576;
				this.flags[2] = this.flags[2] | 2097152;
				this.flags[2] = this.flags[2] | 4194304;
				this.flags[2] = this.flags[2] | 8388608;
				this.flags[2] = this.flags[2] | 16777216;
				this.flags[2] = this.flags[2] | 33554432;
				this.flags[2] = this.flags[2] | 67108864;
				this.flags[2] = this.flags[2] | 134217728;
				this.flags[2] = this.flags[2] | 268435456;
				this.flags[2] = this.flags[2] | 536870912;
				this.flags[2] = this.flags[2] | 1073741824;
				this.flags[2] = this.flags[2] | 0x80000000;

				// Besides the ask steps and the three closing fields, these also cover
				// first-section flags[3] bits from 16384 upward, such as offset and extra.
				this.flags[3] = this.flags[3] | 1;
				this.flags[3] = this.flags[3] | 2;
				this.flags[3] = this.flags[3] | 4;
				this.flags[3] = this.flags[3] | 8;
				this.flags[3] = this.flags[3] | 16;
				this.flags[3] = this.flags[3] | 32;
				this.flags[3] = this.flags[3] | 64;
				this.flags[3] = this.flags[3] | 128;
				this.flags[3] = this.flags[3] | 256;
				this.flags[3] = this.flags[3] | 512;
				this.flags[3] = this.flags[3] | 1024;
				this.flags[3] = this.flags[3] | 2048;
				this.flags[3] = this.flags[3] | 4096;
				this.flags[3] = this.flags[3] | 8192;
				this.flags[3] = this.flags[3] | 16384;
				this.flags[3] = this.flags[3] | 32768;
				this.flags[3] = this.flags[3] | 65536;
				this.flags[3] = this.flags[3] | 131072;
				this.flags[3] = this.flags[3] | 262144;
				this.flags[3] = this.flags[3] | 524288;
				this.flags[3] = this.flags[3] | 2097152;
				this.flags[3] = this.flags[3] | 4194304;
				this.flags[3] = this.flags[3] | 8388608;
				this.flags[3] = this.flags[3] | 16777216;
				this.flags[3] = this.flags[3] | 33554432;
				this.flags[3] = this.flags[3] | 67108864;
			}
			// skip any remaining bytes up to the record's total length
			extLen = this.length - this.consumed;
			// This consumes whatever is left of the record up to length bytes, so the next read
			// starts at the next record. It works only while consumed matches the bytes actually
			// taken. When consumed already reaches length, nothing is skipped.
			for (int i = 0; i < extLen; ++i) {
				// Example: with consumed at 44 and a length of 50, six bytes are read and dropped.
				// If the stream ends first, readByte throws EOFException and the method returns
				// false.
				stream.readByte();
			}
			// Always true here, because failures leave through the catch.
			return flag1;
		} catch (Exception e) {
			// Any exception lands here, including EOFException from a short stream and
			// IndexOutOfBoundsException from a mirror copy into a shorter instrument array. Fields
			// assigned before the failure keep their new values.
			e.printStackTrace();
			boolean flag1 = false;
			// After false, the stream is left wherever the failing read stopped, not at a record
			// boundary.
			return flag1;
		}
	}
}
