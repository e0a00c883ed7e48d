/*
 * Plain data holder grouping three strings, with no behaviour of its own.
 */
package com.game.packet;

public final class LabelTriple {
    public String label;                               // 标签
    public String hint;                              // 提示
    public String value;                               // 值
}
