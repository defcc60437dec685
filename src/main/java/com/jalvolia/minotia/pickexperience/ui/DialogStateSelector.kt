/*
 * Reads the current dialog state from the pick experience state.
 */
package com.jalvolia.minotia.pickexperience.ui

import dialog.DialogState
import state.PickExperienceState

internal val DialogStateSelector: (PickExperienceState) -> DialogState = { currentState ->
    currentState.dialogState
}
