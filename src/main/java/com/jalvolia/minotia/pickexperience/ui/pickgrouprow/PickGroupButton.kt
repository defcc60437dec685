/*
 * Renders a full-width outlined button that shows the selected competition's start date with
 * optional subtext and a trailing down arrow, and calls the navigation callback when tapped while
 * enabled. The competition entry is derived from the pick experience state flow through select,
 * keyed by the selected competition id parsed as an Int, and collected with lifecycle awareness so
 * the button recomposes when that entry changes. The date format depends on both the late-entry
 * flag and the entry's own eligibility.
 */
package com.jalvolia.minotia.pickexperience.ui.pickgrouprow

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.util.formatDraftGroupDate
import com.jalvolia.minotia.common.util.formatLateEntryDate
import com.jalvolia.redux.select

import java.util.Date

import kotlinx.coroutines.flow.StateFlow

import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

@Composable
fun PickGroupButton(
    modifier: Modifier = Modifier,
    pickExperienceState: StateFlow<PickExperienceState>,
    onNavigatePickGroupBottomSheet: () -> Unit,
    enabled: Boolean = true,
    isLateEntryConfigEnabled: Boolean
) {
    // The scope is remembered so the same scope is handed to select on every recomposition instead
    // of a new one each time.
    val coroutineScope = rememberCoroutineScope()
    val draftGroupButton: CompetitionInfo? by select(pickExperienceState, coroutineScope) { state ->
        val draftGroups = state.gameSelector
        // A non-numeric id such as "abc" becomes a null key while "12" becomes 12; because the
        // result is nullable, a missing entry falls through to the defaults below.
        draftGroups.competitionButtons[draftGroups.selectedCompetitionId.toIntOrNull()]
    }.collectAsStateWithLifecycle()
    // With no entry, the current time is shown, so the button still displays a date.
    val draftGroupDate = draftGroupButton?.minStartTime ?: Date()
    val tipOff = draftGroupButton?.showSubText ?: ""

    // Late-entry groups use a different date format
    val draftGroupTitle: String =
        if (isLateEntryConfigEnabled && draftGroupButton?.isLateEntryEligible == true) {
            formatLateEntryDate(draftGroupDate)
        } else {
            formatDraftGroupDate(draftGroupDate)
        }
    // Title and subtitle sit side by side with no spacer, so the leading space separates them,
    // e.g. "8 PM" becomes " 8 PM"; blank subtext renders nothing.
    val draftGroupSubTitle = if (tipOff.isNotBlank()) " $tipOff" else ""

    // The border is drawn with this left-to-right gradient rather than a solid color.
    val borderBrush = Brush.horizontalGradient(
        listOf(Colors.gradientStart, Colors.gradientEnd)
    )

    OutlinedButton(
        onClick = {
            if (enabled) {
                onNavigatePickGroupBottomSheet.invoke()
            }
        },
        modifier = modifier
            .height(Dimens.buttonHeight)
            .padding(end = Dimens.spacingMedium)
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = spring(dampingRatio = 0.75f)
            ),
        shape = RoundedCornerShape(Dimens.cornerRadius),
        border = BorderStroke(Dimens.borderWidth, borderBrush),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Colors.buttonBackground
        ),
        contentPadding = PaddingValues(
            start = Dimens.spacingMedium,
            end = Dimens.spacingSmall
        )
    ) {
        // SpaceBetween keeps the text group at the start and the arrow at the end of the full
        // width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner row keeps title and subtitle next to each other as one group.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = draftGroupTitle,
                    style = TextStyle(
                        color = Colors.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Fonts.fontFamily,
                        lineHeight = 20.sp
                    )
                )
                // Same style as the title except for the secondary text color.
                Text(
                    text = draftGroupSubTitle,
                    style = TextStyle(
                        color = Colors.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Fonts.fontFamily,
                        lineHeight = 20.sp
                    )
                )
            }
            // The tint forces the arrow white whatever colors the drawable has.
            Image(
                painter = painterResource(R.drawable.ic_down_arrow),
                contentDescription = "White Down Arrow",
                modifier = Modifier.size(Dimens.iconSize),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }
}
