/*
 * Selector mapping the header state to its hasNotifications flag, returned unchanged.
 */
package com.minotia.header.ui

import com.minotia.header.state.MinoTiaHeaderState

internal object HasNotificationsSelector : (MinoTiaHeaderState) -> Boolean {
    override fun invoke(state: MinoTiaHeaderState) = state.hasNotifications
}
