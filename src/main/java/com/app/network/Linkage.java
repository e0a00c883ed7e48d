package com.app.network;

import com.game.packet.InstrumentKey;
import com.game.packet.QuoteDelta;
import com.game.packet.QuoteRecord;
import com.game.packet.QuoteSnapshot;

/**
 * A second contract kept live beside the open one (an option's underlying), while one is set;
 * position is its place in the list it came from.
 */
public final class Linkage {
	public QuoteRecord current = null;
	public int position = 0;

	public final boolean isEnabled() {
		return this.current != null;
	}

	public final InstrumentKey getKey() {
		return this.current.instrument.key;
	}

	public final QuoteRecord getCurrent() {
		return this.current;
	}

	public final void applyUpdate(QuoteDelta delta) {
		this.current.applyDelta(delta);
	}

	public final void applyUpdate(QuoteSnapshot record) {
		this.current.applyQuoteDiff(record);
	}
}
