/*
 * Turns a lazy-list index into an item key by applying key to items[index]; an out-of-range index
 * throws.
 */
package com.jalvolia.minotia.pickexperience.ui

import kotlin.jvm.internal.Lambda

class ItemKeyLambda(
    private val items: List<Any?>,
    private val key: (Any?) -> Any?,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? {
        return key.invoke(items[itemIndex])
    }
}
