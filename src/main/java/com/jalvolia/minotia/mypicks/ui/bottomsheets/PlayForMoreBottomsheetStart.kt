/*
 * Selector that returns the start value from a MyPicksState's timing, typed as Any.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object PlayForMoreBottomsheetStart: Function1<MyPicksState, Any> {
    override operator fun invoke(state: MyPicksState): Any {
        return state.timing.start
    }
}
