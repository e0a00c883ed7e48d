package com.lorsaren.market;

/**
 * The entries of the market screen's menu grid, by position: label, view type and icon.
 */
final class MenuData {
	private Object[] items;
	private int[] viewTypes;
	private int[] icons;

	MenuData(Object[] items, int[] icons) {
		this.items = items;
		this.icons = icons;
		// one kind of cell: the adapter builds every cell anew
		this.viewTypes = new int[items.length];
	}

	final Object[] getItems() {
		return this.items;
	}

	final int[] getViewTypes() {
		return this.viewTypes;
	}

	final int[] getIcons() {
		return this.icons;
	}
}
