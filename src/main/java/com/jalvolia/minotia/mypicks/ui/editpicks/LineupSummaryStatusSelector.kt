/*
 * Selector that returns the selection's list of lineup summary statuses.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val LineupSummaryStatusSelector =
    { state: PickExperienceState ->
        state.selection.summaryStatus
    }
