/*
 * Builds one lineup card for the My Picks screen by feeding a lineup, the active tab and config
 * from the view model's environment into the shared LineupCard composable. It reads the top
 * tooltip and the active in-game icon URLs from the view model's redux store. It also turns the
 * three tooltip key parameters into AddToolTipAction dispatches. Every click handler it hands to
 * the card dispatches to that same store: a banner or bottom-sheet dialog config, plus a matching
 * tap, view or dismiss action. Private helpers below the composable handle the payout-pending and
 * prizing-pending taps, taking dialog text from environment config first and string resources
 * second.
 */
package com.jalvolia.minotia.mypicks.ui.lineup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.minotia.model.SportLeagueType
import com.minotia.model.frc.PrizingPendingToolTipConfig
import com.jalvolia.minotia.common.model.frc.v2.DNPPolicyConfig
import com.jalvolia.minotia.common.model.lineup.UserLineupV2 as Lineup
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickgroup.PickGroupSummary
import com.jalvolia.minotia.mypicks.R
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.mapState
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.state.ToolTipType
import com.minotia.ui.banners.WinnerBannerType
import com.minotia.ui.lineupcell.LineupCard
import com.minotia.ui.lineupcell.LineupCellInfo
import com.minotia.ui.tag.LineupCellTagType
import com.jalvolia.minotia.mypicks.redux.actions.MyPicksActions
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction
import com.minotia.ui.lineupcell.*
import com.jalvolia.minotia.mypicks.redux.actions.RemoveToolTipAction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each tooltip key parameter is a trigger: when it changes to a non-empty value, the matching
 * tooltip type is added to the store. The ownership key is also compared with this lineup's hash
 * to decide whether the ownership tooltip shows on this card.
 */
