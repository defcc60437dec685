/*
 * Returns the dialog state of the redux PickExperienceState, a different PickExperienceState type
 * from the appstate one the other selectors read.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.minotia.state.DialogState

private object DialogStateSelector :
    Function1<PickExperienceState, DialogState> {
    override operator fun invoke(currentState: PickExperienceState): DialogState {
        return currentState.dialogState
    }
}
