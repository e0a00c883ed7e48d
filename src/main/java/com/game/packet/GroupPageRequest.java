/*
 * Writes a request as the header followed by the GroupPageParams body; the constructor creates
 * both, so write needs no setup.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * 包头加 GroupPageParams 的请求包
 */
public final class GroupPageRequest extends Request
{
	public PacketHeader header;
	public GroupPageParams body;

	public GroupPageRequest()
	{
		this.header = new PacketHeader();
		this.body = new GroupPageParams();
	}

	@Override
	public final void write(DataOutputStream os)
	{
		this.header.write(os);
		this.body.write(os);
	}
}
