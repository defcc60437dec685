/*
 * Handles a deposit tap from the header by logging a deposit-clicked event tagged with the source
 * screen, then updating the environment's permissions for the header deposit flow.
 */
package com.minotia.header.ui

import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.header.tracking.DepositClicked as ActionLogged

internal class DepositClickAction(
        private val headerViewModel: MinoTiaHeaderViewModel,
        private val sourceScreen: EventScreen
) : () -> Unit {
    override fun invoke() {
        // The event is logged before the permissions change, so tracking runs even when the
        // permission update does nothing.
        headerViewModel.store.eventTracker().invoke(
                ActionLogged(sourceScreen)
        )

        // The permission list grants ViewMinoTia and denies deposit for the flow launched from the
        // header.
        headerViewModel.environment.updatePermissions(
                listOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.DenyDeposit),
                CoreFlow.HEADER_DEPOSIT
        )
    }
}
