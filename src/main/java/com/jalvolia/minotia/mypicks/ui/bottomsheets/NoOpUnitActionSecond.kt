/*
 * A second singleton no-argument callback whose invocation also does nothing.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

internal object NoOpUnitActionSecond : Function0<Unit> {
    override operator fun invoke() {
    }
}
