/*
 * Renders EditPicksUpdateButton alone with three lineup statuses and two picks remaining, and
 * checks for one warning per status plus the count line beside the disabled button. It then flips
 * isPicksLoading through Compose state and checks that the warnings disappear.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Edit picks' update button shows one warning per lineup status, and none while picks load. */
@RunWith(RobolectricTestRunner::class)
class EditPicksUpdateButtonTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun warnsPerLineupStatusUnlessPicksAreLoading() {
        // The value is held in mutableStateOf, so setting it later recomposes the button without
        // another setContent.
        var loading by mutableStateOf(false)
        rule.setContent {
            EditPicksUpdateButton(
                isEnabled = false,
                lineupSummaryStatus = listOf(OVER_MAX_DUPLICATES_ALLOWED_INVALID, UNDER_DISTINCT_TEAMS_REQUIRED_INVALID, MINIMUM_LINEUP_COUNT_REACHED_VALID),
                picksRemaining = 2,
                isSubmitLoading = false,
                isPicksLoading = loading,
                onUpdate = {},
            )
        }
        rule.onNodeWithText("Too many picks on one player").assertExists()
        rule.onNodeWithText("Picks must come from more teams").assertExists()
        // This line comes from picksRemaining = 2.
        rule.onNodeWithText("2 more picks to add").assertExists()
        // isEnabled is passed as false, so the button must be disabled.
        rule.onNodeWithText("Update picks").assertIsNotEnabled()
        // The rule syncs with Compose before the next lookup, so the recomposition has run by
        // then.
        loading = true
        rule.onNodeWithText("Too many picks on one player").assertDoesNotExist()
    }
}
