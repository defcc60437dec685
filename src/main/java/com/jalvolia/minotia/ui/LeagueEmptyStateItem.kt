/*
 * Shows an empty-state panel as a lazy list item, with the icon and message of the league picked
 * by the selected key. Both inputs are State values read during composition, so changing the map
 * or the key recomposes the panel.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.minotia.ui.emptystateview.EmptyViewComposable
import v4.League2
import w4.Colors

/**
 * Empty state for the selected league, shown as an item of the lazy list.
 */
internal class LeagueEmptyStateItem(
    private val leaguePills: State<Map<String, League2>>,
    private val selectedLeagueKey: State<String>
) {
    /**
     * scope is unused; for example, screenHeightDp 800 gives a box 692 dp tall.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Fills the screen height minus the fixed bars above the list (56 + 52)
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height((LocalConfiguration.current.screenHeightDp - 56 - 52).dp)
                .background(Colors.emptyStateBackground),
            contentAlignment = Alignment.Center
        )
        {
            // Null when the selected key has no entry in the map.
            val league2 = leaguePills.value[selectedLeagueKey.value];
            // Without a matching league, this falls back to icon id 0 and an empty message.
            EmptyViewComposable(
                if ((league2 != null)) league2.iconResId else 0,
                league2?.message ?: "",
                Modifier.padding(bottom = 148.dp).fillMaxSize()
            );
        }
    }
}
