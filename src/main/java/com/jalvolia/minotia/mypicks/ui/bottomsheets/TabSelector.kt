/*
 * Pulls the top-level tab value out of a MyPicksState, typed as Any?.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object TabSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.tab
}
