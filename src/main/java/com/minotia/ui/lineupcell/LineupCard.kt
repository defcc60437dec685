/*
 * Renders one lineup as a Compose card: an optional winner banner, a header row with the contest
 * time and status tags, a two-column grid of pick cards, and a picks-and-prizes section at the
 * bottom. LineupCard works out the date and round text from its inputs and passes the lineup,
 * config flags and callbacks down to the child composables, so clicks go to callbacks supplied by
 * the caller. LiveLineupCellTag chooses at most one status tag for a live lineup, using one of two
 * schemes depending on whether early payout is enabled. WinnerHeaderComposable draws the banner
 * image with a title over a fading colour band.
 */
package com.minotia.ui.lineupcell

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.libraries.arenacomponentcompose.VerticalGrid
import com.jalvolia.minotia.common.model.frc.EarlyPayoutConfig
import com.jalvolia.minotia.common.model.frc.v2.DNPPolicyConfig
import com.jalvolia.minotia.common.model.lineup.UserLineupV2 as Lineup
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.common.model.lineup.earlypayout.PrizingTag
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickgroup.PickGroupSummary
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.minotia.ui.banners.WinnerBannerType
import com.minotia.ui.statuses.iconForType
import com.minotia.ui.tag.LineupCellTag
import com.minotia.ui.tag.LineupCellTagType
import kotlinx.coroutines.flow.SharedFlow
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens
import java.util.Date

/**
 * Lays out a single lineup card; the lineup defaults to an empty Lineup(). Pick cards look up
 * their market category in marketCategories by id, and an id with no match gets an empty
 * MarketCategory() instead of failing.
 */
