/*
 * Maps status icon keys to lists of drawable ids, and the extension lets a nullable key be looked
 * up directly, with null giving null.
 */
package com.minotia.ui.statuses

import com.minotia.ui.R

/** The drawables the back end's status icon keys stand for. */
object StatusIcons {
    /**
     * Keys are stored in lowercase to match the lowercase lookup, and injury and warning share one
     * drawable.
     */
    private val drawables = mapOf(
        "injury" to listOf(R.drawable.ic_warning),
        "warning" to listOf(R.drawable.ic_warning),
        "error" to listOf(R.drawable.icn_error_white),
        "void" to listOf(R.drawable.ic_void_shape),
    )

    /** The drawables of an icon [key] (any case), or null for a key it doesn't know. */
    fun drawablesFor(key: String): List<Int>? = drawables[key.lowercase()]
}

/** The drawables of this status icon key, or null when there is none. */
fun String?.iconForType(): List<Int>? = this?.let { StatusIcons.drawablesFor(it) }
