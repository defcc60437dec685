/*
 * Renders the expanded body of a recent lineup card from the lineup, its payouts and
 * MyPicksViewModel state. A payout summary of average and actual series comes first. If live
 * contest data has been fetched, a tier banner, divider, breakdown header and contest payout table
 * follow; if not, a bar graph of per-pick-count percentages does. Then come an optional
 * everyone's-picks entry point, a prizing text whose "learn_more" span opens a web view, a contest
 * breakdown button and the lineup key label. createPrizingInfoString reads the same fetched flag,
 * so the graph branch and the longer prizing text always appear together.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import analytics.MyPicksEveryonesPicksButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.jalvolia.libraries.arenacomponentcompose.button.SimpleButton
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
import com.minotia.ui.banners.CxBannerComposable
import com.minotia.ui.banners.CxMessageType
import com.minotia.ui.graphs.BarGraphComposable
import com.minotia.ui.graphs.BarGraphData
import com.minotia.ui.graphs.BarGraphEntry
import com.minotia.ui.payoutsummary.PayoutSummaryComposable
import com.minotia.ui.payouttable.ContestPayoutTableComposable
import com.minotia.ui.shapes.RoundedCornerShape
import java.text.NumberFormat
import kotlin.math.ceil
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * lineupKey goes to both navigation callbacks and the footer label, while lineup.id is what the
 * analytics event carries; all other view model values are read during composition rather than
 * remembered.
 */
