package com.jalvolia.minotia.mypicks.redux

import com.jalvolia.minotia.mypicks.model.MyPicksTab

/** State of the My Picks store. */
data class MyPicksState(
    val selectedTab: MyPicksTab = MyPicksTab.UPCOMING,
    /** True while a tab refresh runs; further refresh requests are dropped meanwhile. */
    val isRefreshing: Boolean = false,
)
