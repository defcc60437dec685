package com.jalvolia.minotia.pickexperience.redux.pickexperience.actions

import com.jalvolia.redux.Action

/**
 * Asks for the lobby's banner dialog: a [title], a [description] and a primary button
 * ([primaryButtonText]) running [primaryActionCallback]; [closeActionCallback] runs when it is
 * closed. [eventDate] marks a dialog about a pick group's lock time.
 */
data class BannerDialogConfig(
    val title: Int,
    val description: Int,
    val primaryButtonText: Int,
    val primaryActionCallback: () -> Unit,
    val closeActionCallback: () -> Unit,
    val eventDate: Boolean,
) : Action
