/*
 * Contracts for reading the persisted auth state as a flow and for exposing the store it is
 * restored into.
 */
package com.jalvolia.minotia.userAuth

import com.jalvolia.redux.Store
import kotlinx.coroutines.flow.Flow

/** Where the auth state is stored between runs. */
interface UserAuthEnvironment {
    fun authStateFlow(): Flow<UserAuthState>
}

/** Holds the auth store that [UserAuthStateLoader] restores into. */
interface UserAuthMinoTiaSystemOwner {
    val store: Store<UserAuthState>
}
