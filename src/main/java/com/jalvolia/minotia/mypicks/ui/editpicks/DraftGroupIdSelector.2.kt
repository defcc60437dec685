/*
 * Selector that returns the draft group id stored in the edit state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickexperience.PickExperienceState

internal val DraftGroupIdSelector = { state: PickExperienceState ->
    state.editState.draftGroupId
}
