/*
 * Selector that returns the top-level dialog state of the pick experience.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickexperience.PickExperienceState

internal val DialogStateSelector =
    { state: PickExperienceState ->
        state.dialogState
    }
