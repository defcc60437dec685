/*
 * Draws one lineup as a tappable card in the picks list that switches between a collapsed and an
 * expanded view. The expanded flag is read for this lineup's key from the view model's store, and
 * a tap dispatches an expand or collapse action followed by a matching MyPicksEvent. A winner
 * banner type is chosen from the tab and the early payout config. It sets the card's border and is
 * passed to the lineup card on the live and recent tabs. When the card is expanded, a details
 * section appears whose callbacks dispatch a click event and then open an info dialog through a
 * ShowInfoDialog action.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import com.jalvolia.minotia.mypicks.redux.actions.CollapseLineup
import com.jalvolia.minotia.mypicks.redux.actions.ExpandLineup
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.minotia.ftue.ui.borderStroke

import com.jalvolia.minotia.common.model.lineup.UserLineupV2 as Lineup
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.common.model.lineup.earlypayout.PayoutQualificationState
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.ui.lineup.MyPicksLineupCardComposable
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.banners.WinnerBannerType
import com.minotia.ui.lineupcell.*
import com.minotia.ui.shapes.DashedShape

import com.jalvolia.minotia.mypicks.redux.actions.ShowInfoDialog

import com.jalvolia.minotia.mypicks.redux.actions.MyPicksEvent

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * If lineupKey is left at its empty default, every such cell reads and writes the same
 * expandedLineups entry and tags its events with the same key, so those cells expand and collapse
 * together. The suppression covers the empty lambdas used below for unused callbacks and tabs.
 */
