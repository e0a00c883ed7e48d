/*
 * Mutable holder that computeRange in ScheduleCalc fills with a step's start, end and value.
 */
package com.melvotor;

final class Range
{
	public long start = 0;
	public long end = 0;
	public long value = 0;
}
