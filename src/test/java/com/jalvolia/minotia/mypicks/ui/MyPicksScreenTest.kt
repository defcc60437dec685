package com.jalvolia.minotia.mypicks.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPicksScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun `tapping the Recent tab selects it in the My Picks store`() {
        val viewModel = ViewModelProvider(composeRule.activity)[MyPicksViewModel::class.java]
        composeRule.activity.setContent { MyPicksScreen(viewModel) }

        composeRule.onNodeWithText("Recent").performClick()
        composeRule.waitForIdle()

        assertEquals(MyPicksTab.RECENT, viewModel.store.state.selectedTab)
    }
}