@Suppress("EmptyFunctionBlock")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LineupCell(
    viewModel: MyPicksViewModel,
    lineup: Lineup,
    lineupKey: String = "",
    cellType: MyPicksTab,
    keyToShowLiveBonusToolTip: String,
    keyToShowRecentBonusToolTip: String,
    keyToShowOwnershipToolTip: String,
    isLateEntryFRCEnabled: Boolean,
    onNavigateSweatExperience: (String) -> Unit,
    onNavigateTotalContests: (String) -> Unit,
    isReusePicksEnabled: Boolean,
    onClickBonusPill: () -> Unit,
    startReusePicksFlow: (lineupCellInfo: LineupCellInfo) -> Unit = { _ -> }
) {
    // The scope from rememberCoroutineScope is cancelled when this cell leaves composition, and it
    // is the scope passed to mapState below.
    val scope = rememberCoroutineScope()
    // Remembering with viewModel and lineupKey as keys rebuilds the derived flow only when one of
    // them changes. A key absent from the map reads as collapsed: with expandedLineups = {"a":
    // true}, key "b" gives false.
    val isExpanded by remember(viewModel, lineupKey) {
        viewModel.store.stateFlow.mapState(scope) { state ->
            state.expandedLineups[lineupKey] ?: false
        }
    }.collectAsStateWithLifecycle()

    // Both values are read on each recomposition and used both for banner selection and for the
    // expanded section.
    val earlyPayoutConfig = viewModel.earlyPayoutConfig
    val env = viewModel.environment
    // Until the environment flow emits, the tooltip counts as not yet shown.
    val hasShownPayoutTrackerTooltip by env.hasShownPayoutTrackerTooltip.collectAsStateWithLifecycle(initialValue = false)

    // The Opened event is dispatched before the dialog action. The dialog's primary button then
    // dispatches Confirmed and dismissing it dispatches Dismissed, and all three events carry
    // lineupKey.
    val openPrizingSummaryInfoDialog = {
        viewModel.store.dispatch(MyPicksEvent.PrizingSummaryInfoOpened(lineupKey))
        val onDismissAction = {
            viewModel.store.dispatch(MyPicksEvent.PrizingSummaryInfoDismissed(lineupKey))
        }
        val onBottomSheetAction = {
            viewModel.store.dispatch(MyPicksEvent.PrizingSummaryInfoConfirmed(lineupKey))
        }

        viewModel.store.dispatch(
            ShowInfoDialog(
                titleRes = 2131886842,
                messageRes = 2131886841,
                buttonRes = 2131886438,
                onPrimaryAction = onBottomSheetAction,
                onDismissAction = onDismissAction
            )
        )
    }

    // Built lazily so the payout texts are only read once the dialog is requested.
    val showPayoutInfoDialog: () -> Unit by lazy {
        {
            // Both detail texts are looked up in the payoutTracker map and cast to String?. A
            // missing key gives null, while a value of any other type makes the cast throw when
            // the dialog is requested. Unlike the prizing events, these events carry pickGroupId
            // as well as lineupKey.
            viewModel.store.dispatch(
                ShowInfoDialog(
                    titleRes = 2131886304,
                    buttonRes = 2131886438,
                    detailList = earlyPayoutConfig.payoutTracker["multiplierPayoutInfo"] as String?,
                    onPrimaryAction = {
                        viewModel.store.dispatch(MyPicksEvent.PayoutInfoConfirmed(lineup.pickGroupId, lineupKey))
                    },
                    onDismissAction = {
                        viewModel.store.dispatch(MyPicksEvent.PayoutInfoDismissed(lineup.pickGroupId, lineupKey))
                    },
                    showDetails = true,
                    detailListBonusLegLevel = earlyPayoutConfig.payoutTracker["bonusPayoutInfo"] as String?
                )
            )
        }
    }

    // The tap branches on the current isExpanded value, so each tap flips the stored flag for this
    // lineupKey.
    Card(
        onClick = {
            if (isExpanded) {
                // The state action goes out before the event, so by the time the event is handled
                // the store already records the new flag.
                viewModel.store.dispatch(CollapseLineup(lineupKey))
                viewModel.store.dispatch(MyPicksEvent.LineupCollapsed(lineup.pickGroupId, lineupKey))
            } else {
                viewModel.store.dispatch(ExpandLineup(lineupKey))
                viewModel.store.dispatch(MyPicksEvent.LineupExpanded(lineup.pickGroupId, lineupKey))
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
        shape = RoundedCornerShape(Dimens.spacingMedium),
        backgroundColor = Colors.cardBackground,
        border = borderStroke(Colors.divider, Dimens.dividerThickness),
    ) {
        // With early payout off, only a winning lineup on the RECENT tab gets a banner. With it
        // on, any tab except UPCOMING qualifies, and a bonus qualification wins over a multiplier
        // one. Examples: early payout off, RECENT, isWinner gives MULTIPLIER. Early payout on,
        // LIVE, with both states QUALIFIED gives BONUS. UPCOMING with early payout on gives null.
        val winnerBannerType: WinnerBannerType? = if (!earlyPayoutConfig.isEarlyPayoutEnabled) {
            if (cellType == MyPicksTab.RECENT && lineup.isWinner) {
                WinnerBannerType.MULTIPLIER
            } else {
                null
            }
        } else {
            if (cellType != MyPicksTab.UPCOMING && lineup.payoutTracker?.contestBonusQualificationState == PayoutQualificationState.QUALIFIED) {
                WinnerBannerType.BONUS
            } else if (
                cellType != MyPicksTab.UPCOMING && lineup.payoutTracker?.multiplierPayoutQualificationState == PayoutQualificationState.QUALIFIED
                ) {
                WinnerBannerType.MULTIPLIER
            } else {
                null
            }
        }

        // Refund lineups keep a plain outline even when a banner type was chosen. The inner
        // padding equals the border width, so content sits inside the stroke instead of under it.
        val borderModifier = if (winnerBannerType != null && lineup.winningsType != WinningsType.REFUND) {
            Modifier.Companion
                .border(
                    width = Dimens.winnerBorderWidth,
                    color = winnerBannerType.borderColor,
                    shape = RoundedCornerShape(Dimens.spacingMedium)
                )
                .padding(Dimens.winnerBorderWidth)
        } else {
            Modifier
        }

        if (winnerBannerType == WinnerBannerType.BONUS) {
            // The shadow modifier built here is not applied to the card.
            Modifier.Companion
                .shadow(
                    elevation = Dimens.bonusShadowElevation,
                    ambientColor = Colors.bonusShadow,
                    spotColor = Colors.bonusShadow
                )
                .shadow(
                    elevation = Dimens.bonusGlowElevation,
                    ambientColor = Colors.bonusGlow,
                    spotColor = Colors.bonusGlow
                )
        }
        // Because animateContentSize is chained ahead of the border, a height change on expand or
        // collapse animates with a low-bouncy spring, and the border follows the animated size.
        val borderAnimated = Modifier.Companion
            .animateContentSize(animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy))
            .then(borderModifier)

        Column(
            modifier = borderAnimated
        ) {
            // Each tab passes its own slice of lineupsState. The summary lookup by pickGroupId can
            // return null when no summary exists for the group.
            when (cellType) {
                // Upcoming cards get no banner and empty keys for both bonus tooltips. The bonus
                // pill click does nothing here.
                MyPicksTab.UPCOMING -> {
                    val contestId2 = lineup.entryAmount
                    MyPicksLineupCardComposable(
                        viewModel,
                        lineup,
                        viewModel.store.state.lineupsState.upcoming.marketCategories,
                        contestId2,
                        cellType,
                        "",
                        "",
                        keyToShowOwnershipToolTip,
                        pickGroupSummary = viewModel.store.state.lineupsState.upcoming.pickGroupSummaries[lineup.pickGroupId],
                        isReusePicksEnabled = isReusePicksEnabled,
                        onClickBonusPill = {},
                        startReusePicksFlow = startReusePicksFlow
                    )
                }
                // Live cards receive the live bonus tooltip key and the late-entry flag. A pick
                // tap dispatches SweatExperienceClicked before navigating with the pick id.
                MyPicksTab.LIVE -> {
                    val contestId = lineup.entryAmount
                    MyPicksLineupCardComposable(
                        viewModel,
                        lineup,
                        viewModel.store.state.lineupsState.live.marketCategories,
                        contestId,
                        cellType,
                        keyToShowLiveBonusToolTip,
                        "",
                        keyToShowOwnershipToolTip,
                        { pickId ->
                            viewModel.store.dispatch(MyPicksEvent.SweatExperienceClicked(lineupKey))
                            // The navigation callback runs after the event dispatch, so the event
                            // is recorded even if navigation leaves the screen.
                            onNavigateSweatExperience(pickId)
                        },
                        viewModel.store.state.lineupsState.live.pickGroupSummaries[lineup.pickGroupId],
                        winnerBannerType,
                        isLateEntryFRCEnabled,
                        isReusePicksEnabled,
                        onClickBonusPill,
                        startReusePicksFlow
                    )
                }
                // Recent cards receive only the recent bonus tooltip key and always have reuse
                // picks turned off. The navigation callback is passed straight through, so no
                // SweatExperienceClicked event is dispatched here.
                MyPicksTab.RECENT -> {
                    val contestId = lineup.entryAmount
                    MyPicksLineupCardComposable(
                        viewModel,
                        lineup,
                        viewModel.store.state.lineupsState.recent.marketCategories,
                        contestId,
                        cellType,
                        "",
                        keyToShowRecentBonusToolTip,
                        keyToShowOwnershipToolTip,
                        onNavigateSweatExperience,
                        viewModel.store.state.lineupsState.recent.pickGroupSummaries[lineup.pickGroupId],
                        winnerBannerType,
                        isReusePicksEnabled = false,
                        onClickBonusPill = onClickBonusPill
                    )
                }
                else -> {}
            }

            // The details section is composed only while expanded. Removing it shrinks the column,
            // and animateContentSize animates that change.
            if (isExpanded) {
                // The dashed divider separates the card from its details only when early payout is
                // off.
                if (!earlyPayoutConfig.isEarlyPayoutEnabled) {
                    Spacer(
                        modifier = Modifier
                            .padding(top = Dimens.spacingSmall)
                            .fillMaxWidth()
                            .height(Dimens.dividerThickness)
                            .background(
                                color = Colors.divider,
                                shape = DashedShape(Dimens.dashLength)
                            )
                    )
                }
                // The section gets the tooltip-shown flag together with the environment callback
                // that records the tooltip as shown, so the tooltip state lives in the environment
                // rather than in this cell.
                LineupCellExpanded(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(
                            start = Dimens.spacingMedium,
                            end = Dimens.spacingMedium,
                            bottom = Dimens.spacingMedium
                        ),
                    cellType,
                    lineupKey,
                    lineup,
                    viewModel.earlyPayoutConfig,
                    hasShownPayoutTrackerTooltip ?: false,
                    viewModel.environment::onPayoutTrackerTooltipShown,
                    onNavigateTotalContests,
                    {
                        // The Clicked event comes first and the dialog's own Opened event follows,
                        // so a tap produces the events in the order Clicked, then Opened.
                        viewModel.store.dispatch(MyPicksEvent.PrizingSummaryClicked(lineup.pickGroupId, lineupKey))
                        openPrizingSummaryInfoDialog()
                    },
                    {
                        // The same ordering applies here: PayoutInfoClicked is dispatched before
                        // the lazily built dialog dispatch runs.
                        viewModel.store.dispatch(MyPicksEvent.PayoutInfoClicked(lineup.pickGroupId, lineupKey))
                        showPayoutInfoDialog()
                    }
                )
            }

            // The expand button is shown in both states and reflects the stored flag. The card's
            // own onClick handles the toggling.
            LineupCellExpandButton(expanded = isExpanded)
        }
    }
}
