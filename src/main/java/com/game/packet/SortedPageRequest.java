/*
 * Writes a header, then the sorted-page parameters. Both are created with the request and filled
 * in by callers before writing.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

public final class SortedPageRequest
        extends Request {

    public PacketHeader header = new PacketHeader();
    public SortedPageParams body = new SortedPageParams();

    @Override
    public final void write(DataOutputStream stream) {
        this.header.write(stream);
        this.body.write(stream);
    }
}