@Composable
fun RecentLineupCellExpanded(
    modifier: Modifier,
    viewModel: MyPicksViewModel,
    lineupKey: String,
    lineup: MyPicksLineup,
    entryAmount: Double,
    payouts: List<Payout>,
    numberOfPlayersInLineup: Int,
    validPicksNumber: Int,
    onNavigateTotalContests: (String) -> Unit,
    onNavigateToWebView: () -> Unit,
    onNavigateEveryonePicks: (String) -> Unit,
    arePayoutRangesEnabled: Boolean = false,
    onOpenInfoDialog: () -> Unit,
    onWhatIsThisClick: () -> Unit
) {
    // The lineup's payout amount is handed to the summary as its allSelectsCorrect value.
    val someCorrect = lineup.payoutAmount

    // This one flag picks the contest table branch or the bar graph branch, and also decides
    // whether the prizing text gets its extra header and body.
    val hasFetchedLiveContestsData = viewModel.hasFetchedLiveContestsData.value

    // One entry per payout, in the order given, with 0 to 100 percentages divided by 100 into
    // fractions, so 42 becomes 0.42; the list is rebuilt on each composition.
    val barGraphEntries = mutableListOf<BarGraphEntry>().apply {
        payouts.forEach {
            // The result bar uses the alive percentage unless it is zero, in which case it falls
            // back to the locked one: alive 0 and locked 35 gives 0.35, alive 60 gives 0.6. Only
            // the payout whose numberOfPicks equals validPicksNumber is marked current and as
            // having results.
            add(
                BarGraphEntry(
                    label = String.format(
                        stringResource(R.string.lineup_card_ratio_result),
                        it.numberOfPicks,
                        numberOfPlayersInLineup
                    ),
                    resultDataValue = if (it.percentageEntriesAlive.toFloat() / 100 == 0.0f) {
                        it.percentageEntriesLocked.toFloat() / 100
                    }
                    else { it.percentageEntriesAlive.toFloat() / 100},
                    liveDataValue = it.percentageEntriesLocked.toFloat() / 100,
                    historyDataValue = it.percentageEntriesHistorical.toFloat() / 100,
                    itemIsCurrentPayout = it.numberOfPicks == validPicksNumber,
                    resultsAreIn = it.numberOfPicks == validPicksNumber
                )
            )
        }
    }

    Column(modifier = modifier) {
        // Rows take the historical amount, and their state compares each pick count with
        // correctPicksCount: with 3 correct, rows for 2, 3 and 4 become NORMAL, HIGHLIGHTED and
        // DISABLED. A null payouts list yields null, which the package replaces with an empty
        // list.
        val averagePayout = lineup.payouts?.map {
            PayoutPackageRow(
                numCorrect = it.numberOfPicks,
                payout = it.historical,
                payoutRange = it.payoutRange,
                maximumPayout = it.maximum,
                highlightedRow = when {
                    it.numberOfPicks > lineup.correctPicksCount -> PayoutPackageRowState.DISABLED
                    it.numberOfPicks == lineup.correctPicksCount -> PayoutPackageRowState.HIGHLIGHTED
                    else -> PayoutPackageRowState.NORMAL
                },
            )
        }
        // Same row states as the average series; only the payout value differs, taken from the
        // actual amount.
        val actualPayout = lineup.payouts?.map {
            PayoutPackageRow(
                numCorrect = it.numberOfPicks,
                payout = it.actual,
                payoutRange = it.payoutRange,
                maximumPayout = it.maximum,
                highlightedRow = when {
                    it.numberOfPicks > lineup.correctPicksCount -> PayoutPackageRowState.DISABLED
                    it.numberOfPicks == lineup.correctPicksCount -> PayoutPackageRowState.HIGHLIGHTED
                    else -> PayoutPackageRowState.NORMAL
                },
            )
        }

        // maxPayout is the number of picks in the lineup, and the AVERAGE series starts expanded
        // while ACTUAL starts collapsed.
        val payoutPackage = PayoutPackage(
            maxPayout = lineup.picks.size,
            packageSeries = listOf(
                PayoutSeries(
                    payoutPackageRows = averagePayout ?: emptyList(),
                    title = "AVERAGE",
                    initiallyCollapsed = false
                ),
                PayoutSeries(
                    payoutPackageRows = actualPayout ?: emptyList(),
                    title = "ACTUAL",
                    initiallyCollapsed = true
                )
            )
        )
        // The tooltip is the "prizingRange" entry of the payout ranges config, or an empty string
        // if the config, its tooltip map or that key is missing.
        PayoutSummaryComposable(
            modifier = Modifier.padding(bottom = 24.dp),
            header = R.string.recent_payout_header_add_to,
            payoutInfo = payoutPackage,
            entryAmount = entryAmount,
            allSelectsCorrect = someCorrect,
            arePayoutRangesEnabled = arePayoutRangesEnabled,
            rangeStatus = PayoutRangeStatus.RECENT,
            onOpenInfoDialog = onOpenInfoDialog,
            tooltipText = viewModel.configProvider.payoutRangesConfig()?.tooltips?.get("prizingRange").orEmpty(),
            isTopLevel = false,
            onWhatIsThisClick = onWhatIsThisClick
        )

        if (hasFetchedLiveContestsData) {
            // Phase 1 - contest payouts table config message
            val lineupTierConfig = lineup.contestTableDetails?.contestTablePayoutTiers?.firstOrNull { it.isUserInTier() }
            // The first tier the user is in picks the banner, with above-average payout taking
            // precedence over bonus payout; no matching tier, or neither flag set, means no
            // banner.
            val contestPayoutTableConfigMessage = when {
                lineupTierConfig?.isPayoutAboveAverage == true ->
                    viewModel.contestPayoutsTableConfig.value?.banners?.get("higherContestPayoutBanner")

                lineupTierConfig?.hasBonusPayout == true ->
                    viewModel.contestPayoutsTableConfig.value?.banners?.get("lowerContestPayoutBanner")

                else -> null
            }


            // A missing or blank banner text skips both the banner and the spacer below it.
            if (!contestPayoutTableConfigMessage.isNullOrBlank()) {
                CxBannerComposable(
                    message = contestPayoutTableConfigMessage,
                    cxMessageType = CxMessageType.INFORMATION
                )
                Spacer(Modifier.height(Dimens.bannerSpacing))
            }

            // A 1dp full-width divider separating the summary and banner from the contest
            // breakdown below.
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(
                        Colors.divider,
                        shape = RoundedCornerShape(5)
                    )
            )
            // Header for the contest breakdown, given the RECENT tab so it renders in that tab's
            // context.
            ContestBreakdownHeader(tabType = MyPicksTab.RECENT, lineup = lineup, viewModel = viewModel)
            // Phase 1 - check if any contest tier is unfilled
            val hasUnfilledTiers = MyPicksViewModel.hasUnfilledPayoutTiers(lineup)
            // With any unfilled tier, the table shows the phase one footer messaging, defaulting
            // to empty messaging when the view model holds none; otherwise it shows the lineup's
            // contest table or a default one.
            if (hasUnfilledTiers) {
                ContestPayoutTableComposable(
                    phaseOneFooter = viewModel.contestPayoutTablePhaseOneFooter.value
                        ?: ContestPayoutTablePhaseOneMessaging()
                )
            } else {
                ContestPayoutTableComposable(
                    contestTable = lineup.contestTableDetails ?: ContestTableDetails()
                )
            }
        } else {
            // Largest of all history, live and result values; missing values count as zero
            val maxValue = (barGraphEntries.map { it.historyDataValue } +
                (barGraphEntries.map { it.liveDataValue } + barGraphEntries.map { it.resultDataValue }))
                .maxByOrNull { it ?: 0f } ?: 0f
            // standardizedMax rounds the largest value up to the next tenth, so 0.42 becomes
            // ceil(4.2) / 10 = 0.5; with no payouts or all zeros it is 0.
            val barGraphData =
                BarGraphData(
                    standardizedMax = ceil(maxValue * 10) / 10,
                    numberFormat = NumberFormat.getPercentInstance().apply {
                        // Percent labels are shown as whole percentages with no decimals.
                        maximumFractionDigits = 0
                    },
                    graphTitle = "",
                    resultTitle = "Actual",
                    graphHeight = 32.dp,
                    resultStrokeWidth = 2.0f,
                    resultStrokeColor = Colors.graphResultStroke,
                    liveStrokeWidth = 2.0f,
                    liveStrokeColor = Colors.graphLiveStroke,
                    historyStrokeColor = Colors.graphHistoryStroke,
                    entries = barGraphEntries
                )
            BarGraphComposable(barGraphData = barGraphData)
        }

        // The same visibility flag also reduces the prizing text's top padding. A click records
        // the analytics event with lineup.id before navigating with lineupKey.
        if (viewModel.arePayoutsVisible) {
            PlayForMoreComposable(
                labelTextRes = R.string.view_everyones_picks,
                contentDescription = stringResource(id = R.string.accessibility_percentage_icon_description),
                modifier = modifier.padding(top = Dimens.sectionTopPadding),
                drawableRes = R.drawable.ic_live_percent,
                onClick = {
                    viewModel.tracker.callAnalyticsTrackingForEveryonePicks()
                        .invoke(MyPicksEveryonesPicksButton(lineup.id))
                    onNavigateEveryonePicks(lineupKey)
                }
            )
        }
        // The fetched flag is passed in so the text matches the branch chosen above.
        val prizingInfoString = createPrizingInfoString(hasFetchedLiveContestsData)

        val paddingTop = if (viewModel.arePayoutsVisible) Dimens.reducedTopPadding else Dimens.sectionTopPadding
        // The click handler is remembered per string and callback. It looks for a "learn_more"
        // annotation covering the tapped character offset; taps outside the link span find none
        // and do nothing.
        ClickableText(
            text = prizingInfoString,
            style = TextStyle(lineHeight = Dimens.prizingLineHeight),
            onClick = remember(prizingInfoString, onNavigateToWebView) {
                { offset: Int ->
                    prizingInfoString.getStringAnnotations(
                        tag = "learn_more",
                        start = offset,
                        end = offset
                    )
                        .firstOrNull()?.let {
                            onNavigateToWebView()
                        }
                }
            },
            modifier = Modifier.padding(top = paddingTop),
        )
        // The remembered lambda is keyed on the callback and lineupKey, so a new key gives a new
        // handler instead of navigating with a stale one.
        SimpleButton(
            text = stringResource(id = R.string.view_contest_breakdown_button),
            modifier = Modifier
                .padding(vertical = 24.dp)
                .fillMaxWidth(),
            onClick = remember(onNavigateTotalContests, lineupKey) {
                {
                    onNavigateTotalContests(lineupKey)
                }
            }
        )
        // Footer label showing lineupKey through a format string resource.
        Text(
            text = stringResource(
                R.string.lineup_cell_lineup_id_label,
                lineupKey
            ),
            color = Colors.lineupIdText,
            fontSize = 10.sp,
            fontWeight = FontWeight.l,
            fontFamily = Fonts.primary,
            lineHeight = 16.sp
        )
    }
}

