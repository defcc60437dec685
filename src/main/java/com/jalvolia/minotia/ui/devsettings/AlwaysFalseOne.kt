/*
 * Zero-argument Boolean callback that returns false on every call and holds no state.
 */
package com.jalvolia.minotia.ui.devsettings

internal object AlwaysFalseOne : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
