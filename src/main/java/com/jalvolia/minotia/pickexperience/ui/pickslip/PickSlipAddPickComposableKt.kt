/*
 * Renders a pill-shaped outlined button for adding a pick, labelled with the payout tier that the
 * lineup would reach with one more pick. Three values are derived from the view model store's
 * state flow through mapState. Each uses a mapper remembered against the lineup size, which is
 * read once from the store's current state. The button is drawn only when getPayoutMultiplierText
 * yields a non-empty title. A click dispatches a LiveContestEntriesAction carrying the tier's
 * payout amount and title, then calls onClickAddAction, and CircularImageWithGradientBackground
 * draws the plus icon beside the gradient-styled label.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceTrackingAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.jalvolia.utils.limitFrequency
import numbers.orZero
import state.PickExperienceState
import strings.isNotNullOrEmpty
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as ThemeFonts

@Composable
fun PickSlipAddPickComposable(
    viewModel: PickExperienceViewModel,
    onClickAddAction: () -> Unit,
    modifier: Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    val currentLineupStore = viewModel.store
    // The size is a snapshot taken from state.value during composition, not a collected flow; it
    // keys the remembered mappers below, so a different size on recomposition builds new mapper
    // lambdas aimed at the next tier.
    val currentLineupSize = currentLineupStore.state.value.currentLineup.size
    // Title of the next tier: with two picks in the lineup it is the thierTitle of the payout item
    // whose maxCorrectEntries is 3, or an empty string when no item matches. It decides whether
    // the button is drawn and fills the label.
    val payoutMultiplierString by mapState(
        currentLineupStore.stateFlow,
        coroutineScope,
        remember(currentLineupSize) {
            { state: PickExperienceState -> getPayoutMultiplierText(state, currentLineupSize) }
        }
    ).collectAsStateWithLifecycle()

    // Payout amount of that same next tier, passed through orZero when find matches nothing; it is
    // used only as the string sent with the tracking action.
    val multiplierDouble by mapState(
        currentLineupStore.stateFlow,
        coroutineScope,
        remember(currentLineupSize) {
            { state: PickExperienceState ->
                state.payoutPackage.payoutItems.find {
                    // find returns the first matching item, so if several items share a
                    // maxCorrectEntries only the first counts, the same as in
                    // getPayoutMultiplierText.
                    it.maxCorrectEntries == currentLineupSize + 1
                }?.payoutAmount.orZero()
            }
        }
    ).collectAsStateWithLifecycle()

    // Built from the same function and the same key as payoutMultiplierString, so it holds the
    // same title; it becomes the second value of the tracking action.
    val multiplierText by mapState(
        currentLineupStore.stateFlow,
        coroutineScope,
        remember(currentLineupSize) {
            { state: PickExperienceState -> getPayoutMultiplierText(state, currentLineupSize) }
        }
    ).collectAsStateWithLifecycle()


    // getPayoutMultiplierText returns an empty string rather than null, so a lineup with no next
    // tier makes this composable emit nothing at all.
    if (payoutMultiplierString.isNotNullOrEmpty()) {
        val horizontalPadding = EnvironmentDependencies.buttonHorizontalPadding
        val verticalPadding = EnvironmentDependencies.buttonVerticalPadding
        // The handler is wrapped by limitFrequency, and the tracking dispatch runs before
        // onClickAddAction. A transparent background plus a border drawn with
        // RoundedCornerShape(50), meaning 50 percent corners, gives the pill outline.
        OutlinedButton(onClick = limitFrequency {
            viewModel.store.dispatch(
                PickExperienceTrackingAction.LiveContestEntriesAction(
                    multiplierDouble.toString(),
                    multiplierText
                )
            )
            onClickAddAction()
        },
            enabled = true,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = DefaultPromoDetailRepository.buttonContentColor,
            ),
            contentPadding = PaddingValues(
                horizontal = horizontalPadding, vertical = verticalPadding
            ),
            modifier = modifier
                .fillMaxWidth()
                .padding(EnvironmentDependencies.buttonOuterPadding)
                .border(
                    EnvironmentDependencies.buttonBorderWidth,
                    DefaultPromoDetailRepository.buttonBorderColor,
                    RoundedCornerShape(50)
                )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is formatted into the payout_multiplier string resource, and the span
                // split below depends on that title appearing inside the formatted text.
                val buttonText = stringResource(id = R.string.payout_multiplier, payoutMultiplierString)
                CircularImageWithGradientBackground(
                    painter = painterResource(id = R.drawable.ic_plus)
                )
                // The gap between icon and label reuses iconSize as its width.
                Spacer(modifier = Modifier.width(EnvironmentDependencies.iconSize))
                Text(
                    text = buildAnnotatedString {
                        // Only the multiplier part of the label is drawn with the gradient
                        val startIndex = buttonText.indexOf(payoutMultiplierString)
                        // For example, if buttonText were "Add pick 5x" and the title "5x",
                        // startIndex is 9 and endIndex 11. That gives the prefix "Add pick ", the
                        // gradient part "5x" and an empty suffix. indexOf takes the first
                        // occurrence, so an earlier copy of the same characters would receive the
                        // gradient instead.
                        val endIndex = startIndex + payoutMultiplierString.length
                        append(
                            buttonText.substring(
                                0,
                                startIndex
                            )
                        )
                        withStyle(
                            style = SpanStyle(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        DefaultPromoDetailRepository.multiplierGradientStart,
                                        DefaultPromoDetailRepository.multiplierGradientEnd,

                                        )
                                )
                            )
                        ) {
                            append(payoutMultiplierString)
                        }
                        append(
                            buttonText.substring(
                                endIndex
                            )
                        )
                    },
                    style = TextStyle(
                        fontSize = EnvironmentDependencies.buttonTextSize,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = ThemeFonts.fontFamily,
                        lineHeight = EnvironmentDependencies.buttonLineHeight
                    )
                )
            }
        }
    }
}

/**
 * Fills a circle of iconBackgroundSize with a horizontal gradient and draws the painter on it at
 * iconSize, also clipped to a circle. No alignment is given, so the Box places the image at its
 * top-start corner.
 */
@Composable
fun CircularImageWithGradientBackground(
    painter: Painter,
) {
    // clip comes before background, so the gradient is painted only inside the circle.
    Box(
        modifier = Modifier
            .size(EnvironmentDependencies.iconBackgroundSize)
            .clip(CircleShape)
            .background(
                Brush.horizontalGradient(
                    colors = listOf(
                        DefaultPromoDetailRepository.iconGradientStart,
                        DefaultPromoDetailRepository.iconGradientEnd
                    )
                )
            )
    ) {
        Image(
            painter = painter,
            contentDescription = "Circular Image",
            modifier = Modifier
                .size(EnvironmentDependencies.iconSize)
                .clip(CircleShape)
        )
    }

}

// Title of the payout tier reached with one more pick, or an empty string when there is none
fun getPayoutMultiplierText(state: PickExperienceState, currentLineupSize: Int): String =
    state.payoutPackage.payoutItems.find {
        // This is the same one-more-pick rule the mappers use; the elvis operator yields an empty
        // string when find matches nothing.
        it.maxCorrectEntries == currentLineupSize + 1
    }?.thierTitle ?: ""
