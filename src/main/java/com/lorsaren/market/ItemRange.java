package com.lorsaren.market;

/**
 * A run of wheel item indexes: count items from first.
 */
final class ItemRange
{
  final int first;
  final int count;

  ItemRange(int first, int count)
  {
    this.first = first;
    this.count = count;
  }

  public final boolean contains(int index)
  {
    return (index >= this.first) && (index < this.first + this.count);
  }
}
