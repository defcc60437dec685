package com.minotia.profile.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.combineReducers
import com.minotia.profile.state.ProfileDataChanged
import com.minotia.profile.state.ProfileEnvironment
import com.minotia.profile.state.ProfileNameChanged
import com.minotia.profile.state.ProfileState

/** The session and click reducer, then the user's header data and name as the host sends them. */
fun createProfileReducer(environment: ProfileEnvironment): (ProfileState, ReduxAction) -> ProfileState =
    combineReducers(ProfileReducerFunction(environment), { state: ProfileState, action: ReduxAction ->
        when (action) {
            is ProfileDataChanged -> state.copy(profileData = action.data)
            is ProfileNameChanged -> state.copy(entrantName = action.name)
            else -> state
        }
    })