@Composable
fun MyPicksLineupCardComposable(
    viewModel: MyPicksViewModel,
    lineup: Lineup,
    marketCategories: List<MarketCategory>,
    entryFee: Double,
    activeTab: MyPicksTab,
    keyToShowLiveBonusToolTip: String,
    keyToShowRecentBonusToolTip: String,
    keyToShowOwnershipToolTip: String,
    onNavigateSweatExperience: ((String) -> Unit)? = null,
    pickGroupSummary: PickGroupSummary?,
    winnerBannerType: WinnerBannerType? = null,
    isLateEntryFRCEnabled: Boolean = false,
    isReusePicksEnabled: Boolean = false,
    onClickBonusPill: () -> Unit,
    startReusePicksFlow: (LineupCellInfo) -> Unit = { _ -> }
) {
    // stringResource can only be called during composition, so the fallback titles and texts are
    // resolved here. They are then passed into the non-composable helpers at the bottom of the
    // file.
    val defaultPrizingPendingDialogContent = stringResource(id = R.string.frc_prizing_pending_content_default)
    val defaultPayoutPendingDialogContent = stringResource(id = R.string.frc_payout_pending_content_default)
    val defaultPayoutPendingTitle = stringResource(id = R.string.frc_payout_pending_title_default)
    val defaultPrizingPendingDialogTitle = stringResource(id = R.string.frc_prizing_pending_title_default)

    val environment = viewModel.environment
    // When the environment has no DNP policy config, a default-constructed one is used. This keeps
    // the void-eligible dialog and LineupCard working with a non-null config.
    val dnpPolicyConfig = environment.getDnpPolicyConfig() ?: DNPPolicyConfig()
    val earlyPayoutConfig = viewModel.earlyPayoutConfig

    // This scope is tied to this composition. It drives both mapState flows below and is handed to
    // the environment when the ownership tooltip is dismissed.
    val coroutineScope = rememberCoroutineScope()

    // The tooltip item with the smallest priority value wins. This is null when the store holds no
    // tooltips, so no tooltip matches.
    val highestPriorityTooltip = viewModel.store.stateFlow
        .mapState(coroutineScope) { state -> state.toolTips.items.minByOrNull { it.priority } }
        .collectAsStateWithLifecycle()

    // A missing pick group summary counts as late-entry eligible. With no summary and the feature
    // flag on, the late-entry flow is shown; with the flag off it never is.
    val latestPickableFRCMetadata = pickGroupSummary?.isLateEntryEligible() ?: true
    val isLateEntryFlowEligible = latestPickableFRCMetadata && isLateEntryFRCEnabled

    // Derived flow of the store's icon URL map. Its current value is passed straight to LineupCard
    // on each recomposition.
    val urlByActiveInGameIcon = viewModel.store.stateFlow
        .mapState(coroutineScope) { state -> state.urlByActiveInGameIcon }
        .collectAsStateWithLifecycle()

    /* fire specific events depending on which tool tip is enabled */
    LaunchedEffect(key1 = keyToShowOwnershipToolTip) {
        // Keyed on the key string, so the effect runs again only when a new key arrives, not on
        // every recomposition.
        if (keyToShowOwnershipToolTip != "") {
            viewModel.store.dispatch(AddToolTipAction(ToolTipType.OWNERSHIP))
        }
    }

    LaunchedEffect(key1 = keyToShowLiveBonusToolTip) {
        if (keyToShowLiveBonusToolTip != "") {
            viewModel.store.dispatch(AddToolTipAction(ToolTipType.LIVE_BONUS))
        }
    }

    LaunchedEffect(key1 = keyToShowRecentBonusToolTip) {
        if (keyToShowRecentBonusToolTip != "") {
            viewModel.store.dispatch(AddToolTipAction(ToolTipType.RECENT_BONUS))
        }
    }

    // Captured so the dialog lambdas below can resolve strings with getString when they run,
    // outside composition.
    val context = LocalContext.current

    // The lazy delegate builds the lambda on first read within this call; it is not remembered
    // across recompositions. When run, it shows a void-info banner using the given message, then
    // records the click with the lineup's location and hash. The banner's Next button navigates to
    // voided picks; Got It and swipe-down dispatch two separate dismiss actions.
    val showVoidedPickInfoDialog: (String) -> Unit by lazy {
        { msg: String ->
            viewModel.store.dispatch(
                BannerDialogConfig(
                    dialogType = DialogType.BANNER,
                    title = context.getString(R.string.void_eligible_dialog_title),
                    description = msg,
                    onDismiss = {},
                    dialogScreen = DialogScreen.MY_PICKS,
                    isVoidEligibleInfoDialog = true,
                    onNextClicked = { viewModel.store.dispatch(MyPicksActions.NavigateToVoidedPicksAction) },
                    onClickedGotIt = { viewModel.store.dispatch(MyPicksActions.DismissVoidedPickBannerDialogAction) },
                    onSwipeDown = { viewModel.store.dispatch(MyPicksActions.DismissVoidedPickDialogAction) },
                )
            )
            viewModel.store.dispatch(
                MyPicksActions.VoidedPickInfoClickedAction(lineup.locationId, lineup.lineupHash)
            )
        }
    }

    // The dialog body always comes from the DNP policy config, not from the arguments. The pick id
    // and player name only travel in the clicked action dispatched after the banner.
    val showVoidEligibleInfoDialog: (Int, String) -> Unit by lazy {
        { pickId: Int, playerName: String ->
            val voidEligibleDialogConfig = BannerDialogConfig(
                dialogType = DialogType.BANNER,
                title = context.getString(R.string.void_eligible_dialog_title),
                description = dnpPolicyConfig.outPlayersInfoKeyMessage,
                onDismiss = {},
                dialogScreen = DialogScreen.MY_PICKS,
                isVoidEligibleInfoDialog = true,
                onNextClicked = { viewModel.store.dispatch(MyPicksActions.NavigateToVoidEligiblePicksAction) },
                onClickedGotIt = { viewModel.store.dispatch(MyPicksActions.DismissBannerDialogAction) },
                onSwipeDown = { viewModel.store.dispatch(MyPicksActions.DismissVoidedEligibleDialogAction) },
            )
            viewModel.store.dispatch(
                voidEligibleDialogConfig
            )
            viewModel.store.dispatch(
                MyPicksActions.VoidEligiblePicksInfoClickedAction(lineup.locationId, pickId, lineup.lineupHash, playerName)
            )
        }
    }

    // Handles a tap on a payout tag in three steps: dispatch a view action for the tag, build a
    // bottom sheet, then dispatch it. Only the two multiplier tags and BONUS_PENDING get view, tap
    // and dismiss actions; other tags still open a sheet, but with empty dynamic text.
    val showPayoutInfoDialog: (LineupCellTagType) -> Unit by lazy {
        { lineupCellTagType: LineupCellTagType ->
            when (lineupCellTagType) {
                LineupCellTagType.MULTIPLIER_PAYOUT_PENDING,
                LineupCellTagType.MULTIPLIER_PAYOUT_RECEIVED -> {
                    // The multiplier view, tap and dismiss actions each carry the string "pending"
                    // for MULTIPLIER_PAYOUT_PENDING and "paid" for MULTIPLIER_PAYOUT_RECEIVED.
                    viewModel.store.dispatch(
                        MyPicksActions.ViewMultiplierPayoutTooltipAction(
                            locationId = lineup.locationId,
                            lineupHash = lineup.lineupHash,
                            tooltipType = if (lineupCellTagType == LineupCellTagType.MULTIPLIER_PAYOUT_PENDING) {
                                "pending"
                            } else {
                                "paid"
                            },
                        ),
                    )
                }

                LineupCellTagType.BONUS_PENDING -> {
                    viewModel.store.dispatch(
                        MyPicksActions.ViewBonusPendingPayoutTooltipAction(
                            locationId = lineup.locationId,
                            lineupHash = lineup.lineupHash,
                        ),
                    )
                }

                else -> {}
            }

            // The tag's own content resource doubles as the sheet title, except the
            // multiplier-received label, which is swapped for a dedicated dialog title.
            val titleId = when (lineupCellTagType.content) {
                R.string.lineup_cell_tag_multiplier_payout_received -> R.string.frc_multiplier_payout_received_dialog_title
                else -> lineupCellTagType.content
            }

            // Looked up by fixed keys in the early payout prizing tags map. A key absent from the
            // map yields null rather than an empty string.
            val message = when (lineupCellTagType) {
                LineupCellTagType.MULTIPLIER_PAYOUT_PENDING -> earlyPayoutConfig.prizingTags["multiplierPayoutPendingInfo"]
                LineupCellTagType.MULTIPLIER_PAYOUT_RECEIVED -> earlyPayoutConfig.prizingTags["multiplierPayoutConfirmedInfo"]
                LineupCellTagType.BONUS_PENDING -> earlyPayoutConfig.prizingTags["bonusPayoutPendingInfo"]
                else -> ""
            }

            // isCancelable is false, so the sheet closes through its buttons. The primary button
            // records a snackbar tap and the secondary button records a dismiss, for the same tag
            // types that got a view action.
            val dialogConfig =
                BottomSheetDialogConfig(
                    titleResId = titleId,
                    messageResId = R.string.frc_payout_action_done_title,
                    dynamicContent = message,
                    onPrimaryClick = {
                        when (lineupCellTagType) {
                            LineupCellTagType.MULTIPLIER_PAYOUT_PENDING,
                            LineupCellTagType.MULTIPLIER_PAYOUT_RECEIVED,
                            -> {
                                viewModel.store.dispatch(
                                    MyPicksActions.TapMultiplierPayoutTooltipSnackbarAction(
                                        locationId = lineup.locationId,
                                        lineupHash = lineup.lineupHash,
                                        tooltipType = if (lineupCellTagType == LineupCellTagType.MULTIPLIER_PAYOUT_PENDING) {
                                            "pending"
                                        } else {
                                            "paid"
                                        },
                                    ),
                                )
                            }

                            LineupCellTagType.BONUS_PENDING -> {
                                viewModel.store.dispatch(
                                    MyPicksActions.TapBonusPendingTooltipSnackbarAction(
                                        locationId = lineup.locationId,
                                        lineupHash = lineup.lineupHash,
                                    ),
                                )
                            }

                            else -> {}
                        }
                    },
                    onSecondaryClick = {
                        when (lineupCellTagType) {
                            LineupCellTagType.MULTIPLIER_PAYOUT_PENDING,
                            LineupCellTagType.MULTIPLIER_PAYOUT_RECEIVED,
                            -> {
                                viewModel.store.dispatch(
                                    MyPicksActions.DismissMultiplierPayoutTooltipAction(
                                        locationId = lineup.locationId,
                                        lineupHash = lineup.lineupHash,
                                        tooltipType = if (lineupCellTagType == LineupCellTagType.MULTIPLIER_PAYOUT_PENDING) {
                                            "pending"
                                        } else {
                                            "paid"
                                        },
                                    ),
                                )
                            }

                            LineupCellTagType.BONUS_PENDING -> {
                                viewModel.store.dispatch(
                                    MyPicksActions.DismissBonusPendingTooltipAction(
                                        locationId = lineup.locationId,
                                        lineupHash = lineup.lineupHash,
                                    ),
                                )
                            }

                            else -> {}
                        }
                    },
                    tagTypeInfoForGYK = lineupCellTagType,
                    isCancelable = false,
                )

            viewModel.store.dispatch(dialogConfig)
        }
    }

    // Both this flag and isUpcomingTab are passed to LineupCard; they are always opposites.
    val isNotUpcoming = activeTab != MyPicksTab.UPCOMING
    val dependencies = environment.dependencies
    val isUpcomingTab = activeTab == MyPicksTab.UPCOMING

    val isLiveTab = activeTab == MyPicksTab.LIVE

    // True only when the top tooltip is the ownership one and the ownership key names this lineup.
    // Only one card in the list can match the key.
    val isOwnershipToolTipShown =
        highestPriorityTooltip.value == ToolTipType.OWNERSHIP && lineup.lineupHash == keyToShowOwnershipToolTip

    // winning contents
    val winningsContext = LocalContext.current
    // A null winnings type is treated as UNKNOWN, which falls to the else branch and gives an
    // empty label.
    val winningsType: WinningsType = lineup.winningsType ?: WinningsType.UNKNOWN
    val winningsText: String =
        when (winningsType) {
            WinningsType.ELIGIBLE -> winningsContext.getString(R.string.winnings_eligible)
            WinningsType.ACTUAL -> winningsContext.getString(R.string.winnings_actual)
            WinningsType.REFUND -> winningsContext.getString(R.string.winnings_refund)
            else -> ""
        }

    // Only live and recent lineups open the sweat experience
    val onClickLineup: () -> Unit = {
        when (activeTab) {
            MyPicksTab.LIVE, MyPicksTab.RECENT -> onNavigateSweatExperience?.invoke(lineup.lineupHash)
            else -> {}
        }
    }

    // These wrappers bind the view model, the lineup and the pre-resolved fallback strings. That
    // lets the card call them as plain no-argument handlers.
    val onClickPayoutPending: () -> Unit = {
        onClickPayoutPending(viewModel, lineup, defaultPayoutPendingTitle, defaultPayoutPendingDialogContent)
    }

    val onClickPrizingPending: () -> Unit = {
        onClickPrizingPending(viewModel, lineup, defaultPrizingPendingDialogTitle, defaultPrizingPendingDialogContent)
    }

    // Notifies the environment first, then removes the tooltip from the store. After removal, the
    // next tooltip with the smallest priority value becomes the top one.
    val onDismissOwnershipToolTip: () -> Unit = {
        viewModel.environment.onOwnershipToolTipDismissed(coroutineScope)
        viewModel.store.dispatch(RemoveToolTipAction(ToolTipType.OWNERSHIP))
    }

    // Arguments are positional, so their order must match LineupCard's parameter list exactly.
    // Reordering or inserting one here silently shifts every value after it.
    LineupCard(
        lineup,
        marketCategories,
        pickGroupSummary,
        isNotUpcoming,
        onClickLineup,
        environment.lineupCardConfig,
        winnerBannerType,
        isUpcomingTab,
        entryFee,
        dnpPolicyConfig,
        showVoidedPickInfoDialog,
        isLiveTab,
        onClickPayoutPending,
        onClickPrizingPending,
        isOwnershipToolTipShown,
        onDismissOwnershipToolTip,
        showVoidEligibleInfoDialog,
        urlByActiveInGameIcon.value,
        winningsText,
        isLateEntryFlowEligible,
        isReusePicksEnabled,
        onClickBonusPill,
        earlyPayoutConfig,
        showPayoutInfoDialog,
        startReusePicksFlow,
    )
}

