/*
 * Selector that returns the startTime from a MyPicksState's timing, typed only as Any.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object PlayForMoreBottomsheetStartTime: Function1<MyPicksState, Any> {
    override operator fun invoke(state: MyPicksState): Any {
        return state.timing.startTime
    }
}
