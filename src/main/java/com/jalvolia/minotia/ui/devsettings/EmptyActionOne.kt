/*
 * Zero-argument callback whose call does nothing and returns Unit.
 */
package com.jalvolia.minotia.ui.devsettings

internal object EmptyActionOne : Function0<Unit> {
    override fun invoke() {}
}