/**
 * Records the tap, then shows a banner. The title and text come from the environment's
 * payout-pending dialog config, falling back field by field to the resource strings. Next records
 * a dismiss for the same lineup.
 */
private fun onClickPayoutPending(
    viewModel: MyPicksViewModel,
    lineup: Lineup,
    defaultPayoutPendingTitle: String,
    defaultPayoutPendingDialogContent: String,
) {
    viewModel.store.dispatch(MyPicksActions.TapLineupCardEarlyPayoutPendingAction(lineup.locationId, lineup.lineupHash))
    val environment = viewModel.environment
    viewModel.store.dispatch(
        BannerDialogConfig(
            title = environment.prizingPendingToolTipConfig?.payoutPendingDialog?.title
                ?: defaultPayoutPendingTitle,
            description = environment.prizingPendingToolTipConfig?.payoutPendingDialog?.message
                ?: defaultPayoutPendingDialogContent,
            onNextClicked = {
                viewModel.store.dispatch(
                    MyPicksActions.DismissLineupCardEarlyPayoutPendingAction(lineup.locationId, lineup.lineupHash),
                )
            },
        ),
    )
}

/**
 * Same tap, banner and dismiss sequence as the payout-pending handler. Here the text can vary with
 * the lineup's latest pickable competition metadata.
 */
