/*
 * Reduces authentication actions into a new UserAuthState while pushing the user's identity into
 * tracking, Braze, NewRelic and Singular as side effects. SetAuthValue stores a decodable "jwe"
 * token or an "iv" visitor id, and when that change first makes the state authenticated it
 * dispatches FetchUser back through the store. FetchUser marks a fetch in progress, SetUser stores
 * the fetched user and clears that mark, and Logout returns a default state.
 */
package com.jalvolia.minotia.userAuth

import com.auth0.jwt.JWT
import com.auth0.jwt.exceptions.JWTDecodeException
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.redux.ReduxAction
import com.singular.sdk.Singular

class UserAuthReducer(
    private val userAuthSystem: UserAuthSystem,
) : (UserAuthState, ReduxAction) -> UserAuthState {
    override fun invoke(
        state: UserAuthState,
        action: ReduxAction,
    ): UserAuthState {
        return when (action) {
            is UserAuthAction.SetAuthValue -> {
                userAuthSystem.run {
                    // Captured before any change so the check further down fires only on the
                    // transition into authenticated; a null authentication counts as not
                    // authenticated.
                    val userAreadyAuthenticated = state.authentication?.isAuthenticated() ?: false
                    var authState = state
                    // For "jwe", a null value gives null, a parsable value is kept, and an
                    // unparsable one falls back to the current jwe, which may itself be null;
                    // other keys give null.
                    var jwtToken =
                        when (action.key) {
                            "jwe" -> action.value?.let {
                                try {
                                    // Decoding only checks that the token parses; the signature is
                                    // not verified and the decoded result is discarded.
                                    JWT.decode(it)
                                    it
                                } catch (ex: JWTDecodeException) {
                                    DkLog.e("UserAuthSystem", "Failed to decode JWT", ex)
                                    state.authentication?.jwe
                                }
                            }

                            else -> null
                        }
                    if (action.key == "jwe" && jwtToken != null) {
                        authState =
                            if (action.isRefresh == false) {
                                authState.copy(authentication = authState.authentication?.copy(jwe = jwtToken) ?: Authentication(jwe = jwtToken))
                            } else {
                                // Toggling on each refresh, for example false to true to false,
                                // makes the new state unequal to the old even when the token is
                                // unchanged.
                                val newJweRefreshFlag = !authState.jweRefreshFlag
                                authState.copy(
                                    jweRefreshFlag = newJweRefreshFlag,
                                    authentication =
                                        authState.authentication?.copy(jwe = jwtToken, refresh = jwtToken)
                                            ?: Authentication(jwe = jwtToken, refresh = jwtToken),
                                )
                            }
                    } else if (action.key == "iv") {
                        // A null visitor id leaves the state as it was.
                        val visitorId = action.value
                        visitorId?.let {
                            authState =
                                authState.copy(
                                    authentication = authState.authentication?.copy(visitorId = visitorId) ?: Authentication(visitorId = visitorId),
                                )
                        }
                    }
                    // Firing only on the false-to-true change keeps repeated auth values from
                    // refetching the user.
                    if (authState.authentication?.isAuthenticated() == true && !userAreadyAuthenticated) {
                        // Set NewRelic visitorId
                        NewRelicService.setAttribute("visitorId", authState.authentication?.visitorId)
                        // Fetch user
                        store.dispatch(
                            UserAuthAction.FetchUser(
                                notifyFetchingChange = true,
                                allowsRecurring = true,
                                isFromLogin = true,
                            ),
                        )

                        Singular.setCustomUserId(authState.authentication?.visitorId)
                    }
                    authState
                }
            }
            is UserAuthAction.FetchUser -> {
                userAuthSystem.run {
                    DkLog.i("UserAuthSystem", "Fetching User", null)
                    // fetchingUser is cleared only by SetUser.
                    state.copy(
                        fetchingUser = true,
                    )
                }
            }
            is UserAuthAction.SetUser -> {
                userAuthSystem.run {
                    // Stays null when the user or its key is null, which the check below uses to
                    // clear the tracking key.
                    var dkUserKey: String? = null
                    action.user?.let {
                        it.key?.let { userKey ->
                            dkUserKey = userKey
                            trackingManager.setUserKey(dkUserKey)
                            brazeService.changeUser(userKey)
                            NewRelicService.setUserId(userKey)
                            NewRelicService.setAttribute("userKey", userKey)
                        }
                    }
                    // Ensures the tracking manager is given the key or null on every SetUser,
                    // never left with a previous user's key.
                    if (dkUserKey == null) {
                        trackingManager.setUserKey(dkUserKey)
                    }
                    // The user is replaced even when null, and fetchingUser is cleared either way.
                    state.copy(user = action.user, fetchingUser = false)
                }
            }
            is UserAuthAction.Logout -> {
                userAuthSystem.trackingManager.setUserKey(null)
                // Only the tracking key is cleared here; the other services keep whatever identity
                // they were given.
                UserAuthState()
            }
            else -> {
                state
            }
        }
    }
}
