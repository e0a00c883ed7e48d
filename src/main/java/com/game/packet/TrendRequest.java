package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * A TrendParams body follows the header. The constructor creates both, so write needs no setup.
 */
public final class TrendRequest extends Request {
	public PacketHeader header;
	/** 主体信息 */
	public TrendParams body;

	public TrendRequest() {
		this.header = new PacketHeader();
		this.body = new TrendParams();
	}

	@Override
	public final void write(DataOutputStream os) {
		this.header.write(os);
		this.body.write(os);
	}

}
