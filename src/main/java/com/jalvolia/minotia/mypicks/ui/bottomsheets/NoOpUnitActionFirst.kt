/*
 * Supplies a shared no-argument callback that does nothing when invoked.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

internal object NoOpUnitActionFirst : Function0<Unit> {
    override operator fun invoke() {
    }
}
