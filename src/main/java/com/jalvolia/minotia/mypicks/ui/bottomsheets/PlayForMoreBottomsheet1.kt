/*
 * A callback whose invocation does nothing at all.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

internal object PlayForMoreBottomsheet1 : () -> Unit {
    override fun invoke(): Unit {
    }
}
