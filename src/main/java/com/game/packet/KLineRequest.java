/*
 * Neither part is created here, so header and body must both be assigned before write is called.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

/**
 * Writes the header followed by the body.
 */
public final class KLineRequest
        extends Request {

    public PacketHeader header;
    public KLineParams body;

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);
        this.body.write(stream);
    }
}
