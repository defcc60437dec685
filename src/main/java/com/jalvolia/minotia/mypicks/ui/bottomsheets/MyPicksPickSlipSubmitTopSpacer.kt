/*
 * Returns grid item content that draws a fixed-height spacer and, on every global positioning,
 * writes the spacer's root-relative top in dp into topOfSummary through
 * MyPicksPickSlipSubmitTopPositionListener.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import dimens.Dimens

/**
 * Builds a spacer at the top of the grid and records its top position in root coordinates.
 */
internal fun MyPicksPickSlipSubmitTopSpacer(
    topOfSummary: MutableState<Dp>,
    localDensity: Density
): @Composable LazyGridItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .height(Dimens.topSpacing)
            .onGloballyPositioned(
                remember(topOfSummary, localDensity) {
                    // remember keyed on the state and density keeps one listener across
                    // recompositions and builds a new one only when either key changes.
                    MyPicksPickSlipSubmitTopPositionListener(
                        topOfSummary,
                        localDensity
                    )
                }
            )
    )
}
