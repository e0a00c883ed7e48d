/*
 * Holds a single shared, mutable static time value that starts at zero.
 */
package com.game.packet;

public final class ServerClock {
    public static int time = 0;
}
