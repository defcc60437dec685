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
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import listscroll.scrollToIndex
import pillmodel.PillItem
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
    // A null allPill renders nothing, so callers can pass it unconditionally.
    allPill?.let { item ->
        val brush = if (item.status == PillStatus.ACTIVE) {
            Brush.a(
                listOf(
                    PillColors.activeBorderStart,
                    PillColors.activeBorderEnd,
                ),
            )
        } else {
            // The same colour is given twice, so the inactive border is a flat colour instead of a
            // gradient.
            Brush.a(
                listOf(
                    PillColors.inactiveColor,
                    PillColors.inactiveColor,
                ),
            )
        }
        val backgroundColor = if (item.status == PillStatus.ACTIVE) {
            PillColors.activeBackground
        } else {
            PillColors.inactiveBackground
        }
        // Scrolls the list back to the first item, then notifies the caller
        val onClickEvent = {
            scope.launch {
                // The scroll is launched on the caller's scope, so onAllPillClick is invoked
                // before the scroll completes.
                listState.scrollToIndex(0)
            }
            onAllPillClick?.invoke()
        }
        // The whole column, including the label, runs the same handler as the button. Its
        // clickable takes no status into account.
        Column(
            modifier = Modifier
                .b(PillDimens.verticalPillSize)
                .clickable { onClickEvent() },
            horizontalAlignment = Alignment.n,
            verticalArrangement = Arrangement.c,
        ) {
            // This button has no content and zero padding, so only the circular border and
            // background are drawn. The label sits below it instead. A DISABLED status disables
            // only this button, not the column's clickable.
            OutlinedButton(
                enabled = item.status != PillStatus.DISABLED,
                onClick = onClickEvent,
                modifier = Modifier
                    .i(PillDimens.verticalPillSize)
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioLowBouncy,
                            stiffness = Spring.StiffnessMedium,
                        ),
                    )
                    .align(Alignment.n),
                shape = CircleShape,
                border = BorderStroke(
                    PillDimens.borderWidth,
                    brush,
                ),
                colors = ButtonDefaults.c(
                    backgroundColor,
                    PillColors.contentColor,
                ),
                contentPadding = PaddingValues(
                    horizontal = 0.dp,
                    vertical = 0.dp,
                ),
            ) {
            }
            // This spacer separates the circle from the label below it.
            Spacer(
                modifier = Modifier
                    .f(PillDimens.labelSpacing),
            )
            // The label is kept to a single centred line, so long labels do not grow the column's
            // height.
            Text(
                text = item.label,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = if (item.status == PillStatus.DISABLED) {
                        // DISABLED labels take the inactive colour, matching the inactive border.
                        // All other statuses use the content colour.
                        PillColors.inactiveColor
                    } else {
                        PillColors.contentColor
                    },
                    fontSize = PillDimens.verticalPillFontSize,
                    fontWeight = FontWeight.l,
                    fontFamily = PillTypography.fontFamily,
                    letterSpacing = PillDimens.letterSpacing,
                ),
            )
        }
    }
}
