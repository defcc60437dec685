/*
 * Renders the "all" filter pill as a rounded outlined button whose border and background depend on
 * the pill's status. A null pill composes nothing. Only ACTIVE gets the gradient border and active
 * background, and every other status gets a flat border and the inactive background. A click
 * launches a scroll of the list to its first item in the caller's coroutine scope, then invokes
 * the optional callback right away without waiting for the scroll to finish.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jalvolia.libraries.arenacomponentcompose.pillbutton.scrollToIndex
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.Pill as PillItem
import com.minotia.ui.theme.Colors as PillColors
import com.minotia.ui.theme.Dimens as PillDimens
import com.minotia.ui.theme.Fonts as PillTypography

/**
 * It represents "all" pill UI
 * */
@Composable
fun AllPill(
    allPill: PillItem?,
    scope: CoroutineScope,
    listState: LazyListState,
    onAllPillClick: (() -> Unit)?,
) {
    // With a null pill the let block is skipped, so no button is emitted and the click callback
    // can never fire.
    allPill?.let { item ->
        val brush = if (item.status == PillStatus.ACTIVE) {
            Brush.horizontalGradient(
                listOf(
                    PillColors.activeBorderStart,
                    PillColors.activeBorderEnd,
                ),
            )
        } else {
            // Both gradient stops are the same color, so every non-ACTIVE border draws as a single
            // flat color while still going through the Brush-based BorderStroke.
            Brush.horizontalGradient(
                listOf(
                    PillColors.inactiveColor,
                    PillColors.inactiveColor,
                ),
            )
        }
        // Only ACTIVE counts as active here. DISABLED and any other status fall through to the
        // inactive background, and the button keeps its default enabled state.
        val backgroundColor = if (item.status == PillStatus.ACTIVE) {
            PillColors.activeBackground
        } else {
            PillColors.inactiveBackground
        }
        // RoundedCornerShape(99) is a percentage of the shorter side, so both ends come out fully
        // rounded. defaultMinSize keeps the button at least allPillSize in each direction even for
        // a short label.
        OutlinedButton(
            // Scrolls the list back to the first item, then notifies the caller
            onClick = {
                scope.launch {
                    // scrollToIndex suspends, so it has to run inside this coroutine. launch
                    // returns at once, so the callback below runs before the scroll completes.
                    listState.scrollToIndex(0)
                }
                onAllPillClick?.invoke()
            },
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .defaultMinSize(PillDimens.allPillSize, PillDimens.allPillSize),
            shape = RoundedCornerShape(99),
            border = BorderStroke(
                PillDimens.borderWidth,
                brush,
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor,
                PillColors.contentColor,
            ),
        ) {
            // The label color is set in the style to contentColor, so it is the same for every
            // status.
            Text(
                text = item.label,
                style = TextStyle(
                    color = PillColors.contentColor,
                    fontSize = PillDimens.allPillFontSize,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = PillTypography.fontFamily,
                    letterSpacing = PillDimens.letterSpacing,
                ),
            )
        }
    }
}
