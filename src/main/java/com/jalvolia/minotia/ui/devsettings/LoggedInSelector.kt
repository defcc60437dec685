/*
 * Maps a user auth state to a logged-in flag and treats missing authentication as logged out.
 */
package com.jalvolia.minotia.ui.devsettings

import com.jalvolia.minotia.userAuth.UserAuthState

internal object LoggedInSelector : (UserAuthState) -> Boolean {
  override fun invoke(state: UserAuthState): Boolean {
    return state.authentication?.isAuthenticated() ?: false
  }
}
