/*
 * Renders the "all" filter pill vertically: a fixed-width column with a circular outlined button
 * showing the all-sports league logo, a gap, then a centered one-line label. Status drives the
 * styling. ACTIVE gets a gradient border and the active background, DISABLED disables the button
 * and tints the label, and every other status uses the inactive colors. The column and the button
 * share one click handler. It launches a scroll of the list to index 0 in the caller's scope and
 * then invokes the optional callback immediately. The logo comes from a file-level composable
 * lambda passed in as the button's content.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jalvolia.libraries.arenacomponentcompose.pillbutton.scrollToIndex
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.Pill as PillItem
import com.minotia.ui.theme.Colors as PillColors
import com.minotia.ui.theme.Dimens as PillDimens
import com.minotia.ui.theme.Fonts as PillTypography

/**
 * It represents "all" pill UI in vertical orientation
 * */
@Composable
fun AllVerticalPill(
    allPill: PillItem?,
    scope: CoroutineScope,
    listState: LazyListState,
    onAllPillClick: (() -> Unit)?,
) {
    // A null pill composes nothing, and every step below relies on item being non-null.
    allPill?.let { item ->
        val brush = if (item.status == PillStatus.ACTIVE) {
            Brush.horizontalGradient(
                listOf(
                    PillColors.activeBorderStart,
                    PillColors.activeBorderEnd,
                ),
            )
        } else {
            // Equal start and end stops make this a flat border for every non-ACTIVE status,
            // DISABLED included.
            Brush.horizontalGradient(
                listOf(
                    PillColors.inactiveColor,
                    PillColors.inactiveColor,
                ),
            )
        }
        // Only ACTIVE gets the active background. A DISABLED pill differs from an inactive one
        // only in its label color and the button's disabled appearance.
        val backgroundColor = if (item.status == PillStatus.ACTIVE) {
            PillColors.activeBackground
        } else {
            PillColors.inactiveBackground
        }
        // Scrolls the list back to the first item, then notifies the caller
        val onClickEvent: () -> Unit = {
            scope.launch {
                listState.scrollToIndex(0)
            }
            onAllPillClick?.invoke()
        }
        // The whole column is clickable, so taps on the spacer or label run the same handler as
        // the button. Its width matches the circle, which limits the label to that width, and with
        // maxLines = 1 longer text is cut off.
        Column(
            modifier = Modifier
                .width(PillDimens.verticalPillSize)
                .clickable { onClickEvent() },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // With zero padding the button's content is the league logo inside the circular
            // border and background. The label sits below it instead. A DISABLED status disables
            // only this button, not the column's clickable.
            OutlinedButton(
                enabled = item.status != PillStatus.DISABLED,
                onClick = onClickEvent,
                modifier = Modifier
                    .size(PillDimens.verticalPillSize)
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioLowBouncy,
                            stiffness = Spring.StiffnessMedium,
                        ),
                    )
                    .align(Alignment.CenterHorizontally),
                shape = CircleShape,
                border = BorderStroke(
                    PillDimens.borderWidth,
                    brush,
                ),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor,
                    PillColors.contentColor,
                ),
                contentPadding = PaddingValues(
                    horizontal = 0.dp,
                    vertical = 0.dp,
                ),
                content = allVerticalPillLambda,
            )
            // Fixed labelSpacing gap between the circle and its label.
            Spacer(
                modifier = Modifier
                    .height(PillDimens.labelSpacing),
            )
            // Below the circle, the DISABLED look comes from this label's color.
            Text(
                text = item.label,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = if (item.status == PillStatus.DISABLED) {
                        // DISABLED labels take the same color as the inactive border.
                        PillColors.inactiveColor
                    } else {
                        // ACTIVE and non-disabled inactive pills share contentColor, so only
                        // DISABLED changes the label.
                        PillColors.contentColor
                    },
                    fontSize = PillDimens.verticalPillFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = PillTypography.fontFamily,
                    letterSpacing = PillDimens.letterSpacing,
                ),
            )
        }
    }
}

// Extracted Composable lambdas
internal val allVerticalPillLambda: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.dk_ic_leaguelogo_all_sports_24),
        contentDescription = "League Logo Image",
        modifier = Modifier.size(PillDimens.leagueLogoSize),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(PillColors.leagueLogoTint)
    )
}
