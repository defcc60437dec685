/*
 * Renders one rounded button in the pick group row that shows the first competition's game style
 * name, plus a down arrow when it holds more than one group. A tap on a selected multi-group
 * button only calls the bottom sheet callback. Any other tap dispatches two store actions in
 * order: it selects the first group, then resets the filters using an id looked up in the store's
 * competition buttons. The `isSelected` flag sets the background colour, switches the label
 * between gradient and plain colour, and changes the font weight.
 */
package com.jalvolia.minotia.pickexperience.ui.pickgrouprow

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectGroupAction
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.jalvolia.minotia.R
import com.jalvolia.redux.dispatcher
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Colors as ColorTokens
import com.minotia.ui.theme.Dimens as ThemeTokens

@Composable
fun GameTypeButton(
    modifier: Modifier,
    viewModel: PickExperienceViewModel,
    isSelected: Boolean,
    pickGroupButtons: List<CompetitionInfo>,
    onNavigateDraftgroupBottomSheet: () -> Unit,
) {
    // Height stays fixed, and `animateContentSize` springs the width when the content changes,
    // such as when the arrow appears or the label text changes length.
    Button(
        onClick = {
            // A selected button with several groups opens the group picker; otherwise the first group is selected
            if (isSelected && pickGroupButtons.size > 1) {
                onNavigateDraftgroupBottomSheet()
            } else {
                // An empty list still dispatches an action, using `CompetitionInfo(0)` as the
                // group. For example, an empty `pickGroupButtons` selects a group with id 0.
                val selectedGameType = pickGroupButtons.firstOrNull() ?: CompetitionInfo(0)
                viewModel.store.dispatcher(SelectGroupAction(selectedGameType))
                // This lookup runs after the select action has been dispatched and is keyed by the
                // chosen group's id. If the map has no entry for that id, the result is null and
                // is passed to the reset action unchanged.
                val selectedUUID = viewModel.store.state.gameSelector.competitionButtons[selectedGameType.id]?.id
                viewModel.store.dispatcher(ResetFilterAction(true, selectedUUID))
            }
        },
        modifier = modifier
            .height(ThemeTokens.buttonHeight)
            .animateContentSize(spring(dampingRatio = 0.75f)),
        shape = RoundedCornerShape(ThemeTokens.buttonCornerRadius),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isSelected) {
                ColorTokens.selected
            } else {
                ColorTokens.unselected
            },
        ),
        contentPadding = PaddingValues(horizontal = ThemeTokens.buttonHorizontalPadding)
    ) {
        // `IntrinsicSize.Max` measures the row at its children's natural width, so the weighted
        // label takes its full text width. The label is cut with an ellipsis only when the button
        // is narrower than that.
        Row(
            modifier = Modifier
                .width(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label always comes from the first group; an empty list leaves the button with no
            // visible text.
            Text(
                text = pickGroupButtons.firstOrNull()?.gameStyleName ?: "",
                style = if (isSelected) {
                    // The selected label paints its glyphs with a linear gradient brush rather
                    // than a solid colour. Its font size and line height match the unselected
                    // style, so toggling selection does not change the text height.
                    TextStyle(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                ColorTokens.gradientStart,
                                ColorTokens.gradientEnd,
                            )
                        ),
                        fontFamily = AppFonts.family,
                        fontWeight = ThemeTokens.boldWeight,
                        fontSize = ThemeTokens.labelFontSize,
                        lineHeight = ThemeTokens.labelLineHeight,
                    )
                } else {
                    TextStyle(
                        color = ColorTokens.text,
                        fontFamily = AppFonts.family,
                        fontWeight = ThemeTokens.regularWeight,
                        fontSize = ThemeTokens.labelFontSize,
                        lineHeight = ThemeTokens.labelLineHeight,
                    )
                },
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            // The arrow uses the same more-than-one-group condition as the click handler, so it
            // appears exactly on buttons that open the group picker once they are selected.
            if (pickGroupButtons.size > 1) {
                Spacer(modifier = Modifier.width(ThemeTokens.iconSpacing))
                val painter = painterResource(id = R.drawable.ds_ic_stat_arrow_down)
                // The white tint is applied whether or not the button is selected, overriding the
                // drawable's own colours.
                Image(
                    painter = painter,
                    contentDescription = "White Down Arrow",
                    modifier = Modifier.size(ThemeTokens.iconSize),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }
}
