/*
 * Draws the bottom bar of the edit-picks screen: lineup warnings above a full-width update button,
 * with a divider across the top edge. Each status in the list maps to one colored line of text, so
 * the caller decides which problems show and in what order. Statuses that no branch matches render
 * nothing. Warnings are hidden while picks load, and the button's enabled and loading states come
 * straight from the parameters.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvolia.minotia.R
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.NO_PLAYERS
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.UNDER_LESS_PICKS_REQUIRED_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.UNDER_MORE_PICKS_REQUIRED_INVALID
import com.jalvolia.minotia.ui.bottomsheets.PickSlipReviewWarningText
import com.minotia.ui.buttons.PickSlipButton

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * picksRemaining drives the plural warning. isEnabled and isSubmitLoading go to the button
 * unchanged, so a disabled button still shows its warnings.
 */
@Composable
fun EditPicksUpdateButton(
    isEnabled: Boolean,
    lineupSummaryStatus: List<ValidLineupSummaryStatus>,
    picksRemaining: Int,
    isSubmitLoading: Boolean,
    isPicksLoading: Boolean,
    modifier: Modifier = Modifier,
    onUpdate: () -> Unit,
) {
    // Box stacks its children at the top start, so the Divider drawn after the Column lies over
    // the Column's top padding rather than below the content.
    Box(
        modifier = modifier.background(Colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // While picks load, only the button is shown, so warnings for a lineup that is still
            // changing do not appear.
            if (!isPicksLoading) {
                // Each list entry gives one line. A status listed twice, or two statuses that
                // share a message, shows that message twice, and an empty list shows no warnings.
                lineupSummaryStatus.forEach {
                    when (it) {
                        OVER_MAX_DUPLICATES_ALLOWED_INVALID -> {
                            PickSlipReviewWarningText(
                                stringResource(R.string.duplicate_error_message),
                                Colors.error
                            )
                        }
                        // These three statuses share the count warning in the warning color.
                        // picksRemaining serves as both the plural quantity and the format
                        // argument, so with 3 the plural form for three is chosen and filled with
                        // 3.
                        UNDER_MINIMUM_LINEUP_COUNT_INVALID, MINIMUM_LINEUP_COUNT_REACHED_VALID, NO_PLAYERS -> {
                            PickSlipReviewWarningText(
                                pluralStringResource(
                                    R.plurals.under_minimum_warning,
                                    picksRemaining,
                                    picksRemaining
                                ),
                                Colors.warning
                            )
                        }
                        UNDER_DISTINCT_TEAMS_REQUIRED_INVALID -> {
                            PickSlipReviewWarningText(
                                stringResource(R.string.single_team_error),
                                Colors.error
                            )
                        }
                        // Both pick-count directions share one error message.
                        UNDER_LESS_PICKS_REQUIRED_INVALID, UNDER_MORE_PICKS_REQUIRED_INVALID -> {
                            PickSlipReviewWarningText(
                                stringResource(R.string.more_less_pick_error),
                                Colors.error
                            )
                        }
                        else -> {}
                    }
                }
            }
            // The button is drawn in every state and takes the full width, with 16 dp below it
            // added to the Column's own padding.
            PickSlipButton(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 16.dp),
                isEnabled = isEnabled,
                text = stringResource(R.string.edit_picks_update),
                loadingText = stringResource(R.string.process_button_text),
                onClick = onUpdate,
                isLoading = isSubmitLoading,
                backgroundColor = Colors.buttonPrimary
            )
        }
        Divider(color = Colors.divider, thickness = Dimens.dividerThickness)
    }
}
