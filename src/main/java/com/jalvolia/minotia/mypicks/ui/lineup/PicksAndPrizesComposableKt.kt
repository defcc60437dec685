/*
 * Renders a lineup card's summary row: the left side shows how many picks are correct out of the
 * lineup's players, with one dot per stat status, and a flexible spacer pushes the prize block to
 * the far edge. The prize block picks a label from the active tab and the lineup's status string,
 * then draws a payout box whose background, icon and text color depend on whether the payout is
 * above zero. When a bonus payout is positive, a bonus tag is anchored in a ConstraintLayout so
 * that it overlaps the bottom of the payout box. The tag is wrapped in a tooltip that shows only
 * when the caller's key matches this lineup's key. The outer row's measured width flows through
 * remembered state into the tooltip's horizontal offset, so the offset is right only after the
 * first layout pass.
 */
package com.jalvolia.minotia.mypicks.ui.lineup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.t_2
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.model.LiveLineupStage
import com.jalvolia.minotia.mypicks.model.MyPicksLineup
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.ui.bottomsheets.formatAmount
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.ui.shapes.DotShape
import com.minotia.ui.tag.BonusTag
import com.minotia.ui.tooltip.ToolTipComposable
import com.minotia.ui.tooltip.ToolTipPosition
import o.g_2
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * Apart from the measured width, everything is derived from the parameters on each recomposition;
 * dismissing the tooltip only calls markToolTipAsSeen, so hiding it again depends on the caller
 * changing keyToShowToolTip.
 */
