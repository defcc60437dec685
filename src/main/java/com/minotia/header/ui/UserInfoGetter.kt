/*
 * Returns the current HeaderUpdate held in a Compose State, so each call sees the latest user
 * info.
 */
package com.minotia.header.ui

import androidx.compose.runtime.State
import com.minotia.header.state.HeaderUpdate

internal class UserInfoGetter(
        private val userInfoDelegate: State<HeaderUpdate>
) : () -> HeaderUpdate {
    override fun invoke() = userInfoDelegate.value
}
