package com.minotia.ui.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats the start times the lineup cards show. */
object DateUtil {
    /** E.g. "Tue 1/14, 7:00 PM", as the recent lineups write it. */
    fun format(date: Date): String = SimpleDateFormat("EEE M/d, h:mm a", Locale.US).format(date)
}
