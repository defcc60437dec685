/*
 * Selector that returns the countdown value held in the MyPicks state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import mypicks.MyPicksState

internal val CountDownSelector = { state: MyPicksState ->
    state.countDown
}
