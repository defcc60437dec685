/*
 * Renders an empty-state screen as a centered column on the theme background, holding a fixed
 * title, a message chosen from the sport id, league id and abbreviation, and an icon, all handed
 * to EmptyStateView. An empty abbreviation selects both a generic message and a fallback drawable
 * instead of the sport icon.
 */
package com.minotia.ui.emptystateview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.minotia.model.SportLeagueType
import com.minotia.R
import com.minotia.state.SportIcon
import com.minotia.ui.theme.Colors as ColorPalette

@Composable
fun EmptyStateScreen(sportId: Int, leagueId: Int, sportAbbreviation: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.background(ColorPalette.background, RectangleShape),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val title = stringResource(2131886332)
        val context = LocalContext.current
        // Pick the empty-state message for the sport and league
        val message = when {
            // Branches are tried in order, so a league match wins over the sport-only and NASCAR
            // checks, and the abbreviation is checked only when no id rule applies.
            SportLeagueType.Companion.matchesLeague(sportId, leagueId) ->
                context.getString(R.string.come_back_when_you_have_live_events)
            SportLeagueType.Companion.isSportOnly(sportId) ->
                context.getString(R.string.no_events_available_from_sportsbook)
            sportId == SportLeagueType.NASCAR.id ->
                context.getString(R.string.no_choose_your_driver)
            sportAbbreviation.isEmpty() ->
                context.getString(R.string.no_events_from_live_bookmaker)
            else ->
                context.getString(R.string.no_events_is_within_your_live_bookmaker, sportAbbreviation)
        }
        // Sport ids missing from ID_TO_TYPE_MAP fall back to the NFL icon, so an unmapped id with
        // a non-empty abbreviation still shows NFL's iconId.
        val resourceId = if (sportAbbreviation.isEmpty()) {
            R.drawable.ic_sixpack_mushroom_empty_view
        } else {
            (SportIcon.ID_TO_TYPE_MAP[sportId] ?: SportIcon.NFL).iconId
        }
        EmptyStateView(title, message, resourceId, "sport logo")
    }
}
