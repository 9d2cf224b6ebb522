/*
 * Checks DatePicker's limits. setTodayToMaxDate makes today the latest date, and setMinDate sets
 * the earliest. checkedDate reports whether the date set lies within both limits, ends included.
 * setDateToToday resets the date and shows it as year, month and day with Chinese unit characters.
 */
package com.vallelin.lianzi.view;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The baby's birth date is checked against the picker's limits: today at the latest, the least date at the earliest. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

	@Test
	public void datesOutsideTheLimitsAreRefusedAndTodayIsTheFallback() {
		DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication());
		picker.setTodayToMaxDate(20);
		picker.setMinDate(2000, Calendar.JANUARY, 1);
		Calendar today = Calendar.getInstance();

		picker.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		assertTrue("today is the latest date allowed", picker.checkedDate());
		picker.setDate(2000, Calendar.JANUARY, 1);
		assertTrue("the least date is allowed", picker.checkedDate());
		picker.setDate(1999, Calendar.DECEMBER, 31);
		assertFalse(picker.checkedDate());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.add rolls tomorrow over correctly across months and years; for example,
		// December 31 becomes January 1 of the next year.
		picker.setDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		assertFalse(picker.checkedDate());

		picker.setDateToToday();
		assertTrue(picker.checkedDate());
		// Calendar months are zero-based, so one is added for display: JANUARY shows as 1月.
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
				picker.getText().toString());
	}
}
