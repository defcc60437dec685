/*
 * Converts any Number to Int via Number.toInt, so 3.9 becomes 3.
 */
package com.jalvolia.minotia.pickexperience.ui

import kotlin.jvm.internal.Lambda

internal object ToIntConverter : Lambda<Int>(1), (Number) -> Int {
    override fun invoke(number: Number) = number.toInt()
}