private fun onClickPrizingPending(
    viewModel: MyPicksViewModel,
    lineup: Lineup,
    defaultPrizingPendingDialogTitle: String,
    defaultPrizingPendingDialogContent: String,
) {
    viewModel.store.dispatch(MyPicksActions.TapLineupCardPrizingPendingAction(lineup.locationId, lineup.lineupHash))
    val environment = viewModel.environment

    val dialogTitle =
        environment.prizingPendingToolTipConfig?.prizingPendingDefaultDialog?.title
            ?: defaultPrizingPendingDialogTitle

    val dialogContent = getPrizingPendingDialogContent(
        lineup,
        environment.prizingPendingToolTipConfig,
        defaultPrizingPendingDialogContent,
    )

    viewModel.store.dispatch(
        BannerDialogConfig(
            title = dialogTitle,
            description = dialogContent,
            onNextClicked = {
                viewModel.store.dispatch(
                    MyPicksActions.DismissLineupCardPrizingPendingAction(lineup.locationId, lineup.lineupHash),
                )
            },
        ),
    )
}

/**
 * Picks the prizing-pending text in order. For non-team leagues it uses the non-team message.
 * Otherwise, with a count of 1 it uses the single-game message, and with a count of 2 or more the
 * multiple-game message with {StartTime} filled in. Missing count or time, a count below 1, or a
 * null message all fall back to the default.
 */
