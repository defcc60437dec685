package com.minotia.ui.totalcontests

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.minotia.model.Contest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The total contests screen: its rows, the tap on a contest, the back button and the loading state. */
@RunWith(RobolectricTestRunner::class)
class TotalContestScreenComposableTest {
    @get:Rule
    val compose = createComposeRule()

    private val contests = mapOf(
        "3001" to Contest(entryFee = 5.0, entries = 1, maxEntries = 100, currentEntries = 40),
        "3002" to Contest(entryFee = 10.0, entries = 0, maxEntries = 50, currentEntries = 7),
    )

    @Test
    fun `each contest is listed and a tap opens its details, told whether the user has entries in it`() {
        val opened = mutableListOf<Pair<String, Boolean>>()
        var backs = 0
        compose.setContent {
            TotalContestScreenComposable(contests, TotalContestType.PICK_EXPERIENCE, false, { backs++ }, { key, mine -> opened += key to mine })
        }

        compose.onNodeWithText("Total contests (2)").assertExists()
        compose.onNodeWithText("40/100 entries").performClick()
        compose.onNodeWithText("7/50 entries").performClick()
        compose.onNodeWithContentDescription("Back Button").performClick()

        assertEquals(listOf("3001" to true, "3002" to false), opened)
        assertEquals(1, backs)
    }

    @Test
    fun `while loading no contest is listed`() {
        compose.setContent {
            TotalContestScreenComposable(contests, TotalContestType.UPCOMING, true, {}, { _, _ -> })
        }
        compose.onNodeWithText("40/100 entries").assertDoesNotExist()
    }
}
