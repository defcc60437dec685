/*
 * Shows the picks whose projection changed, drawn as an optional title, a count of changed picks
 * and, in the bottom-sheet form, a grid of summary cards. The input list is filtered once, and
 * that filtered list drives both the count and the cards. The URL map is passed to every card
 * unchanged. The two flags work independently: the sticky flag adds the title and the bottom-sheet
 * flag adds the grid. The caller's init callback runs once when the composable first appears.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

import com.jalvolia.libraries.arenacomponentcompose.VerticalGrid
import com.jalvolia.minotia.R

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.common.model.market.TargetValueChange

import com.minotia.ui.theme.Fonts.GothicA1Family
import com.minotia.ui.theme.Colors as dkColors
import com.minotia.ui.theme.Dimens as dkTheme

//region Composables

@Composable
fun ProjectionChangedComposable(
    isProjectionChangedStickySheet: Boolean = false,
    isProjectionChangedBottomSheet: Boolean = false,
    pickables: List<PickSelectionState>,
    targetValueChangeUrlById: Map<String, String>,
    init: () -> Unit
) {
    // Keyed on Unit, so init runs once when this composable enters the composition and not on
    // recomposition. If a new init lambda is passed later, it is not called; if the composable
    // leaves and re-enters the composition, init runs again.
    LaunchedEffect(Unit) { init.invoke() }

    // Only picks whose line moved (their market carries the way it moved) are counted and shown;
    // the other entries in pickables are ignored entirely.
    val updatedPickables = pickables.filter { TargetValueChange.fromId(it.market.targetValueChangeId) != TargetValueChange.NONE }

    // animateContentSize smooths height changes over 400 ms, for example when the grid appears or
    // the filtered list grows or shrinks.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = tween(durationMillis = 400)
            )
    ) {
        // Sticky header
        if (isProjectionChangedStickySheet) {
            // wrapContentSize makes the box only as large as the title text.
            Box(modifier = Modifier.wrapContentSize()) {
                Text(
                    text = stringResource(R.string.pick_slip_projections_updated),
                    style = TextStyle(
                        color = dkColors.colorForegroundDefault,
                        fontWeight = dkTheme.titleFontWeight,
                        fontSize = dkTheme.textTitleLGSize,
                        fontFamily = GothicA1Family,
                        lineHeight = dkTheme.textTitleLGLineHeight
                    ),
                    modifier = Modifier
                        .padding(bottom = dkTheme.spaceLG)
                )
            }
        }

        // With no changed picks, both the count and the grid are skipped, even in bottom-sheet
        // mode. Only the sticky title can remain, and the column can be empty.
        if (updatedPickables.isNotEmpty()) {
            // The size is passed twice: once as the quantity that picks the plural form and once
            // as the format argument.
            Text(
                text = pluralStringResource(
                    R.plurals.num_picks,
                    updatedPickables.size,
                    updatedPickables.size
                ),
                style = TextStyle(
                    color = dkColors.colorForegroundDefault,
                    fontWeight = dkTheme.subtitleFontWeight,
                    fontSize = dkTheme.textTitleLGSize,
                    fontFamily = GothicA1Family,
                    lineHeight = dkTheme.textTitleLGLineHeight
                ),
                modifier = Modifier
                    .padding(bottom = dkTheme.spaceMD)
            )

            // The grid appears only in bottom-sheet mode, so the sticky form shows just the title
            // and the count. Both flags may be true at once.
            if (isProjectionChangedBottomSheet) {
                // clip comes before padding in the chain, so the rounded corners bound the padded
                // area as well.
                VerticalGrid(
                    columns = 2,
                    verticalSpacingInDp = 12,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(dkTheme.cornerRadius))
                        .padding(top = dkTheme.spaceLG, bottom = dkTheme.spaceLG)
                ) {
                    // Cards follow the order of pickables, and each card is marked as changed.
                    updatedPickables.forEach { selectedPickable ->
                        PickSlipSelectionSummaryPickableCard(
                            pickable = selectedPickable,
                            pickableId = { selectedPickable.pickable.pickableId },
                            pickableName = { selectedPickable.pickable.firstPickableEntity.displayName },
                            targetValueChangeUrlById = targetValueChangeUrlById,
                            isProjectionChanged = true,
                        )
                    }
                }
            }
        }
    }
}

//endregion
