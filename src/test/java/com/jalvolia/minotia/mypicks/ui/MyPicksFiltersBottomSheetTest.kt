package com.jalvolia.minotia.mypicks.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.ui.bottomsheets.MyPicksFiltersBottomSheet
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.viewmodel.waitForEvent
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After

@RunWith(RobolectricTestRunner::class)
class MyPicksFiltersBottomSheetTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun `the winning filter of the Recent tab turns on from its sheet and is tracked`() {
        val viewModel = ViewModelProvider(composeRule.activity)[MyPicksViewModel::class.java]
        viewModel.store.dispatch(RefreshTabAction(MyPicksTab.RECENT))
        composeRule.activity.setContent { MyPicksFiltersBottomSheet(viewModel) }

        // The switch draws itself and takes taps; it sits at the end of its label's row.
        val label = composeRule.onNodeWithText("Show winning lineups").fetchSemanticsNode().boundsInRoot
        composeRule.onRoot().performTouchInput { click(Offset(width - 36.dp.toPx(), label.center.y)) }
        composeRule.waitForIdle()

        assertTrue(viewModel.store.state.winningChecked)
        assertTrue(backend.waitForEvent("click_new_filter_option"))
    }
}