@Composable
fun LineupCard(
    lineup: Lineup = Lineup(),
    marketCategories: List<MarketCategory>,
    pickGroupSummary: PickGroupSummary?,
    isCardClickable: Boolean = false,
    onCardClick: () -> Unit = { },
    tickerSharedFlow: SharedFlow<Long>,
    winnerBannerType: WinnerBannerType? = null,
    showCountDown: Boolean = false,
    entryFee: Double,
    dnpPolicyConfig: DNPPolicyConfig,
    showVoidedPickDialog: (String) -> Unit = {},
    isLiveLineup: Boolean = false,
    onClickPayoutPending: () -> Unit = { },
    onClickPrizingPending: () -> Unit = { },
    showOwnershipTooltip: Boolean = false,
    markOwnershipTooltipAsSeen: () -> Unit = { },
    showVoidEligibleInfoDialog: (Int, String) -> Unit,
    urlByActiveInGameIcon: Map<String, String>,
    prizingText: String? = null,
    isLateEntryEligible: Boolean = false,
    isReusePicksEnabled: Boolean = false,
    onClickBonusPill: () -> Unit = { },
    earlyPayoutConfig: EarlyPayoutConfig,
    showPayoutInfoDialog: (LineupCellTagType) -> Unit,
    startReusePicksFlow: (LineupCellInfo) -> Unit = { _ -> },
) {
    // Held in remembered state and never written here, so it keeps Dimens.leagueTimeEndPadding
    // across recompositions.
    val timeEndPadding by remember { mutableStateOf(Dimens.leagueTimeEndPadding) }
    // Late-entry-eligible lineups format the time from contestStartTimeMillis and are also marked
    // isPreviousDay below; other lineups use the ready-made contestTimeText.
    val dateText = if (isLateEntryEligible) {
        DateFormatUtils.formatDate(Date(lineup.contestStartTimeMillis))
    } else {
        lineup.contestTimeText
    }
    // Both values are null when pickGroupSummary is null, and they go to leagueTimeComposable
    // unchanged.
    val startingText = pickGroupSummary?.getContestsStartingTerm()
    val roundText = pickGroupSummary?.getRoundText()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                AppColors.cardBackground,
                RoundedCornerShape(topStart = Dimens.cardCornerRadius, topEnd = Dimens.cardCornerRadius)
            )
            .clickable(enabled = isCardClickable) {
                // With isCardClickable false, the clickable modifier is disabled and taps are
                // ignored; that is the default.
                onCardClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Column {
            // Refund lineups never get the winner banner, even when a banner type is passed. The
            // banner sits outside the padded column so it spans the card's full width.
            if (lineup.winningsType != WinningsType.REFUND && winnerBannerType != null) {
                WinnerHeaderComposable(winnerBannerType)
            }
            Column(
                modifier = Modifier.padding(Dimens.cardContentPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.cardItemSpacing)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the time block the width left over after any tags in this
                    // row are measured, and the end padding keeps it clear of them.
                    leagueTimeComposable(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = timeEndPadding),
                        tickerSharedFlow = tickerSharedFlow,
                        leagueId = lineup.leagueId,
                        contestTime = dateText,
                        contestStartTimeMillis = lineup.contestStartTimeMillis,
                        showCountDown = showCountDown,
                        isPreviousDay = isLateEntryEligible,
                        startingText = startingText,
                        roundText = roundText
                    )
                    // LineupCellInfo is built inside the click handler, so it copies the
                    // pickables, id, entry fee in minor units and max entries from the lineup of
                    // the latest composition.
                    if (isReusePicksEnabled) {
                        LineupCellTag(
                            content = 2131886880,
                            onClick = {
                                startReusePicksFlow(
                                    LineupCellInfo(
                                        lineup.pickables,
                                        lineup.lineupId,
                                        lineup.entryFeeMinorUnits,
                                        lineup.maxEntries
                                    )
                                )
                            },
                            lineupCellTagType = LineupCellTagType.REUSE
                        )
                    }
                    // Does not depend on the reuse tag, so both tags can appear side by side in
                    // the row.
                    if (isLiveLineup) {
                        LiveLineupCellTag(
                            lineup = lineup,
                            onClickPayoutPending = onClickPayoutPending,
                            onClickPrizingPending = onClickPrizingPending,
                            isEarlyPayoutConfigEnabled = earlyPayoutConfig.isEarlyPayoutEnabled,
                            showPayoutInfoDialog = showPayoutInfoDialog
                        )
                    }
                }
                // clip comes before padding in the modifier chain, so the rounded clip applies to
                // the grid's outer bounds, padding included.
                VerticalGrid(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(Dimens.cardCornerRadius))
                        .padding(top = Dimens.pickGridTopPadding, bottom = Dimens.cardItemSpacing),
                    columns = 2, verticalSpacingInDp = 12, horizontalSpacingInDp = 12
                ) {
                    // findLast picks the last pick that has an ownership percentage, and only that
                    // card may show the ownership tooltip. For example, with picks A (null), B
                    // (12) and C (30), only C can show it. If no pick has a percentage, the
                    // tooltip is off for every card.
                    val displayOwnershipForPickId = lineup.pickables.findLast { pickable ->
                        pickable.ownershipPercentage != null
                    }?.pickableId
                    // The market category is wrapped in a provider lambda, so the lookup runs only
                    // when the pick card calls it. The fallback icon URL is null when the map has
                    // no entry for the pick's icon key.
                    lineup.pickables.forEach { pickable ->
                        SelectionSummaryPickableCard(pickable = pickable,
                            marketCategoryProvider = { ->
                                marketCategories.find { marketCategory ->
                                    marketCategory.marketCategoryId == pickable.marketCategoryId
                                } ?: MarketCategory()
                            },
                            ownershipPercentage = pickable.ownershipPercentage,
                            showOwnershipTooltip = showOwnershipTooltip && displayOwnershipForPickId != null && pickable.pickableId == displayOwnershipForPickId,
                            activeInGameIcon = pickable.activeInGameIcon.iconForType(),
                            activeInGameFallbackUrl = urlByActiveInGameIcon[pickable.activeInGameIcon],
                            markToolTipAsSeen = { markOwnershipTooltipAsSeen() },
                            isDNPPolicyConfigEnabled = dnpPolicyConfig.isEnabled,
                            showVoidEligibleDialog = showVoidEligibleInfoDialog)
                    }
                }
                // A null prizingText falls back to a fixed string resource.
                PicksAndPrizesComposable(
                    lineup = lineup,
                    entryFee = entryFee,
                    dnpPolicyConfig = dnpPolicyConfig,
                    showVoidedPickDialog = showVoidedPickDialog,
                    prizeText = prizingText ?: stringResource(2131886464),
                    onClickBonusPill = onClickBonusPill,
                    isEarlyPayoutConfigOn = earlyPayoutConfig.isEarlyPayoutEnabled
                )
            }
        }
    }
}

