package com.lorsaren.market;

/**
 * A run of wheel item indexes: count items from first.
 */
final class ItemRange
{
  final int first;
  final int count;

  ItemRange(int paramFirst, int paramCount)
  {
    this.first = paramFirst;
    this.count = paramCount;
  }

  public final boolean contains(int paramInt)
  {
    return (paramInt >= this.first) && (paramInt < this.first + this.count);
  }
}
