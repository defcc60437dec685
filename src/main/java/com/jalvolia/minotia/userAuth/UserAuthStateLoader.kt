/*
 * Seeds the store with the first cached auth state by dispatching an InitAction.
 */
package com.jalvolia.minotia.userAuth

import com.jalvolia.minotia.common.system.InitAction
import kotlinx.coroutines.flow.first

class UserAuthStateLoader(
    private val userAuthEnvironment: UserAuthEnvironment,
    private val owner: UserAuthMinoTiaSystemOwner
) {
    suspend fun load() {
        // A null first value falls back to all defaults.
        val cachedState = userAuthEnvironment.authStateFlow().first()
            ?: UserAuthState()
        val action = InitAction(cachedState)
        owner.store.dispatch(action)
    }
}