/**
 * Shows a prizing or payout status tag for a live lineup. It renders nothing when no condition
 * matches.
 */
@Composable
fun LiveLineupCellTag(
    lineup: Lineup,
    onClickPayoutPending: () -> Unit,
    onClickPrizingPending: () -> Unit,
    isEarlyPayoutConfigEnabled: Boolean,
    showPayoutInfoDialog: (LineupCellTagType) -> Unit,
) {
    // With early payout enabled, only prizingTag is read and the isPayoutPending and
    // isPrizingPending flags are ignored. CONFIRMED maps to the RECEIVED tag type, and any other
    // prizingTag value shows no tag.
    if (isEarlyPayoutConfigEnabled) {
        when (lineup.prizingTag) {
            PrizingTag.MULTIPLIER_PAYOUT_PENDING -> {
                LineupCellTag(
                    onClick = {
                        showPayoutInfoDialog(LineupCellTagType.MULTIPLIER_PAYOUT_PENDING)
                    },
                    lineupCellTagType = LineupCellTagType.MULTIPLIER_PAYOUT_PENDING,
                )
            }

            PrizingTag.MULTIPLIER_PAYOUT_CONFIRMED -> {
                LineupCellTag(
                    onClick = {
                        showPayoutInfoDialog(LineupCellTagType.MULTIPLIER_PAYOUT_RECEIVED)
                    },
                    lineupCellTagType = LineupCellTagType.MULTIPLIER_PAYOUT_RECEIVED,
                )
            }

            PrizingTag.BONUS_PENDING -> {
                LineupCellTag(
                    onClick = {
                        showPayoutInfoDialog(LineupCellTagType.BONUS_PENDING)
                    },
                    lineupCellTagType = LineupCellTagType.BONUS_PENDING,
                )
            }

            else -> {}
        }
    } else {
        // The comparison with true treats null as false. Payout pending is checked first: if both
        // flags are true, only the payout tag shows. Both tags use the PRIZING type but call
        // different callbacks.
        if (lineup.isPayoutPending == true) {
            LineupCellTag(
                content = 2131886789,
                onClick = { onClickPayoutPending() },
                lineupCellTagType = LineupCellTagType.PRIZING,
            )
        } else if (lineup.isPrizingPending == true) {
            LineupCellTag(
                content = 2131886844,
                onClick = { onClickPrizingPending() },
                lineupCellTagType = LineupCellTagType.PRIZING,
            )
        }
    }
}


/**
 * Draws the winner banner at a fixed height, with the title text over a colour band that fades
 * out.
 */
@Composable
fun WinnerHeaderComposable(winnerBannerType: WinnerBannerType) {
    // With Crop scaling and CenterStart alignment, the image fills the box and any overflow is
    // cropped away from the end side, so the start edge stays visible.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(Dimens.winnerBannerHeight)
        .paint(
            painterResource(winnerBannerType.bannerImage),
            alignment = Alignment.CenterStart,
            contentScale = ContentScale.Crop
        )) {
        // drawWithCache comes before padding, so the band also covers the horizontal padding.
        // fillMaxHeight followed by wrapContentHeight centres the text vertically inside the
        // banner height.
        Text(modifier = Modifier
            .drawWithCache {
                // Colours before startX clamp to the first colour, so the band is solid for the
                // first 80% of the width and fades to transparent by the right edge. For example,
                // at a 200 px width it is solid up to 160 px and clear at 200 px. The brush is
                // rebuilt only when the size changes.
                val brush = Brush.horizontalGradient(
                    listOf(
                        winnerBannerType.bannerTextBackgroundColor, Color.Transparent
                    ),
                    startX = size.width * 0.8f
                )
                // Drawn behind the content, so the band sits under the gradient-filled text.
                onDrawBehind { drawRect(brush) }
            }
            .fillMaxHeight()
            .padding(horizontal = Dimens.winnerTextHorizontalPadding)
            .wrapContentHeight(Alignment.CenterVertically),
            text = stringResource(2131887011),
            style = TextStyle(
                brush = Brush.verticalGradient(
                    listOf(AppColors.winnerTextGradientStart, AppColors.winnerTextGradientEnd)
                ),
                fontSize = Dimens.winnerTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.headerFontFamily
            ))
    }

}