@Composable
fun PicksAndPrizes(
    modifier: Modifier = Modifier,
    lineup: MyPicksLineup,
    entryFee: Double,
    activeTab: MyPicksTab,
    bonusPayout: Double = 0.0,
    payoutRangeConfig: PayoutRangeConfig,
    keyToShowToolTip: String = "",
    markToolTipAsSeen: () -> Unit
) {
    // Width of the whole row, used to offset the bonus tooltip
    var tooltipWidth by remember { mutableStateOf(0) }
    // Any strictly positive bonus turns on the pill; zero (the default) or a negative value hides
    // it and leaves the payout box at its own width.
    val showBonusPill = bonusPayout > 0.0

    // The width is written during layout, so the first composition passes 0 to the tooltip offset;
    // the state write then triggers a recomposition with the real width.
    Row(modifier = modifier.onGloballyPositioned { tooltipWidth = it.size.width }) {
        Column(modifier = Modifier.alignByBaseline()) {
            Text(
                text = stringResource(R.string.lineup_card_picks_correct),
                style = TextStyle(
                    color = Colors.textSecondary,
                    fontSize = Dimens.labelTextSize,
                    fontWeight = t_2.d,
                    fontFamily = Fonts.primary,
                    lineHeight = Dimens.lineHeight
                )
            )
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacing)) {
                // Example: with 3 correct picks and 5 players the ratio resource is filled with 3
                // then 5, so the resource must take two arguments in that order.
                Text(
                    text = String.format(
                        stringResource(R.string.lineup_card_ratio_result),
                        lineup.correctPicks,
                        lineup.players.size
                    ),
                    style = TextStyle(
                        color = Colors.textPrimary,
                        fontSize = Dimens.valueTextSize,
                        fontWeight = t_2.f,
                        fontFamily = Fonts.primary,
                        lineHeight = Dimens.lineHeight
                    )
                )
                // A null map draws no dots; otherwise one baseline-aligned dot is drawn per entry,
                // in the map's iteration order.
                val statuses = lineup.statStatuses?.values?.toList()
                if (statuses != null) {
                    for (status in statuses) {
                        DotShape(Modifier.alignByBaseline(), status)
                    }
                }
            }
        }
        // A weight with fill = true makes the spacer absorb all leftover width, which pins the
        // prize block to the row's end.
        Spacer(Modifier.weight(1f, fill = true))
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacing)) {
            // There are three cases: live tab with status Historical shows the live ratio plus
            // average or estimated prizing; live tab with status Live shows the live ratio plus
            // live prizing; anything else, including other statuses on the live tab, shows the
            // plain winnings label. Statuses are matched as exact, case-sensitive strings.
            val prizingText = if (activeTab == MyPicksTab.LIVE && lineup.status == "Historical") {
                // Uses liveCorrectPicks rather than correctPicks, so on the live tab this ratio
                // can differ from the one on the left side.
                val ratio = String.format(
                    stringResource(R.string.lineup_card_ratio_result),
                    lineup.liveCorrectPicks,
                    lineup.players.size
                )
                // The payout range flag only switches between the average and estimated wording;
                // it does not change any amount shown.
                val prizing = if (payoutRangeConfig.arePayoutRangesEnabled) {
                    stringResource(R.string.lineup_card_avg_prizing)
                } else {
                    stringResource(R.string.lineup_card_est_prizing)
                }
                "$ratio $prizing"
            } else if (activeTab == MyPicksTab.LIVE && lineup.status == "Live") {
                val ratio = String.format(
                    stringResource(R.string.lineup_card_ratio_result),
                    lineup.liveCorrectPicks,
                    lineup.players.size
                )
                ratio + " " + stringResource(R.string.lineup_card_live_prizing)
            } else {
                stringResource(R.string.lineup_card_winnings)
            }
            Text(
                text = prizingText,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = TextStyle(
                    color = Colors.textSecondary,
                    fontSize = Dimens.labelTextSize,
                    fontWeight = t_2.d,
                    fontFamily = Fonts.primary,
                    lineHeight = Dimens.lineHeight
                )
            )
            // Top alignment keeps the payout box level with the label row while the bonus pill
            // hangs below it.
            ConstraintLayout(modifier = Modifier.align(Alignment.Top)) {
                val payout = createRef()
                // A payout of exactly zero, or below zero, gets the no-prize background.
                val payoutBackground = when (lineup.payout > 0.0) {
                    true -> Colors.prizeBackground
                    false -> Colors.noPrizeBackground
                }
                Row(
                    modifier = b0_2.b(
                        Modifier
                            .background(payoutBackground, g_2.b(Dimens.smallSpacing))
                            .constrainAs(payout) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // With a bonus pill, the payout box stretches to fill the space
                                // between its start and end links. Without one, it keeps its
                                // measured width, centered between the parent edges.
                                if (showBonusPill) {
                                    width = Dimension.fillToConstraints
                                }
                            },
                        Dimens.payoutMinWidth,
                        0f,
                        2
                    ).padding(Dimens.spacing),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The icon, spacer, background and text color all test the same payout > 0.0
                    // condition, so they switch together.
                    if (lineup.payout > 0.0) {
                        Image(
                            painter = painterResource(R.drawable.ic_money_bag),
                            contentDescription = "Icon money bag",
                            modifier = b0_2.l(Modifier, Dimens.iconSize).align(Alignment.CenterVertically)
                        )
                        Spacer(b0_2.o(Modifier, Dimens.smallSpacing))
                    }
                    // Compares the active tab with the live tab directly, independent of the
                    // localized tab label.
                    val isLiveTab = activeTab == MyPicksTab.LIVE
                    // Any status other than Live or Historical gives a null stage, which falls
                    // through to the $0 branch on the live tab.
                    val stage = if (lineup.status == "Live") {
                        LiveLineupStage.STAGE_TWO
                    } else if (lineup.status == "Historical") {
                        LiveLineupStage.STAGE_ONE
                    } else {
                        null
                    }
                    // Stage one shows the payout scaled by the entry fee
                    val payoutText = if (isLiveTab) {
                        // Example: payout 1.5 with entryFee 10.0 shows $ plus formatAmount(15.0)
                        // for a Historical lineup, $ plus formatAmount(1.5) for a Live one, and $0
                        // for a null stage even though the background may still show a prize.
                        // Other tabs always show the unscaled payout.
                        if (stage == LiveLineupStage.STAGE_ONE) {
                            "\$" + formatAmount(lineup.payout * entryFee)
                        } else if (stage == LiveLineupStage.STAGE_TWO) {
                            "\$" + formatAmount(lineup.payout)
                        } else {
                            "\$0"
                        }
                    } else {
                        "\$" + formatAmount(lineup.payout)
                    }
                    // Keeping the amount on one line stops long values from wrapping and making
                    // the box taller, which would shift the bonus pill attached to its bottom.
                    Text(
                        text = payoutText,
                        modifier = b0_2.s(Modifier.align(Alignment.CenterVertically)),
                        maxLines = 1,
                        style = TextStyle(
                            color = if (lineup.payout > 0.0) Colors.prizeText else Colors.textSecondary,
                            fontSize = Dimens.valueTextSize,
                            fontWeight = t_2.f,
                            fontFamily = Fonts.primary,
                            lineHeight = Dimens.lineHeight
                        )
                    )
                }
                if (showBonusPill) {
                    // The bonus reference is created only in this branch, so no constraint refers
                    // to it when the pill is hidden.
                    val bonus = createRef()
                    val showToolTip = keyToShowToolTip == lineup.key
                    // Converts the measured pixel width to dp with the current density, then
                    // subtracts the standard spacing.
                    val toolTipOffset = with(LocalDensity.current) { tooltipWidth.toDp() } - Dimens.spacing
                    // On the live tab, the pending text is chosen when either prizing or
                    // settlement is pending; the elvis applies to the result of the inner if, so a
                    // missing tooltip entry becomes an empty string on every tab.
                    val toolTipText = if (activeTab == MyPicksTab.LIVE) {
                        if (!lineup.isPrizingPending && !lineup.isSettlementPending) {
                            payoutRangeConfig.tooltips["liveBonusPayout"]
                        } else {
                            payoutRangeConfig.tooltips["livePendingPrizingBonusPayout"]
                        } ?: ""
                    } else {
                        payoutRangeConfig.tooltips["actualBonusPayout"] ?: ""
                    }
                    ToolTipComposable(
                        isVisible = showToolTip,
                        offsetX = toolTipOffset,
                        position = ToolTipPosition.BOTTOM_THE_VIEW,
                        text = toolTipText,
                        title = null,
                        durationMillis = 300L,
                        onDismiss = { markToolTipAsSeen() }
                    ) {
                        // The constraints are applied to the modifier handed in by the tooltip's
                        // content lambda, so the tooltip's own modifier and the layout constraints
                        // act on the same tag.
                        BonusTag(
                            it.constrainAs(bonus) {
                                // The negative top margin pulls the pill up so that it overlaps
                                // the payout box's bottom edge by bonusOverlap.
                                top.linkTo(payout.bottom, margin = -Dimens.bonusOverlap)
                                // Equal start and end margins center the pill horizontally within
                                // the layout.
                                start.linkTo(parent.start, margin = Dimens.bonusMargin)
                                end.linkTo(parent.end, margin = Dimens.bonusMargin)
                            },
                            bonusPayout
                        )
                    }
                }
            }
        }
    }
}
