package com.game.packet;

public final class Counter {
    public static int total = 0;
}
