/*
 * Selector mapping the header state to its userInfo, a HeaderUpdate returned unchanged.
 */
package com.minotia.header.ui

import com.minotia.header.state.HeaderUpdate
import com.minotia.header.state.MinoTiaHeaderState

internal object UserInfoSelector : (MinoTiaHeaderState) -> HeaderUpdate {
    override fun invoke(state: MinoTiaHeaderState) = state.userInfo
}
