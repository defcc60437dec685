/*
 * Casts the value to Number and converts it to Int; null or non-numeric input throws.
 */
package com.jalvolia.minotia.ui

internal object ToIntMapper : (Any?) -> Int {
    override fun invoke(any: Any?): Int {
        return (any as Number).toInt()
    }
}
