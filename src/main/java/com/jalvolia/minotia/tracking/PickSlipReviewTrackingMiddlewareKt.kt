/*
 * Emits analytics events for the pick-review screen by watching Redux actions as they pass through
 * the middleware chain. Every action is first handed on with next, and only then is the store
 * state read to build context shared by all events: the league name, its max entries, the pick
 * count and the three active filter labels. A when over the action type then picks a single event
 * per known action, each sent with mode "pick_review" and the PICK_REVIEW screen. Branches differ
 * in event sub-area and in which action fields fill the numbered prop slots.
 */
package com.jalvolia.minotia.tracking

import analytics.AnalyticsEvent
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.ResetLineupAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import util.resolveName

/**
 * The returned value is the curried store, next, action chain built by createMiddleware, so it has
 * to be installed in a ReduxStore's middleware list before it sees any actions.
 */
fun createPickSlipReviewTrackingMiddleware(): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware { store, next, action ->
        next(action)
        // The store's state must be a PickExperienceState, or this cast throws ClassCastException.
        // Because next(action) has already returned, every value below reflects whatever the rest
        // of the chain did with this action.
        val state = store.state as PickExperienceState
        // The tracker and all the context values below are computed for every action, even those
        // that no branch of the when matches.
        val track = store.analyticsTracker()
        // The league name is resolved once here and sent as prop1 by every branch.
        val leagueName = state.leagueSelection.let { leagueSelection ->
            resolveName(leagueSelection.leagues, leagueSelection.selectedLeagueKey)
        }
        // This is null when the lookup of the selected league key finds no league, and it is sent
        // as prop2 by every branch.
        val maxEntries =
            state.leagueSelection.leagues[state.leagueSelection.selectedLeagueKey]?.maxEntries
        // The count is nullable, and branches send it as prop4 through ?.toString(), so a null
        // count stays null.
        val pickCount = state.pickSlip.pickCount
        // The "ALL" key is mapped to the fixed label "All" without calling resolveName. Any other
        // key, for example a specific games option, is resolved against options.
        val gamesFilter = state.pickCounts.run {
            if (selectedKey == "ALL") "All" else resolveName(options, selectedKey)
        }
        // This is null if the selected entry key is missing or the entry has no start time;
        // otherwise the start time is sent in its toString form.
        val startTimeFilter =
            state.entrySelection.let { it.entries[it.selectedKey]?.startTime?.toString() }
        // Each selected matchup is reported as "AWAY@HOME"
        val sportGameFilter = state.filters.selectedFilters.let {
            // If "ALL" is anywhere in the selection, the label is "All", even when other keys are
            // also selected. Otherwise, keys whose competitions have away BOS and home NYK, and
            // away LAL and home GSW, give "BOS@NYK,LAL@GSW". A key with no button state or
            // competition becomes "null@null", because the template prints null.
            if (it.contains("ALL")) "All" else it.joinToString(",") { matchupKey ->
                val competition = state.filters.gameButtonStates[matchupKey]?.competition
                "${competition?.awayTeam?.abbreviation}@${competition?.homeTeam?.abbreviation}"
            }
        }
        // The when has no else branch, so unmatched actions still reach next and the reducers but
        // record nothing. Each matched action produces exactly one track call.
        when (action) {
            is LoadPickReviewAction -> {
                // This is the only branch that sets actionType, here to LOAD. The session and id
                // fields are turned into strings with toString and sent in props 3, 7 to 10, 16
                // and 20.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        actionType = ActionType.LOAD,
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.LOAD_PICK_REVIEW,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop3 = action.sessionId.toString(),
                        prop7 = action.pickSlipId.toString(),
                        prop8 = action.contestId.toString(),
                        prop9 = action.leagueId.toString(),
                        prop10 = action.entryId.toString(),
                        prop11 = gamesFilter,
                        prop12 = startTimeFilter,
                        prop13 = sportGameFilter,
                        prop16 = action.lineupId.toString(),
                        prop20 = action.tokenId.toString()
                    )
                )
            }

            is ClickMoreLessAction -> {
                // The two numeric line values use ?.toString(), so a missing line is sent as null
                // rather than as text. The player and stat fields go in as they are.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.CLICK_MORE_LESS,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop3 = action.moreLessLine?.toString(),
                        prop7 = action.playerName,
                        prop8 = action.statType,
                        prop9 = action.playerId,
                        prop10 = action.teamName,
                        prop11 = gamesFilter,
                        prop12 = startTimeFilter,
                        prop13 = sportGameFilter,
                        prop16 = action.lineValue?.toString(),
                        prop19 = action.selection,
                        prop20 = action.pickType,
                    )
                )
            }

            is ClickPlayerRemovalAction -> {
                // Unlike the more/less click, this event leaves out the three filter props and the
                // pick count. The stat type moves to prop20.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.CLICK_PLAYER_REMOVAL,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop7 = action.playerName,
                        prop8 = action.teamName,
                        prop9 = action.playerId,
                        prop16 = action.lineValue?.toString(),
                        prop20 = action.statType,
                    )
                )
            }
            is ClickAddPlayersAction -> {
                // This event carries only the league context shared by every event.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.CLICK_ADD_PLAYERS,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                    )
                )
            }
            is ResetLineupAction -> {
                // The ResetLineupAction from the redux package is reported as a clear-picks click.
                // Since the count is read after next, prop4 holds the count as it stands once the
                // reset has been handled downstream.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.CLICK_CLEAR_PICKS,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                    )
                )
            }

            is LowerPickSlipAction -> {
                // This event is still in the PICK_SELECTOR area. The branches after it switch to
                // PAYMENT_SELECTION until the failed-submission branch.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.CLICK_LOWER_PICK_SLIP,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                    )
                )
            }
            is InfoIconAction -> {
                // This starts the payment-area events, which send league, max entries and pick
                // count.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_INFO_ICON,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                    )
                )
            }
            is PrizingRangeInfoIconAction -> {
                // It has the same payload as the info-icon event and differs only in the event
                // constant.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_PRIZING_RANGE_INFO_ICON,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                    )
                )
            }
            is ExitEstimatedPayoutAction -> {
                // It has the same payload as the other payment info events, so only the event
                // constant tells them apart.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_EXIT_ESTIMATED_PAYOUT,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                    )
                )
            }
            is ExitAveragePrizingRangeAction -> {
                // This is again a league, max entries and pick count payload with its own event
                // constant.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_EXIT_AVERAGE_PRIZING_RANGE,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                    )
                )
            }
            is CustomAmountAction -> {
                // The amount's text and currency go in prop19 and prop20, with no pick count
                // attached.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_CUSTOM_AMOUNT,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop19 = action.amountText,
                        prop20 = action.amountCurrency
                    )
                )
            }
            is PresetAmountAction -> {
                // The props match the custom-amount branch exactly, so consumers tell preset and
                // custom amounts apart only by the event constant.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_PRESET_AMOUNT,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop19 = action.amountText,
                        prop20 = action.amountCurrency
                    )
                )
            }
            is ContinuePicksAction -> {
                // The amount goes in prop17, the currency in prop21 and the method in prop22,
                // together with the pick count.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_CONTINUE_PICKS,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                        prop17 = action.amount,
                        prop21 = action.currency,
                        prop22 = action.method
                    )
                )
            }
            is LoginToContinueAction -> {
                // This branch shares prop17 for the amount with the continue event but sends no
                // currency or method.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PAYMENT_SELECTION,
                        event = PickSlipReviewEventAction.CLICK_LOGIN_TO_CONTINUE,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                        prop17 = action.amount,
                    )
                )
            }
            is FailedProposalSubmissionAction -> {
                // This branch is reported under PICK_SELECTOR even though it carries an amount. It
                // reuses prop21 and prop22 for the error code and message, the same slots the
                // continue event uses for currency and method, so readers must check the event
                // before reading those props.
                track(
                    AnalyticsEvent(
                        mode = "pick_review",
                        screen = EventScreen.PICK_REVIEW,
                        area = EventSubArea.PICK_SELECTOR,
                        event = PickSlipReviewEventAction.FAILED_PICK_SLIP_PROPOSAL_SUBMISSION,
                        prop1 = leagueName,
                        prop2 = maxEntries,
                        prop4 = pickCount?.toString(),
                        prop17 = action.amount,
                        prop21 = action.code,
                        prop22 = action.message
                    )
                )
            }
        }
        // The lambda's final expression is the incoming action, unchanged; the tracking above
        // never replaces or alters it.
        action
    }
