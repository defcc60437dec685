/*
 * Draws a row of dot indicators for a pager. The number of dots is capped at the BreadCrumbs
 * limit, and the highlighted dot is the one that calculateSelectedCrumb maps the current page to.
 * It reads pagerState.currentPage, so the highlight follows page changes.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.BreadCrumbs
import kotlin.math.min

@Composable
internal fun PromoCardBreadCrumbs(
    state: BreadCrumbs,
    pageCount: Int,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
) {

    // For example, 8 pages with maxCrumbs 5 give 5 dots, 3 pages give 3, and 0 pages draw no dots.
    val totalPagerCount = min(pageCount, state.maxCrumbs)

    Row(modifier = modifier.fillMaxWidth(1f)) {

        repeat(totalPagerCount) { iteration ->

            // Maps the current page onto the limited number of visible crumbs
            val selectedCrumb = state.calculateSelectedCrumb(pageCount, pagerState.currentPage)

            // Only the dot whose index equals the mapped crumb is highlighted. If the mapping
            // returns an index outside 0 until totalPagerCount, every dot shows the unselected
            // color.
            val color = if (selectedCrumb == iteration) {
                state.selectedColor
            } else {
                state.unselectedColor
            }

            // Padding comes before clip, so each 6dp circle has 1dp of clear space on every side,
            // which leaves 2dp between dots.
            Box(
                modifier = Modifier
                    .padding(1.dp)
                    .clip(CircleShape)
                    .background(color = color)
                    .size(6.dp)
            )
        }
    }
}
