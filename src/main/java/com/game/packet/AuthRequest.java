/*
 * Writes an authentication header followed by an optional raw payload. A null payload writes the
 * header alone.
 */
package com.game.packet;

import com.quadavex.Request;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AuthRequest extends Request {
    public AuthHeader header;
    public byte[] payload;

    @Override
    public final void write(DataOutputStream output) {
        // The header must be assigned before write is called.
        this.header.write(output);
        try {
            if (this.payload != null) {
                output.write(this.payload);
            }
        } catch (IOException error) {
            error.printStackTrace();
        }
    }
}