private fun getPrizingPendingDialogContent(
    lineup: Lineup,
    config: PrizingPendingToolTipConfig?,
    defaultDialogContent: String,
): String? {
    val metadata = lineup.latestPickableCompetitionMetadata
    if (metadata != null) {
        // Both count and latestTime must be present; if either is null the whole chain is null and
        // the fallback is used. For example, count 3 with a time in a team league gives the
        // multiple-game message with the formatted time.
        val content = metadata.count?.toInt()?.let { count ->
            metadata.latestTime?.let { latestTime ->
                if (SportLeagueType.noTeamSportsType.contains(lineup.sportLeague.leagueId)) {
                    // The non-team message is returned without any {StartTime} replacement.
                    config?.nonTeamSportDialog?.message
                } else {
                    when (count) {
                        1 -> config?.singleGameDialog?.message
                        in 2..Int.MAX_VALUE -> config?.multipleGameDialog?.message
                        else -> null
                    }?.replace("{StartTime}", formatStartTime(latestTime))
                }
            }
        }
        if (content != null) {
            return content
        }
    }
    // If the config has a default dialog, its message is returned even when that message is null.
    // The resource string is used only when there is no default dialog at all.
    val defaultDialog = config?.prizingPendingDefaultDialog
    return if (defaultDialog != null) defaultDialog.message else defaultDialogContent
}

// Same day shows only the time, same week adds the weekday, otherwise the date too
private fun formatStartTime(latestTime: Date): String {
    // Calendar fields come from the device's default time zone. The comparison is between the
    // start time and the current moment.
    val startCalendar = Calendar.getInstance().apply { time = latestTime }
    return if (startCalendar[Calendar.DAY_OF_MONTH] == Calendar.getInstance()[Calendar.DAY_OF_MONTH]) {
        // Locale.US patterns give English output such as "7:05 PM" here and "Sat. 7:05 PM" in the
        // weekday branch. The last branch adds a zero-padded month and day before the time.
        SimpleDateFormat("h:mm a", Locale.US).format(latestTime)
    } else if (Calendar.getInstance()[Calendar.WEEK_OF_YEAR] == Calendar.getInstance().apply {
            time = latestTime
        }[Calendar.WEEK_OF_YEAR]
    ) {
        SimpleDateFormat("EEE. h:mm a", Locale.US).format(latestTime)
    } else {
        SimpleDateFormat("EEE. MM/dd h:mm a", Locale.US).format(latestTime)
    }
}
