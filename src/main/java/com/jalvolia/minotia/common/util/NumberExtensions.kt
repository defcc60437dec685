package com.jalvolia.minotia.common.util

/** Zero when the number is absent. */
fun Int?.orZero(): Int = this ?: 0

/** Zero when the number is absent. */
fun Long?.orZero(): Long = this ?: 0L

/** Zero when the number is absent. */
fun Double?.orZero(): Double = this ?: 0.0
