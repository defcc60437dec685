/*
 * Draws a horizontal toolbar of tappable icons: a glossary key, optional filter and sort icons,
 * and a search glass, each followed by a fixed spacer. The caller decides which optional icons
 * appear and whether each shows a small gradient badge. Every tap is passed to a callback supplied
 * by the caller, so the row keeps no state of its own.
 */
package com.jalvolia.minotia.ui.iconsrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import com.jalvolia.minotia.R

import theme.Colors
import theme.Dimens

@Composable
fun IconsBarRow(
    hasFiltersIcon: Boolean,
    hasActiveFilters: () -> Boolean,
    hasSortingIcon: Boolean,
    hasActiveSorting: Boolean?,
    onNavigateFiltersBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigateSortByBottomSheet: (() -> Unit)?,
    onNavigateToSearch: (Boolean) -> Unit
) {
    // The row's height equals the icon size, and padding is applied only at the start, so the
    // first icon sits rowPaddingStart in from the leading edge.
    Row(
        modifier = Modifier
            .height(Dimens.iconSize)
            .fillMaxWidth()
            .padding(start = Dimens.rowPaddingStart),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because height comes before size, Compose keeps infoIconHeight as the fixed height and
        // size only sets the width to iconSize. Unlike the filter and sort icons, the glossary
        // icon has no flag and is always shown.
        Image(
            painter = painterResource(id = R.drawable.ic_info_key),
            contentDescription = "Info Key Icon",
            modifier = Modifier
                .height(Dimens.infoIconHeight)
                .size(Dimens.iconSize)
                .clickable(onClick = onNavigateGlossaryBottomSheet),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(Dimens.iconSpacing))
        // When hasFiltersIcon is false, both the icon and its trailing spacer are skipped, so the
        // next icon moves left without leaving a double gap.
        if (hasFiltersIcon) {
            // Filter Icon with Active Indicator
            Box {
                Image(
                    painter = painterResource(id = R.drawable.ic_filters_faders),
                    contentDescription = "Filters Icon",
                    modifier = Modifier
                        .size(Dimens.iconSize)
                        .clickable { onNavigateFiltersBottomSheet() },
                    contentScale = ContentScale.Fit
                )
                // hasActiveFilters is called here during composition, so the badge follows
                // whatever it returns each time this composable recomposes.
                if (hasActiveFilters()) {
                    // The badge is declared after the icon, so the Box draws it on top, pinned to
                    // the icon's top-left corner. The border is drawn at the full badgeSize, and
                    // the padding then insets the clipped gradient fill, leaving a gap of
                    // badgePadding between the ring and the fill.
                    Box(
                        modifier = Modifier
                            .size(Dimens.badgeSize)
                            .border(Dimens.badgeBorderWidth, Color.DarkGray, CircleShape)
                            .padding(Dimens.badgePadding)
                            .clip(CircleShape)
                            .background(
                                Brush.horizontalGradient(colors = listOf(Colors.badgeGradientStart, Colors.badgeGradientEnd)),
                                CircleShape
                            )
                            .align(Alignment.TopStart)
                    )
                }
            }
            Spacer(modifier = Modifier.width(Dimens.iconSpacing))
        }

        if (hasSortingIcon) {
            // Sorting Icon with Active Indicator
            Box {
                // If onNavigateSortByBottomSheet is null, the icon is still shown and still takes
                // clicks, but a tap does nothing.
                Image(
                    painter = painterResource(id = R.drawable.ic_arrows_up_down),
                    contentDescription = "Filters Icon",
                    modifier = Modifier
                        .size(Dimens.iconSize)
                        .clickable { onNavigateSortByBottomSheet?.invoke() },
                    contentScale = ContentScale.Fit
                )
                // Comparing to true makes null behave like false, so no badge appears when the
                // sorting state is null.
                if (hasActiveSorting == true) {
                    Box(
                        modifier = Modifier
                            .size(Dimens.badgeSize)
                            .border(Dimens.badgeBorderWidth, Color.DarkGray, CircleShape)
                            .padding(Dimens.badgePadding)
                            .clip(CircleShape)
                            .background(
                                Brush.horizontalGradient(colors = listOf(Colors.badgeGradientStart, Colors.badgeGradientEnd)),
                                CircleShape
                            )
                            .align(Alignment.TopStart)
                    )
                }
            }
            Spacer(modifier = Modifier.width(Dimens.iconSpacing))
        }

        // The search tap always passes false to onNavigateToSearch.
        Image(
            painter = painterResource(id = R.drawable.ic_search_glass),
            contentDescription = "Search Icon",
            modifier = Modifier
                .size(Dimens.iconSize)
                .clickable { onNavigateToSearch(false) },
            contentScale = ContentScale.Fit
        )
        // This spacer adds iconSpacing after the search icon too, so the row ends with a gap after
        // its last icon.
        Spacer(modifier = Modifier.width(Dimens.iconSpacing))
    }
}
