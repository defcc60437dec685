/*
 * Renders the expanded body of a live lineup cell, driven by a lineup, its payouts and flags read
 * from the view model. The composable first derives a best payout, a projected winnings figure and
 * one bar graph entry per payout. It then lays out a column: a payout summary with an average
 * series and a live series, then either a contest payout table or a bar graph, an optional
 * everyone's-picks link, an info text, a breakdown button and a lineup ID label. The info text
 * comes from createLivePrizingInfoString and carries a "learn_more" annotation, which the click
 * handler looks up by tap offset to fire tracking and then web view navigation.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.libraries.arenacomponentcompose.button.SecondaryButton
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.model.MyPicksLineup
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.ui.lineup.PlayForMoreComposable
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.model.ContestTableDetails
import com.minotia.model.Payout
import com.minotia.model.PayoutPackage
import com.minotia.model.PayoutPackageRow
import com.minotia.model.PayoutPackageRowState
import com.minotia.model.PayoutRangeStatus
import com.minotia.model.PayoutSeries
import com.minotia.model.frc.ContestPayoutTablePhaseOneMessaging
import com.minotia.ui.graphs.BarGraphComposable
import com.minotia.ui.graphs.BarGraphData
import com.minotia.ui.graphs.BarGraphEntry
import com.minotia.ui.payoutsummary.PayoutSummaryComposable
import com.minotia.ui.payouttable.ContestPayoutTableComposable
import com.minotia.ui.payouttable.ContestPayoutTablePhaseOneMessage
import com.minotia.ui.shapes.DividerShape
import events.ViewEveryonesPicksClick
import java.text.NumberFormat
import kotlin.math.ceil
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * Composable that displays expanded lineup information related to live play contests.
 */
