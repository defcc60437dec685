package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet payout package.
 */
internal object PlayForMoreBottomsheetPayoutPackage : Function1<MyPicksState, String> {
    /**
     * Non-null payout package string read from the suggestion part of state.
     */
    override fun invoke(it: MyPicksState): String = it.suggestion.payoutPackage
}
