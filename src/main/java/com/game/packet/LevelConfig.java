/*
 * Holds global buffer sizes that packet classes read when they allocate arrays; setLevel picks the
 * small set or the large set.
 */
package com.game.packet;

public final class LevelConfig {
    public static int level = 3;
    public static int codeLength = 8;
    public static int nameLength = 16;
    public static int sizeD = 8;
    public static int sizeE = 8;

    /** 设置等级，并重新计算各缓冲区大小。 */
    public static void setLevel(int lvl) {
        level = lvl;
        // Values above 3 are clamped to 3; negative values leave every size unchanged.
        if (level > 3) level = 3;
        if (level == 0 || level == 1) {
            codeLength = 8;
            nameLength = 16;
            sizeD = 8;
            sizeE = 8;
        } else if (level >= 2) {
            codeLength = 16;
            nameLength = 32;
            sizeD = 32;
            sizeE = 32;
        }
    }
}
