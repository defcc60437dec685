/*
 * Reads whether the submission state currently shows its success overlay, returning the value as
 * Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object IsSubmissionSuccessfulOverlayDisplayed : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.submissionState.isSubmissionSuccessfulOverlayDisplayed
    }
}
