/*
 * Selects the clickable-text resource id from the state's dialog part.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

internal object PlayForMoreClickableText : Function1<MyPicksState, Int?> {
    override fun invoke(state: MyPicksState): Int? = state.dialogState.clickableText
}
