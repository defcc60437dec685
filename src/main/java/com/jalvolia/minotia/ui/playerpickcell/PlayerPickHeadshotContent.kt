/*
 * Draws the headshot shown inside the player-card tooltip. It remembers a dark team image URL
 * provider and a dark player image URL provider, each keyed on the playerPickProvider instance.
 * Both are then passed, with the incoming modifier and the playerData reference, to
 * PlayerPickHeadshotImages. The remembered providers call playerPickProvider each time they are
 * invoked, so a new pick from the same provider needs no new objects.
 */
package com.jalvolia.minotia.ui.playerpickcell

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.minotia.model.PlayerStatPick

internal class PlayerPickHeadshotContent(
    private val playerPickProvider: () -> PlayerStatPick,
    private val `$dirty`: Int,
    private val playerData: ConstrainedLayoutReference,
) : (Modifier, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        // When the caller left the modifier bits unset, they are filled in here: 4 if the modifier
        // changed since the last composition, 2 if it did not.
        var dirty = changed
        if ((dirty and 0xe) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 4 else 2)
        }
        // The body is skipped only when the flags match the unchanged pattern and the composer
        // allows skipping; otherwise both remember blocks run again.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    59536257,
                    dirty,
                    -1,
                    "com.jalvolia.minotia.ui.playerpickcell.PlayerPickCell.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PlayerPickCellComposable.kt:441)",
                )
            }
            // Remembered per provider instance
            val teamProvider = playerPickProvider
            composer.startReplaceableGroup(1157296644)
            val teamProviderChanged = composer.changed(teamProvider)
            var teamImageUrl = composer.rememberedValue()
            // Composer.Empty means nothing is stored in this slot yet; otherwise a new provider is
            // built only when the provider instance itself changed.
            if (teamProviderChanged || teamImageUrl === Composer.Empty) {
                teamImageUrl = DarkTeamImageUrlProvider(teamProvider)
                composer.updateRememberedValue(teamImageUrl)
            }
            composer.endReplaceableGroup()
            val playerProvider = playerPickProvider
            // This uses the same group key as the team block but is a separate group, so each
            // block keeps its own remembered slot.
            composer.startReplaceableGroup(1157296644)
            val playerProviderChanged = composer.changed(playerProvider)
            var playerImageUrl = composer.rememberedValue()
            if (playerProviderChanged || playerImageUrl === Composer.Empty) {
                playerImageUrl = DarkPlayerImageUrlProvider(playerProvider)
                composer.updateRememberedValue(playerImageUrl)
            }
            composer.endReplaceableGroup()
            // The casts hold because each slot is only ever written with its matching provider;
            // only the modifier's bits of dirty are passed on.
            PlayerPickHeadshotImages(
                modifier,
                teamImageUrl as () -> String,
                playerImageUrl as () -> String,
                playerData,
                composer,
                dirty and 0xe,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