@SuppressLint("StringFormatInvalid")
@Composable
fun LiveLineupCellExpanded(
    modifier: Modifier,
    viewModel: MyPicksViewModel,
    lineupKey: String,
    lineup: MyPicksLineup,
    payouts: List<Payout>,
    numberOfPlayersInLineup: Int,
    bestAvailableValidPicksAmount: Int,
    entryFee: Double,
    onNavigateTotalContests: (String) -> Unit,
    onNavigateToWebView: () -> Unit,
    onNavigateEveryonePicks: (String) -> Unit,
    arePayoutRangesEnabled: Boolean = false,
    onOpenInfoDialog: () -> Unit,
    onWhatIsThisClick: () -> Unit,
    onClickLearnMoreEventTracking: () -> Unit,
) {
    // Takes the range of the first payout whose pick count equals the lineup size, or null when
    // none matches, for example when payouts is empty.
    val payourAtNumPlayers = payouts.firstOrNull { it.numberOfPicks == numberOfPlayersInLineup }?.payoutRange
    // Uses the low multiplier times the entry fee, so a multiplier of 3.0 with a fee of 10.0 gives
    // 30.0; with no matching payout it is 0.0.
    val bestPayout = payourAtNumPlayers?.let { it.lowPayoutMultiplier * entryFee } ?: 0.0
    // Only a non-finalized "Live" lineup with nonzero winnings below bestPayout shows the
    // remaining gap: with bestPayout 30.0 and currentWinnings 12.0 it shows 18.0. When bestPayout
    // is 0.0, positive winnings never pass the check, so the lineup's own projectedWinnings is
    // used.
    val projectedWinning = when {
        !lineup.isFinalized && lineup.prizingType == "Live" &&
            lineup.currentWinnings != 0.0 && lineup.currentWinnings < bestPayout -> bestPayout - lineup.currentWinnings
        else -> lineup.projectedWinnings
    }
    // Read once here and reused both for the table-or-graph branch and for the info text, so the
    // two always agree.
    val isComparePayoutsEnabled = viewModel.isComparePayoutsEnabled.value

    // Rebuilt on every composition, with one entry per payout in payouts order.
    val barData = mutableListOf<BarGraphEntry>()

    // stringResource may be called in this lambda because forEach is inline and still runs in the
    // composable scope.
    payouts.forEach { packageData ->
        val label = String.format(
            stringResource(R.string.lineup_card_ratio_result),
            packageData.numberOfPicks,
            numberOfPlayersInLineup
        )
        // The source percentages are on a 0 to 100 scale and become fractions here, so 45 becomes
        // 0.45.
        val alivePercent = packageData.percentageEntriesAlive.toFloat() / 100f
        val lockedPercent = packageData.percentageEntriesLocked.toFloat() / 100f
        val historicalPercent = packageData.percentageEntriesHistorical.toFloat() / 100f
        // Every payout whose pick count equals bestAvailableValidPicksAmount is highlighted, so
        // duplicate counts highlight several bars.
        val isHighlighted = packageData.numberOfPicks == bestAvailableValidPicksAmount

        barData +=
            BarGraphEntry(
                label = label,
                alivePercent = alivePercent,
                lockedPercent = lockedPercent,
                historicalPercent = historicalPercent,
                isHighlighted = isHighlighted,
                false,
            )
    }
    Column(
        modifier = modifier,
    ) {
        // The tooltip comes from the "prizingRange" key of the payout range config, or an empty
        // string when the config or the key is absent.
        PayoutSummaryComposable(
            modifier = Modifier.padding(bottom = 24.dp),
            headingRid =
                if (arePayoutRangesEnabled) {
                    R.string.live_lineup_cell_prizing_range_label
                } else {
                    R.string.live_lineup_cell_prizing_label
                },
            payoutPackage =
                PayoutPackage(
                    payoutTableColumnCount = lineup.picks.size,
                    payoutSeries =
                        listOf(
                            PayoutSeries(
                                lineup.payouts?.map { payout ->
                                    PayoutPackageRow(
                                        picksSelected = payout.numberOfPicks,
                                        winningsAmount = payout.historical,
                                        winningsRange = payout.payoutRange,
                                        maximumWinningsAmount = payout.maximum,
                                        state =
                                            when {
                                                // Rows with more picks than the lineup are disabled,
                                                // an equal count is highlighted and fewer is normal:
                                                // for a 4-pick lineup, 5 is disabled, 4 highlighted
                                                // and 3 normal. A null lineup.payouts gives an empty
                                                // series.
                                                payout.numberOfPicks > (lineup.numberOfPicks) -> PayoutPackageRowState.DISABLED
                                                payout.numberOfPicks == (lineup.numberOfPicks) -> PayoutPackageRowState.HIGHLIGHTED
                                                else -> PayoutPackageRowState.NORMAL
                                            },
                                    )
                                } ?: emptyList(),
                                seriesName = "AVERAGE",
                                isAccented = false,
                            ),
                            PayoutSeries(
                                lineup.payouts?.map { payout ->
                                    PayoutPackageRow(
                                        picksSelected = payout.numberOfPicks,
                                        winningsAmount =
                                            if (lineup.prizingType == "Historical") {
                                                // Under "Historical" prizing the live series carries
                                                // no amounts, while its ranges and maximums are
                                                // still filled in.
                                                null
                                            } else {
                                                payout.live
                                            },
                                        winningsRange = payout.payoutRange,
                                        maximumWinningsAmount = payout.maximum,
                                        state =
                                            when {
                                                payout.numberOfPicks > (lineup.numberOfPicks) -> PayoutPackageRowState.DISABLED
                                                payout.numberOfPicks == (lineup.numberOfPicks) -> PayoutPackageRowState.HIGHLIGHTED
                                                else -> PayoutPackageRowState.NORMAL
                                            },
                                    )
                                } ?: emptyList(),
                                seriesName = "LIVE",
                                isAccented = true,
                            ),
                        ),
                ),
            entryFee = entryFee,
            projectedWinnings = projectedWinning,
            showPreliminaryIndicators = arePayoutRangesEnabled,
            payoutRangeStatus =
                when {
                    // Finalized or pending is checked first, so a finalized "Live" lineup reports
                    // PAYOUT_PENDING rather than LIVE_STAGE_TWO.
                    lineup.isFinalized || lineup.isPayoutPending -> PayoutRangeStatus.PAYOUT_PENDING
                    lineup.prizingType == "Live" -> PayoutRangeStatus.LIVE_STAGE_TWO
                    else -> PayoutRangeStatus.LIVE_STAGE_ONE
                },
            onOpenInfoDialog = onOpenInfoDialog,
            onWhatIsThisClick = onWhatIsThisClick,
            shouldTransferScreenReaderFocus = false,
            tooltip = (
                viewModel.environment.payoutRangeConfigProvider()()
                    ?.tooltips
                    ?.get(
                        "prizingRange"
                    ) ?: ""
                ),
        )

        // With compare payouts on, a divider and breakdown header come before the table; otherwise
        // the bar graph built from barData is shown.
        if (isComparePayoutsEnabled) {
            Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(Colors.divider, DividerShape(5)))
            ContestBreakdownHeader(tabType = MyPicksTab.LIVE, lineup = lineup, viewModel = viewModel)

            // Phase-one lineups get a message instead of a table, with default messaging when the
            // view model holds none.
            if (MyPicksViewModel.isPhaseOneLineup(lineup)) {
                ContestPayoutTablePhaseOneMessage(
                    message = viewModel.phaseOneMessaging.value ?: ContestPayoutTablePhaseOneMessaging(),
                )
            } else {
                // Missing table details fall back to a default-constructed ContestTableDetails.
                ContestPayoutTableComposable(lineup.contestTableDetails ?: ContestTableDetails())
            }
        } else {
            // For example, a highest value of 0.43 becomes 4.3, ceils to 5 and gives 0.5; with no
            // bars the scale is 0.
            BarGraphComposable(
                barGraphData =
                    BarGraphData(
                        // Scale to the highest of all alive, locked and historical percentages, rounded up to a tenth
                        maxPercentComplete =
                            ceil(
                                (
                                    (
                                        barData.map { it.historicalPercent } +
                                            (barData.map { it.lockedPercent } + barData.map { it.alivePercent })
                                    ).maxByOrNull { it ?: 0f } ?: 0f
                                ) * 10f,
                            ) / 10f,
                        percentNumberFormatter = NumberFormat.getPercentInstance().apply { maximumFractionDigits = 0 },
                        "Still alive",
                        "Locked",
                        32,
                        2.dp,
                        Colors.graphAlive,
                        2.dp,
                        Colors.graphLocked,
                        Colors.graphHistorical,
                        barData = barData,
                    ),
            )
        }
        // A click tracks ViewEveryonesPicksClick with the entry ID before it navigates with the
        // lineup key.
        if (viewModel.isViewEveryonesPicksEnabled) {
            PlayForMoreComposable(
                actionRid = R.string.view_everyones_picks,
                contentDescriptionText = stringResource(R.string.accessibility_percentage_icon_description),
                drawableRid = R.drawable.ic_live_percent,
                modifier = modifier.padding(top = Dimens.paddingDefault),
                onClick = {
                    viewModel.analytics.trackEvent()(ViewEveryonesPicksClick(lineup.entryId))
                    onNavigateEveryonePicks(lineupKey)
                },
            )
        }

        // Uses the same flag as the branch above, so the header and body of the explanation are
        // left out when the contest table is shown.
        val livePrizeString = createWhatIsLivePrizingString(isComparePayoutsEnabled)

        // Top padding shrinks when the everyone's-picks link sits above. The handler looks for
        // annotations at the tapped offset, so only taps on the underlined link text act and taps
        // elsewhere do nothing.
        ClickableText(
            text = livePrizeString,
            modifier =
                Modifier.padding(
                    top = if (viewModel.isViewEveryonesPicksEnabled) Dimens.paddingSmall else Dimens.paddingDefault,
                ),
            style =
                TextStyle(
                    lineHeight = Dimens.textLineHeight,
                ),
        ) { offset ->
            livePrizeString
                .getStringAnnotations(
                    tag = "learn_more",
                    start = offset,
                    end = offset,
                ).firstOrNull()
                ?.let {
                    // Tracking runs before navigation, so the event is sent even when navigation
                    // leaves the screen.
                    onClickLearnMoreEventTracking()
                    onNavigateToWebView()
                }
        }

        // Receives the lineup key, not the entry ID, to find the contest breakdown.
        SecondaryButton(
            modifier = Modifier.padding(vertical = 24.dp).fillMaxWidth(),
            text = stringResource(R.string.view_contest_breakdown_button),
            onClick = { onNavigateTotalContests(lineupKey) },
        )

        // The lineup key is passed as the format argument of the label resource.
        Text(
            text = stringResource(R.string.lineup_cell_lineup_id_label, lineupKey),
            color = Colors.textSecondary,
            fontSize = 10.sp,
            fontWeight = FontWeight.l,
            fontFamily = Fonts.primary,
            lineHeight = 16.sp,
        )
    }
}

