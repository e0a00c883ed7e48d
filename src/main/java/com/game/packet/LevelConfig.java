package com.game.packet;

public final class LevelConfig {
    public static int level = 3;
    public static int sizeB = 8;
    public static int sizeC = 16;
    public static int sizeD = 8;
    public static int sizeE = 8;

    /** 设置等级，并重新计算各缓冲区大小。 */
    public static void setLevel(int lvl) {
        level = lvl;
        if (level > 3) level = 3;
        if (level == 0 || level == 1) {
            sizeB = 8;
            sizeC = 16;
            sizeD = 8;
            sizeE = 8;
        } else if (level >= 2) {
            sizeB = 16;
            sizeC = 32;
            sizeD = 32;
            sizeE = 32;
        }
    }
}
