/*
 * Exposes the dialog reducer singleton as a static field for Java callers.
 */
package com.minotia.profile.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.profile.state.ProfileState

@JvmField
val profileDialogReducer: (ProfileState, ReduxAction) -> ProfileState = ProfileDialogReducerFunction
