/*
 * Formats dates for display with fixed US patterns in the device's default time zone, so day names
 * and AM/PM stay in English whatever the device language is. DateFormatUtils holds the patterns,
 * and the top-level functions give each screen's use a name and forward to it. Every path ends in
 * the private pattern helper, which builds a new SimpleDateFormat on each call, so no formatter is
 * kept between calls.
 */
package com.jalvolia.minotia.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * How the app writes dates and start times: US patterns (English day names, AM/PM) in the device's
 * time zone.
 */
object DateFormatUtils {
    /** E.g. "Sun 9/8, 1:05 PM". */
    fun format(date: Date): String = pattern("EEE M/d, h:mm a", date)

    /** E.g. "Sun. 09/08 1:05 PM". */
    fun formatAlternate(date: Date): String = pattern("EEE. MM/dd h:mm a", date)

    /** "Today, 1:05 PM" on the same day, else e.g. "Sun, 1:05 PM". */
    fun formatStartTime(date: Date): String = prettyStartTime(date)

    /** E.g. "Sun 9/8". */
    fun formatShortDate(date: Date): String = pattern("EEE M/d", date)

    /** E.g. "Sun 9/8, 1:05 PM". */
    fun formatFullDate(date: Date): String = format(date)

    /** E.g. "9/8/2024". */
    fun formatDate(date: Date): String = pattern("M/d/yyyy", date)
}

/** "Today, 1:05 PM" on the same day (same year and day of year), else e.g. "Sun, 1:05 PM". */
fun prettyStartTime(date: Date): String {
    val start = Calendar.getInstance().apply { time = date }
    val today = Calendar.getInstance()
    // Both fields must match. The year check stops a date exactly one year earlier, with the same
    // day-of-year number, from passing as today. 11:59 PM yesterday is not today.
    val isToday = start[Calendar.YEAR] == today[Calendar.YEAR] &&
        start[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
    // For example, 13:05 today gives "Today, 1:05 PM". 13:05 on any other day gives "Sun, 1:05
    // PM", with only the weekday and no date.
    return if (isToday) "Today, ${pattern("h:mm a", date)}" else pattern("EEE, h:mm a", date)
}

/** A start time, e.g. "Sun 9/8, 1:05 PM". */
fun formatStartTime(date: Date): String = DateFormatUtils.format(date)

/** The start of a late entry, e.g. "Sun. 09/08 1:05 PM". */
fun formatLateEntryStartTime(date: Date): String = DateFormatUtils.formatAlternate(date)

/** A pick group's date, e.g. "Sun 9/8". */
fun formatDraftGroupDate(date: Date): String = DateFormatUtils.formatShortDate(date)

/** A late-entry pick group's date and time, e.g. "Sun 9/8, 1:05 PM". */
fun formatLateEntryDate(date: Date): String = DateFormatUtils.format(date)

private fun pattern(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.US).format(date)
