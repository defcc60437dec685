package com.jalvolia.minotia.mypicks.ui.editpicks

import mypicks.MyPicksState

/**
 * Current tab of the my picks screen.
 */
internal val TabSelector = { state: MyPicksState ->
    state.tab
}
