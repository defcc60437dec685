/*
 * Connects the dev settings to the account platform and the user auth store. LoginResultHandler
 * builds the sign-in and sign-up intents. When a result comes back, it asks the UserAuthSystem
 * store to fetch the user. AuthRepository exposes that same store and signs out through it.
 */
package com.jalvolia.minotia.devsettings

import android.content.Context
import android.content.Intent
import com.jalvolia.accountplatform.AccountPlatformEntry
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.jalvolia.minotia.userAuth.UserAuthState
import com.jalvolia.redux.ReduxStore
import javax.inject.Inject

/** Opens the account platform's sign-in and sign-up pages and takes their results. */
class LoginResultHandler @Inject constructor(private val userAuthSystem: UserAuthSystem) {
    /**
     * The two-argument call does not match this one-parameter member, so it resolves to the
     * imported top-level createLoginIntent.
     */
    fun createLoginIntent(context: Context): Intent = createLoginIntent(context, AccountPlatformEntry.LOGIN)

    /**
     * Same intent builder as sign-in, opened at the registration entry.
     */
    fun createRegisterIntent(context: Context): Intent = createLoginIntent(context, AccountPlatformEntry.REGISTRATION)

    /** A signed-in (or signed-up) result loads the user of the new session. */
    fun onLoginResult(result: APResult?) {
        // Restricted counts as signed in here too. A null result or any other result type falls to
        // else and changes nothing.
        when (result) {
            is LoginAuthenticated, is Restricted, is APRegistrationSuccess ->
                userAuthSystem.store.dispatch(UserAuthAction.FetchUser(isFromLogin = true))
            else -> Unit
        }
    }
}

/** The signed-in user's session as the dev settings read and clear it. */
class AuthRepository @Inject constructor(private val userAuthSystem: UserAuthSystem) {
    /**
     * A getter, so each read returns the store that UserAuthSystem holds at that moment.
     */
    val userAuthStore: ReduxStore<UserAuthState> get() = userAuthSystem.store

    /** Signs the user out, dropping the stored session. */
    fun clearData(source: String, clearCookies: Boolean) {
        userAuthSystem.store.dispatch(UserAuthAction.Logout)
    }
}
