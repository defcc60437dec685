/*
 * Reads the id of a LoadNotificationsAction as a plain Function1, returning it unchanged.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import actions.LoadNotificationsAction

object MyPicksPickSlipSubmitActionId : Function1<LoadNotificationsAction, Long> {
    override fun invoke(action: LoadNotificationsAction): Long = action.id
}
