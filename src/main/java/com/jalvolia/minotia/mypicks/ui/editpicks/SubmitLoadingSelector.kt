/*
 * Selector that reports whether an edit picks submission is in progress.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val SubmitLoadingSelector =
    { state: PickExperienceState ->
        state.editState.submitLoading
    }
