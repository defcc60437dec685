/*
 * Renders a horizontal strip of up to four optional tappable icons: glossary, filters, sort and
 * search, always in that order. Each icon appears only when its flag is true. The caller owns all
 * state and receives every tap through the supplied callbacks. The filter and sort icons overlay a
 * small gradient dot when the caller reports active filters or sorting.
 */
package com.minotia.ui.iconsrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.minotia.R
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens

/**
 * Stateless composable: the flags choose which icons appear, and the callbacks receive taps. For
 * example, hasFilterIcon = true with hasActiveFilters returning false draws the filter icon
 * without its dot.
 */
@Composable
internal fun IconsBarRow(
    hasFilterIcon: Boolean,
    hasActiveFilters: () -> Boolean,
    hasSortIcon: Boolean,
    hasActiveSorting: Boolean?,
    hasGlossaryIcon: Boolean,
    hasSearchIcon: Boolean,
    onNavigateFiltersBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigateSortByBottomSheet: (() -> Unit)?,
    onNavigateToSearch: (Boolean) -> Unit
) {
    // The row is fixed at icon height and spans the full width, with items packed from the start
    // edge after the start padding. Hiding an icon therefore shifts the later ones left instead of
    // leaving a gap.
    Row(
        modifier = Modifier
            .height(Dimens.IconSize)
            .fillMaxWidth()
            .padding(start = Dimens.RowStartPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (hasGlossaryIcon) {
            // Height is constrained before size, so the earlier GlossaryIconHeight constraint
            // decides the vertical size, while the width comes from IconSize.
            Image(
                painterResource(R.drawable.ic_nba_key_info),
                contentDescription = "Info Key Icon",
                modifier = Modifier
                    .height(Dimens.GlossaryIconHeight)
                    .size(Dimens.IconSize)
                    .clickable(onClick = onNavigateGlossaryBottomSheet),
                contentScale = ContentScale.Fit,
            )
            // Each shown icon is followed by its own spacer, so spacing disappears together with a
            // hidden icon.
            Spacer(modifier = Modifier.width(Dimens.IconSpacing))
        }

        if (hasFilterIcon) {
            // The Box lets the indicator dot be stacked on top of the icon instead of being laid
            // out beside it.
            Box {
                Image(
                    painter = painterResource(R.drawable.ic_filters_nba),
                    contentDescription = "Filters Icon",
                    modifier = Modifier
                        .size(Dimens.IconSize)
                        .clickable(onClick = { onNavigateFiltersBottomSheet() }),
                    contentScale = ContentScale.Fit,
                )
                // hasActiveFilters is a lambda invoked during composition, so the dot reflects
                // whatever it returns on each recomposition.
                if (hasActiveFilters()) {
                    // Modifier order matters here. The border is drawn at the full dot size, then
                    // the padding insets the clip and gradient fill, leaving a white ring around
                    // the coloured disc. The align call pins the dot to the icon's top-start
                    // corner.
                    Box(
                        modifier = Modifier
                            .size(Dimens.IndicatorDotSize)
                            .border(Dimens.IndicatorBorderWidth, Color.White, CircleShape)
                            .padding(Dimens.IndicatorPadding)
                            .clip(CircleShape)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        AppColors.GradientStart,
                                        AppColors.GradientEnd
                                    )
                                ),
                                shape = CircleShape
                            )
                            .align(Alignment.TopStart)
                    )
                }
            }
            Spacer(modifier = Modifier.width(Dimens.IconSpacing))
        }
        if (hasSortIcon) {
            Box {
                // When onNavigateSortByBottomSheet is null, the safe call makes a tap on this icon
                // do nothing.
                Image(
                    painter = painterResource(R.drawable.ic_sort_nba),
                    contentDescription = "Filters Icon",
                    modifier = Modifier
                        .size(Dimens.IconSize)
                        .clickable(onClick = { onNavigateSortByBottomSheet?.invoke() }),
                    contentScale = ContentScale.Fit,
                )
                // hasActiveSorting is nullable: only true shows the dot, while both false and null
                // hide it.
                if (hasActiveSorting == true) {
                    Box(
                        modifier = Modifier
                            .size(Dimens.IndicatorDotSize)
                            .border(Dimens.IndicatorBorderWidth, Color.White, CircleShape)
                            .padding(Dimens.IndicatorPadding)
                            .clip(CircleShape)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        AppColors.GradientStart,
                                        AppColors.GradientEnd
                                    )
                                ),
                                shape = CircleShape
                            )
                            .align(Alignment.TopStart)
                    )
                }
            }
            Spacer(modifier = Modifier.width(Dimens.IconSpacing))
        }

        if (hasSearchIcon) {
            // Tapping this icon always passes false to onNavigateToSearch.
            Image(
                painterResource(R.drawable.ic_search),
                contentDescription = "Search Icon",
                modifier = Modifier
                    .size(Dimens.IconSize)
                    .clickable { onNavigateToSearch(false) },
                contentScale = ContentScale.Fit,
            )
        }

        // This spacer sits outside every condition, so the row always ends with IconSpacing of
        // trailing space, even when no icon is shown.
        Spacer(modifier = Modifier.width(Dimens.IconSpacing))
    }
}
