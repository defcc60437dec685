/*
 * Selects the optional countdown string held in a MyPicksState.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

internal object PlayForMoreCountdown : Function1<MyPicksState, String?> {
    override fun invoke(state: MyPicksState): String? = state.countdown
}