/**
 * Marked composable because it calls stringResource. All text sits inside one outer span with
 * shared color, size and font family, and inner spans only override weight or decoration.
 */
@Composable
private inline fun createPrizingInfoString(hasFetchedLiveContestsData: Boolean): AnnotatedString {
    return buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = Colors.prizingText,
                fontSize = 12.sp,
                fontWeight = FontWeight.d,
                fontFamily = Fonts.primary
            )
        ) {
            // Without live data the text gains a separately weighted header, then a blank line,
            // the body and another blank line, before the link.
            if (!hasFetchedLiveContestsData) {
                withStyle(
                    SpanStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.m
                    )
                ) {
                    append(stringResource(R.string.actual_prizing_header))
                }
                append('\n')
                append('\n')
                append(stringResource(R.string.actual_prizing_body))
                append('\n')
                append('\n')
            }
            // Tag looked up by the click handler to open the web view
            pushStringAnnotation(
                tag = "learn_more",
                annotation = "learn_more"
            )
            withStyle(SpanStyle(textDecoration = TextDecoration.c)) {
                append(stringResource(R.string.live_prizing_link))
            }
            // Closing the annotation here limits the "learn_more" tag to the link text, so taps on
            // the suffix appended next do not open the web view.
            pop()
            append(" " + stringResource(R.string.live_payouts_link_suffix))
        }
    }
}
