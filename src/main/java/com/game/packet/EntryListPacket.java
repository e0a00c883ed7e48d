/*
 * Writes a header followed by each counter packet in array order. A null array writes only the
 * header.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;

public final class EntryListPacket extends Request {

    public PacketHeader headerA;
    public CounterPacket[] countersB;

    @Override
    public final void write(DataOutputStream stream) {
        // Catches any Exception, including one from a null header or null element. It prints the
        // error and stops, so the output may end partway through.
        try {
            this.headerA.write(stream);
            if (this.countersB != null) {
                int counterCount = this.countersB.length;
                for (int i = 0; i < counterCount; i++) {
                    this.countersB[i].write(stream);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
