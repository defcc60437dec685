/*
 * Draws one game-type button for a draft group row and sends the user's taps into the view model's
 * store. The button reads only the first entry of draftGroupButtons for its label and indicator.
 * The list's size decides whether a caret is shown and what a click does. A click either opens the
 * draft-group bottom sheet through the callback or dispatches two actions to the store. isSelected
 * switches the background and the label between a plain style and a gradient style.
 */
package com.jalvolia.minotia.ui.draftgrouprow

import actions.LoadNotificationsAction
import actions.UpdateDraftGroupAction
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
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
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.jalvolia.minotia.R
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import model.ContestEntry
import theme.Colors
import theme.Dimens
import theme.Fonts

@OptIn(ExperimentalTextApi::class)
@Composable
fun GameTypeButton(
    modifier: Modifier,
    viewModel: PickExperienceViewModel,
    isSelected: Boolean,
    draftGroupButtons: List<ContestEntry>,
    onNavigateDraftgroupBottomsheet: () -> Unit,
    showDraftGroupPlayerPoolIndicator: Boolean
) {
    Button(
        onClick = {
            // A selected button with several draft groups opens the bottom sheet; otherwise this one gets selected
            if (isSelected and (draftGroupButtons.size > 1)) {
                // For example, with 3 entries and isSelected true, the click only calls the
                // callback and dispatches nothing, so the current selection is left as it is.
                onNavigateDraftgroupBottomsheet()
            } else {
                // An empty list still dispatches, with ContestEntry(0) in place of a first entry.
                // With 3 entries and no selection, the first entry is sent.
                viewModel.store.dispatch(LoadNotificationsAction(draftGroupButtons.firstOrNull() ?: ContestEntry(0)))
                // The state is read when this action is built, which is after the first dispatch
                // has returned. The entry is looked up by the current sportId, so if sportId has
                // no entry in sportEntries, a null rein is sent.
                viewModel.store.dispatch(
                    UpdateDraftGroupAction(
                        viewModel.store.getState().appState.sportEntries[viewModel.store.getState().appState.sportId]?.rein,
                        true
                    )
                )
            }
        },
        modifier = modifier.height(Dimens.buttonHeight).animateContentSize(spring(dampingRatio = 0.75f)),
        shape = RoundedCornerShape(Dimens.buttonCornerRadius),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isSelected) Colors.selectedButtonBackground else Colors.buttonBackground
        ),
        contentPadding = PaddingValues(horizontal = Dimens.buttonHorizontalPadding)
    ) {
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showDraftGroupPlayerPoolIndicator) {
                // The indicator is active only when the first entry exists and its indicatorActive
                // is true. An empty list shows it as inactive.
                DraftGroupIndicator(draftGroupButtons.firstOrNull()?.indicatorActive == true)
                Spacer(modifier = Modifier.width(Dimens.spacing))
            }
            Text(
                text = draftGroupButtons.firstOrNull()?.displayName ?: "",
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = if (isSelected) {
                    // The selected label paints its glyphs with a gradient brush instead of a
                    // solid color. It shares size, family and line height with the unselected
                    // style, so switching styles does not change the line's height.
                    TextStyle(
                        brush = Brush.linearGradient(listOf(Colors.gradientStart, Colors.gradientEnd)),
                        fontSize = Dimens.buttonTextSize,
                        fontWeight = Dimens.selectedFontWeight,
                        fontFamily = Fonts.primary,
                        lineHeight = Dimens.buttonLineHeight
                    )
                } else {
                    TextStyle(
                        color = Colors.buttonText,
                        fontSize = Dimens.buttonTextSize,
                        fontWeight = Dimens.buttonFontWeight,
                        fontFamily = Fonts.primary,
                        lineHeight = Dimens.buttonLineHeight
                    )
                }
            )
            // The caret uses the same size check as the click handler, so it appears exactly when
            // a selected click would open the bottom sheet.
            if (draftGroupButtons.size > 1) {
                Spacer(modifier = Modifier.width(Dimens.spacing))
                Image(
                    painter = painterResource(R.drawable.caretdown),
                    contentDescription = "White Down Arrow",
                    modifier = Modifier.size(Dimens.iconSize),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }
}
