package com.minotia.header.tracking

import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.ReduxAction

/** The log-in button of the signed-out header was clicked on [sourceScreen]. */
data class LoginClicked(val sourceScreen: EventScreen) : ReduxAction

/** The avatar was clicked on [sourceScreen]; [isLoggedIn] tells which header variant showed it. */
data class ProfileClicked(val sourceScreen: EventScreen, val isLoggedIn: Boolean) : ReduxAction

/** The notifications bell was clicked on [sourceScreen]. */
data class NotificationsOpened(val sourceScreen: EventScreen) : ReduxAction

/** The balance / deposit button was clicked on [sourceScreen]. */
data class DepositClicked(val sourceScreen: EventScreen) : ReduxAction

/** The logo (header icon) was clicked on [sourceScreen]. */
data class HeaderIconClicked(val sourceScreen: EventScreen) : ReduxAction
