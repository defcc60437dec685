/*
 * Draws the promotions screen for the home zone in the developer settings graph. It takes a
 * tab-active flag, records whether that flag changed, and skips the group when nothing changed and
 * the composer allows it. Otherwise it passes the screen terms navigation and an error-dialog
 * handler, both bound to the held controller and view model, plus a no-op link callback.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.lazy.b0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.promotions.ui.PromotionsScreen
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class PromotionsRoute(
    private val navController: NavController,
    private val viewModel: PickExperienceViewModel,
) : Function3<Boolean, Composer, Int, Unit> {

    override fun invoke(isTabActive: Boolean, composer: Composer, changed: Int) {
        // A local copy, so this call can add its own change bits for the flag without altering the
        // caller's value.
        var dirty = changed
        // Record whether the flag changed since the last composition.
        if (dirty and 0xe == 0) {
            // The composer is asked only when the caller left the flag's bits at zero: 4 means
            // changed, 2 means same. For example, changed 16 with an unchanged flag becomes 18.
            dirty = dirty or if (composer.changed(isTabActive)) 4 else 2
        }
        // The mask keeps bits 0, 1, 3, 4 and 6, and skipping needs exactly bits 1 and 4. So dirty
        // 18 skips when the composer allows it, while dirty 2 still composes.
        if (dirty and 0x5b == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1159856732,
                    "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous>.<anonymous> (DevSettingsComposable.kt:227)")
            }
            // The flag's change bits are shifted up by 21 into the 0x1c00000 slot and combined
            // with fixed bits. For example, dirty 4 gives 0x800000, or 0x30036, which is 0x830036.
            // A new handler and terms navigation are built on each composition.
            PromotionsScreen(
                zone = Zone.HOME,
                termsOnLinkClicked = TermsUriNoOp,
                termsNavigation = TermsNavigation(navController),
                errorDialogActionSetter = PromotionsActionHandler(viewModel),
                screen = EventScreen.HOME,
                viewState = b0_2.a(composer),
                isInPager = isTabActive,
                composer = composer,
                changed = dirty shl 21 and 0x1c00000 or 0x30036,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
