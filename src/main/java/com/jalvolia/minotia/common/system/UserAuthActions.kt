package com.jalvolia.minotia.common.system

import com.jalvolia.minotia.userAuth.UserAuthAction
import com.jalvolia.minotia.userAuth.UserAuthState
import com.jalvolia.redux.Action

/** Replaces the auth state with the one stored at the last run. */
data class InitAction(val state: UserAuthState) : Action

/** Refreshes the session's JWE, then fetches the user again. */
data class RefreshUserAuth(val isKeyReset: Boolean) : Action

/** The fetch's name for [UserAuthAction.SetUser]. */
typealias SetUserAction = UserAuthAction.SetUser
