package com.jalvolia.minotia.pickexperience.util

/** Lenient number parsing for ids kept as text. */
object IntegerUtils {
    /** [value] as an Int; 0 when it is null or no whole number. */
    fun safeInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}
