/*
 * Selector that reads the logged-in flag from the header state's user info.
 */
package com.minotia.header.ui

import com.minotia.header.state.MinoTiaHeaderState

internal object IsLoggedInSelector : (MinoTiaHeaderState) -> Boolean {
    override fun invoke(state: MinoTiaHeaderState) =
            state.userInfo.isLoggedIn
}