/**
 * Delegates unchanged to createLivePrizingInfoString.
 */
@Composable
fun createWhatIsLivePrizingString(isComparePayoutsEnabled: Boolean): AnnotatedString =
    createLivePrizingInfoString(isComparePayoutsEnabled)

/**
 * Builds, in order, an optional header and body, an underlined link tagged "learn_more", and a
 * plain suffix.
 */
@Composable
fun createLivePrizingInfoString(
    isComparePayoutsEnabled: Boolean,
): AnnotatedString {
    val annotatedString =
        buildAnnotatedString {
            // This outer style covers every piece appended inside it, and the inner styles only
            // change weight or decoration on top of it.
            withStyle(
                style =
                    SpanStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.d,
                        fontFamily = Fonts.primary,
                        color = Colors.textPrimary, // Set font color
                    ),
            ) {
                // Conditionally append text based on the boolean
                if (!isComparePayoutsEnabled) {
                    // The header alone gets medium weight, and the two newlines after it separate
                    // it from the body.
                    withStyle(
                        style =
                            SpanStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.m,
                            ),
                    ) {
                        append(stringResource(R.string.what_is_live_prizing_header))
                    }
                    append("\n\n")
                    append(stringResource(R.string.what_is_live_prizing_body))

                    // Apply additional styling to a portion of the appended text
                    val targetWord = "Actual"
                    // The start offset is the position of "Actual" in the body plus the header
                    // length plus one: with a 20-character header and "Actual" at 30, the start is
                    // 51. If the body lacks the word, indexOf gives -1 and the start equals the
                    // header length.
                    val startIndex =
                        stringResource(R.string.what_is_live_prizing_body).indexOf(targetWord) +
                            stringResource(
                                R.string.what_is_live_prizing_header,
                            ).length + 1
                    // The end offset is the body length plus the header length plus one, so an
                    // 80-character body after a 20-character header ends at 101.
                    val endIndex =
                        stringResource(R.string.what_is_live_prizing_body).length +
                            stringResource(R.string.what_is_live_prizing_header).length + 1

                    // addStyle sets the weight over that range of text already appended and adds
                    // no text of its own.
                    addStyle(
                        style =
                            SpanStyle(
                                fontWeight = FontWeight.m,
                            ),
                        start = startIndex,
                        end = endIndex,
                    )

                    // Separates the body from the link that follows.
                    append("\n\n")
                }
                // The annotation is pushed just before the link and popped just after, so only the
                // link text carries the tag; it must match the "learn_more" tag that
                // LiveLineupCellExpanded looks up.
                pushStringAnnotation(
                    tag = "learn_more",
                    annotation = "learn_more",
                )
                withStyle(
                    style =
                        SpanStyle(
                            textDecoration = TextDecoration.Underline,
                        ),
                ) {
                    append(stringResource(R.string.live_prizing_link))
                }
                pop()
                // Appended after pop, so the suffix is not clickable, but it still takes the outer
                // style; the leading space separates it from the link.
                append(" ${stringResource(R.string.live_prizing_link_suffix)}")
            }
        }

    return annotatedString
}
