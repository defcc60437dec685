/*
 * Draws the app header inside the developer settings graph. Its secure-deposit, profile and
 * notifications callbacks navigate on the held controller, and the deposit-view switch is a no-op.
 * When the change flags show nothing new and the composer allows skipping, the whole group is
 * skipped instead of redrawn.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.ui.HeaderScreen
import header.HeaderParams

internal class DevSettingsHeader(private val navController: NavController) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-330382163,
                    "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous>.<anonymous> (DevSettingsComposable.kt:256)")
            }
            // Reached when changed masked with 0b1011 is not 0b0010, or skipping is off: changed 3
            // masks to 3 and draws; changed 2 masks to 2 and skips only if the composer is
            // skipping. New action objects are built on each draw.
            HeaderScreen(
                secureDepositAction = SecureDepositAction(navController),
                profileAction = ProfileAction(navController),
                notificationsAction = NotificationsAction(navController),
                switchDepositView = NoOpStringAction,
                screen = EventScreen.HOME,
                params = HeaderParams(null),
                composer = composer,
                changed = 18546688,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps this group's earlier output and moves past it without running the header
            // again.
            composer.skipToGroupEnd()
        }
    }
}
