/*
 * Function object that ignores its argument and always returns null.
 */
package com.jalvolia.minotia.pickexperience.ui

import kotlin.jvm.internal.Lambda

object NullItemKey : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
