/*
 * Holds two reminder integers and writes them to the "Reminder" SharedPreferences file under
 * iReminderDay and iNoMoreRemindToday with a synchronous commit.
 */
package com.app.network;

import android.content.SharedPreferences;

public final class ReminderState {
	final TradeApp owner;
	public int reminderDay;
	public int noMoreRemindToday;

	public ReminderState(TradeApp owner) {
		this.owner = owner;
		this.reminderDay = 0;
		this.noMoreRemindToday = 0;
	}

	public final void saveReminder() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("Reminder", 0).edit();
		editor.putInt("iReminderDay", reminderDay);
		editor.putInt("iNoMoreRemindToday", noMoreRemindToday);
		editor.commit();
	}
}
