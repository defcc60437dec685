/*
 * Renders a horizontal scrolling row of filter pills, with an optional leading "all" pill, and
 * offers two modifiers that draw gradient fades over the row's left and right edges. The
 * composable reads the pill map, decides from isMyPicksScreen and the pill count which "all" pill
 * to show, then emits one item per map key. League pills in vertical orientation use
 * VerticalPillButton, and every other pill uses FlatPillButton. One remembered coroutine scope and
 * the row's listState are handed to every pill button.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Dimens
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.AllPillItem as AllLeaguesPill
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.LeaguePill
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.Pill
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.AllPillItem as PillFilterUtils

@Composable
fun PillsFilterComposable(
    pillsProvider: () -> Map<String, Pill>,
    listState: LazyListState,
    isMyPicksScreen: Boolean,
    allStatsPill: PillFilterUtils?,
    onAllStatsPillClick: (() -> Unit)?,
    allLeaguesPill: AllLeaguesPill?,
    onAllLeaguesPillClick: (() -> Unit)?,
    onClick: (String) -> Unit,
    modifier: Modifier,
    paddingValues: PaddingValues,
    isVerticalOrientation: Boolean = false,
    showNewSportLeagueKeys: List<String> = emptyList()
) {
    // Remembered across recompositions, so every pill button in the row gets the same scope.
    val scope = rememberCoroutineScope()

    // Leading gap in front of the row for the horizontal layout
    if (!isVerticalOrientation) {
        // The spacer is emitted as a sibling before the LazyRow, not inside it, so where it lands
        // depends on the caller's layout.
        Spacer(modifier = Modifier.width(Dimens.pillSpacing))
    }

    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(
            if (isVerticalOrientation) Dimens.verticalPillSpacing else Dimens.pillSpacing
        )
    ) {
        // The provider is called inside the LazyRow content lambda, so the map is read when the
        // item list is built.
        val pills = pillsProvider()
        // An "all" pill is only offered when there is more than one pill to pick from
        val hasAllLeaguePill = isMyPicksScreen && pills.size > 1
        // The two flags need opposite values of isMyPicksScreen, so at most one "all" pill is
        // emitted. For example, three pills on the picks screen give the league pill, and a single
        // pill gives none.
        val hasAllStatsPill = !isMyPicksScreen && pills.size > 1

        if (hasAllLeaguePill) {
            item {
                if (isVerticalOrientation) {
                    AllVerticalPill(allLeaguesPill, scope, listState, onAllLeaguesPillClick)
                } else {
                    AllPill(allLeaguesPill, scope, listState, onAllLeaguesPillClick)
                }
            }
        } else if (hasAllStatsPill) {
            item {
                // The stats "all" pill always uses AllPill, whatever the orientation.
                AllPill(allStatsPill, scope, listState, onAllStatsPillClick)
            }
        }

        // Map keys are unique, so they serve as stable item keys. The index counts only map pills,
        // so the first one is 0 even when an "all" pill comes before it.
        itemsIndexed(pills.keys.toList(), key = { _, pillKey -> pillKey }) { index, pillKey ->
            pills[pillKey]?.let { pill ->
                if (isVerticalOrientation && pill is LeaguePill) {
                    // Only a LeaguePill in vertical orientation takes this path. Other pill types
                    // use the flat button even in vertical mode.
                    VerticalPillButton(
                        pill,
                        scope,
                        listState,
                        hasAllLeaguePill || hasAllStatsPill,
                        index,
                        onClick,
                        pillKey,
                        pill.logoAssetUrl,
                        showNewSportLeagueKeys.contains(pill.key),
                        pill.sportName
                    )
                } else {
                    // Non-league pills get an empty logo URL and a null sport name. The badge flag
                    // is true only for a FilterPill with a count above zero, so a count of 0
                    // passes false with text "0".
                    FlatPillButton(
                        pill,
                        scope,
                        listState,
                        hasAllLeaguePill || hasAllStatsPill,
                        index,
                        onClick,
                        pillKey,
                        pill is LeaguePill,
                        if (pill is LeaguePill) pill.logoAssetUrl else "",
                        if (pill is LeaguePill) pill.sportName else null,
                        pill is FilterPill && pill.count > 0,
                        if (pill is FilterPill) pill.count.toString() else "",
                        if (pill is LeaguePill) showNewSportLeagueKeys.contains(pill.key) else false
                    )
                }
            }
        }
    }
}

fun Modifier.pillsFadingEdgeLeft(colors: List<Color>): Modifier {
    // The gradient is rebuilt only when the drawing size changes, not on every draw.
    return drawWithCache {
        // The gradient runs from x=35 back to x=0. Under the default clamp mode, points right of
        // 35 take the first color.
        val gradient = Brush.linearGradient(
            colors = colors,
            start = Offset(35.0f, 0.0f),
            end = Offset(0.0f, 0.0f)
        )
        onDrawWithContent {
            drawContent()
            // The rect is drawn after the content, so it overlays the pills.
            drawRect(brush = gradient)
        }
    }
}

fun Modifier.pillsFadingEdgeRight(colors: List<Color>): Modifier {
    return drawWithCache {
        val gradient = Brush.linearGradient(
            colors = colors,
            start = Offset(size.width - 35.0f, 0.0f),
            end = Offset(size.width, 0.0f)
        )
        onDrawWithContent {
            drawContent()
            drawRect(brush = gradient)
        }
    }
}
