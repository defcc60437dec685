/*
 * Turns a lazy-list index into a content type by passing items[index] to NullItemKey, so every
 * result is null.
 */
package com.jalvolia.minotia.pickexperience.ui

import kotlin.jvm.internal.Lambda

class ItemContentTypeLambda(
    contentType: NullItemKey,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    private val contentType: (Any?) -> Any? = contentType

    override fun invoke(itemIndex: Int): Any? {
        return contentType.invoke(items[itemIndex])
    }
}
