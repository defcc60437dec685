/*
 * Turns pick-slip review, post-entry and related UI actions into analytics EventData records and
 * dispatches each record back through the store. The middleware block first reads the current
 * PickExperienceState to work out shared context: the lineup label, league pill id, lineup id,
 * pick filter name, the selected game's start time and the selected matchup abbreviations. It then
 * matches the incoming action and builds one EventData per recognised action. The three top-level
 * helpers handle the prizing-summary and error-modal action families so that related actions share
 * one mapping. Unrecognised actions produce no event, and the block always returns the incoming
 * action.
 */
package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.tracking.postentry.PostEntryEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import entryactions.PostEntryAction
import events.EventData
import labels.PickSlipLabels
import pickactions.ClearPicksAction

/**
 * Builds a curried middleware (store, then next, then action) through createMiddleware. Context is
 * read from the store's state on every action, before any action type is checked, so each call
 * sees a fresh snapshot even for actions that are not tracked.
 */
fun createPickSlipReviewTrackingMiddleware():
        (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit {
    return createMiddleware { store, next, action ->
        val state = store.state as PickExperienceState
        // The store's own dispatch is captured so the tracking events are sent as separate actions
        // rather than replacing the incoming one.
        val dispatch = store.dispatch
        val currentSelection = state.leaguePillState
        val selections = currentSelection.leaguePills
        val selectionKey = currentSelection.selectedLeaguePillKey

        // The label is resolved by PickSlipLabels from the selected key and the pill map; the same
        // key also drives the id lookup on the next line, so both describe the same pill.
        val lineupName = PickSlipLabels.labelFor(selectionKey, selections)
        // The id is null when the selected key has no entry in the pill map, and it is sent as
        // null in that case.
        val leaguePillId: Int? = selections[selectionKey]?.id
        // Nullable; later calls use ?.toString(), so a missing lineup is sent as null rather than
        // as the text "null".
        val lineupId = state.lineupState.selectedLineupId

        val currentFilter = state.pickFilterState
        val pickFilterId = currentFilter.selectedFilter
        // The "ALL" filter id is a sentinel that is never looked up; it is mapped straight to the
        // display text "All". Every other id goes through PickSlipLabels with the filter map.
        val pickFilterName: String = if (pickFilterId == "ALL") {
            "All"
        } else {
            PickSlipLabels.labelFor(pickFilterId, currentFilter.filters)
        }
        val selectedGameState = state.selectedGameState
        val selectedGameId = selectedGameState.selectedGameId
        // Lookup by the selected id; this is null when no game with that id is in the map.
        val selectedCompetition = selectedGameState.games[selectedGameId]
        // Null whenever no game is selected or its start time is absent, because every step uses a
        // safe call.
        val startTime: String? = selectedCompetition?.startTime?.toString()

        val sportsFilterState = state.sportsFilterState
        val selectedLeagues = sportsFilterState.selectedMatchupKeys
        // Only the LoadPickReview and ClickSelection branches send this value, but it is built for
        // every action.
        val sportsAbbrevs: String =
            if (selectedLeagues.contains("ALL")) {
                "All"
            } else {
                // Each selected key becomes "away@home" and the pieces are joined with commas. For
                // example, two keys whose matchups are NYG at DAL and BOS at MIA give
                // "NYG@DAL,BOS@MIA". An empty selection gives an empty string. A key with no
                // matchup or competition is interpolated as "null@null", because string templates
                // print null values as the text "null".
                selectedLeagues.joinToString(separator = ",") { matchupKey ->
                    val competition = sportsFilterState.matchups[matchupKey]?.competition
                    val awayAbbrev = competition?.awayTeam?.abbreviation
                    val homeAbbrev = competition?.homeTeam?.abbreviation
                    "$awayAbbrev@$homeAbbrev"
                }
            }

        // This when is a statement, so it does not have to cover every case. An action that
        // matches no branch dispatches nothing and is still returned below. Each branch that does
        // match dispatches one event, either directly or through a helper.
        when (action) {
            is PostEntryAction -> {
                // All four post-entry actions share this screen and sub-area, so they are set once
                // on the base record.
                val eventSubArea = EventSubArea.POST_ENTRY
                val eventScreen = EventScreen.POST_ENTRY

                // The base record holds every field the post-entry actions share: the entry id and
                // extra data come from the action itself, and the lineup context comes from state.
                // The nested when below adds only actionType and the screen action through copy.
                val baseEventData = EventData(sfdc = "pick_review",
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        entryId = action.entryId(),
                        additionalDataMap = action.additionalData())
                dispatch(
                    when (action) {
                        is PostEntryAction.LoadPostEntry -> baseEventData.copy(actionType = ActionType.LOAD,
                                eventScreenAction = PostEntryEventAction.LOAD_POST_ENTRY)
                        is PostEntryAction.ClickXPostEntry -> baseEventData.copy(actionType = ActionType.CLICK,
                                eventScreenAction = PostEntryEventAction.CLICK_X_POST_ENTRY)
                        is PostEntryAction.ClickMakeMorePicks -> baseEventData.copy(actionType = ActionType.CLICK,
                                eventScreenAction = PostEntryEventAction.CLICK_MAKE_MORE_PICKS)
                        is PostEntryAction.ClickReusePicks -> baseEventData.copy(actionType = ActionType.CLICK,
                                eventScreenAction = PostEntryEventAction.CLICK_REUSE_PICKS)
                    })
            }
            is LiveContestEntriesAction.ClickAddPicks -> {
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                // This branch does not pass actionType or selectedLineupId, so both keep whatever
                // defaults EventData declares.
                val eventScreenAction = PickSlipReviewEventAction.CLICK_ADD_PICKS

                dispatch(EventData(sfdc = "pick_review", eventScreen = eventScreen,
                        eventSubArea = eventSubArea, eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        purchaseAmount = action.availablePicks,
                        gamesLockingInValue = action.gamesLockingInValue))
            }
            is LiveContestEntriesAction.ClickPrizingSummary -> {
                val eventScreenAction = PickSlipReviewEventAction.CLICK_PRIZING_SUMMARY
                // The screen and sub-area come from the action, not from constants, so the same
                // action can be tracked on whichever screen dispatched it.
                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = action.eventScreen, eventSubArea = action.eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString()))
            }
            is LiveContestEntriesAction.ClickContinuePicks -> {
                // Like the other payment-selection branches, this one does not set actionType.
                val eventSubArea = EventSubArea.PAYMENT_SELECTION
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_CONTINUE_PICKS

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        entryFee = action.entryFee, purchaseAmount = action.timePeriodTabs,
                        header = action.multiEntryBonus, buttonDescription = action.payoutTable))
            }
            is LiveContestEntriesAction.ClickLoginToContinue -> {
                val eventSubArea = EventSubArea.PAYMENT_SELECTION
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_LOGIN_TO_CONTINUE

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        entryFee = action.entryFee))
            }
            is LiveContestEntriesAction.ClickRemovePicks -> {
                // ClickRemovePicks, ClickXRelatedPicks and LoadRelatedPicks build almost the same
                // record. The header is always the literal "relatedPicksError" and the message
                // itself goes in buttonDescription; only actionType and the screen action differ.
                val eventSubArea = EventSubArea.RELATED_PICKS
                val eventScreen = EventScreen.RELATED_PICKS
                val eventScreenAction = PickSlipReviewEventAction.CLICK_REMOVE_PICKS

                dispatch(EventData(sfdc = "pick_review",
                        actionType = ActionType.CLICK,
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        gameId = action.gameId.toString(),
                        subGameId = action.subGameId.toString(),
                        header = "relatedPicksError",
                        buttonDescription = action.relatedPicksError))
            }
            is ClearPicksAction -> {
                // ClearPicksAction comes from another package and is not a
                // LiveContestEntriesAction. It is still tracked here with the same pick-review
                // context as the pick-selector clicks.
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_CLEAR_PICKS

                dispatch(EventData(sfdc = "pick_review", eventScreen = eventScreen,
                        eventSubArea = eventSubArea, eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString()))
            }
            is LiveContestEntriesAction.ClickXRelatedPicks -> {
                val eventSubArea = EventSubArea.RELATED_PICKS
                val eventScreen = EventScreen.RELATED_PICKS
                val eventScreenAction = PickSlipReviewEventAction.CLICK_X_RELATED_PICKS

                dispatch(EventData(sfdc = "pick_review",
                        actionType = ActionType.CLICK,
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        gameId = action.gameId.toString(),
                        subGameId = action.subGameId.toString(),
                        header = "relatedPicksError",
                        buttonDescription = action.relatedPicksError))
            }
            is LiveContestEntriesAction.ClickLowerPickSlip -> {
                // Carries only the screen identifiers and lineup context; the action contributes
                // no payload.
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_LOWER_PICK_SLIP

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen,
                        eventSubArea = eventSubArea, eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString()))
            }
            is LiveContestEntriesAction.ClickCustomAmount -> {
                // ClickCustomAmount and ClickPresetAmount build identical records except for the
                // screen action, so analytics can tell them apart only by that field.
                val eventSubArea = EventSubArea.PAYMENT_SELECTION
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_CUSTOM_AMOUNT

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen,
                        eventSubArea = eventSubArea, eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        maxAvailableBalance = action.maxAvailableBalance,
                        purchaseAmount = action.purchaseAmount))
            }
            is LiveContestEntriesAction.ClickPresetAmount -> {
                val eventSubArea = EventSubArea.PAYMENT_SELECTION
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_PRESET_AMOUNT

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen,
                        eventSubArea = eventSubArea, eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        maxAvailableBalance = action.maxAvailableBalance, purchaseAmount = action.purchaseAmount))
            }
            is LiveContestEntriesAction.FailedPickSlipProposalSubmission -> {
                // Records a failed submission as a pick-selector event with the entry fee and both
                // error texts from the action.
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.FAILED_PICK_SLIP_PROPOSAL_SUBMISSION

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen,
                        eventSubArea = eventSubArea, eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        entryFee = action.entryFee, header = action.formattedProposedLiabilityError,
                        buttonDescription = action.separatedProposedPicksError))
            }
            is LiveContestEntriesAction.LoadPickReview -> {
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.LOAD_PICK_REVIEW

                // Besides LoadPickReview, only ClickSelection sends the state-derived
                // pickFilterName, startTime and sportsAbbrevs computed at the top of the block.
                dispatch(EventData(sfdc = "pick_review",
                        actionType = ActionType.LOAD,
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        separatedUnavailableEvents = action.minLineupPicks.toString(),
                        gameId = action.maxLineupPicks.toString(),
                        pickFilter = pickFilterName,
                        timePeriodTabs = startTime,
                        selectedLeagueFilters = sportsAbbrevs,
                        subGameId = action.multiEntryBonus.toString(),
                        selectedCompetitionIds = action.payoutTable.toString(),
                        status = action.maxPlayersPerRoster.toString(),
                        pickCount = action.pickCount.toString(),
                        purchaseAmount = action.maxSameGamePlayers.toString()
                ))
            }
            is LiveContestEntriesAction.LoadRelatedPicks -> {
                val eventSubArea = EventSubArea.RELATED_PICKS
                val eventScreen = EventScreen.RELATED_PICKS
                val eventScreenAction = PickSlipReviewEventAction.LOAD_RELATED_PICKS

                dispatch(EventData(sfdc = "pick_review",
                        actionType = ActionType.LOAD,
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        selectedLineupId = lineupId?.toString(),
                        gameId = action.gameId.toString(),
                        subGameId = action.subGameId.toString(),
                        header = "relatedPicksError",
                        buttonDescription = action.relatedPicksError))
            }
            is LiveContestEntriesAction.LoadAcceptChangesCtaContinue -> {
                // These four lines repeat the lookup made at the top of the block on the same
                // state snapshot, so they give the same label and id as lineupName and
                // leaguePillId.
                val selectionMap = currentSelection.leaguePills
                val selectedKey = currentSelection.selectedLeaguePillKey
                val legacySelectedLineup = PickSlipLabels.labelFor(selectedKey, selectionMap)
                val legacySelectedLineupId = selectionMap[selectedKey]?.id

                val eventSubArea = EventSubArea.PAYMENT_SELECTION
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.LOAD_ACCEPT_CHANGES_CTA_CONTINUE
                // details is nullable. Every value read from it is null when details is null, and
                // the event is still dispatched with those fields empty.
                val entryFee = action.details?.eventIds
                // The same value as lineupId, read again from the same state.
                val selectedLineupId = state.lineupState.selectedLineupId
                val formattedProposedLiabilityError = action.details?.formattedProposedLiabilityError
                val separatedProposedPicksError = action.details?.separatedProposedPicksError
                val postEntryDetails = action.details?.postEntryDetails

                dispatch(EventData(sfdc = "pick_review",
                        actionType = ActionType.LOAD,
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = legacySelectedLineup,
                        leaguePillId = legacySelectedLineupId,
                        separatedUnavailableEvents = entryFee?.toString(),
                        selectedLineupId = selectedLineupId?.toString(),
                        pickCount = formattedProposedLiabilityError,
                        maxAvailableBalance = separatedProposedPicksError,
                        purchaseAmount = postEntryDetails))
            }
            is LiveContestEntriesAction.LoadPickUnavailableError -> {
                // Repeats the top-level pill lookup on the same state snapshot.
                val selectionMap = currentSelection.leaguePills
                val selectedKey = currentSelection.selectedLeaguePillKey
                val legacySelectedLineup = PickSlipLabels.labelFor(selectedKey, selectionMap)
                val legacySelectedLineupId = selectionMap[selectedKey]?.id

                // This branch sets no sub-area, unlike the other pick-review events.
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.LOAD_PICK_UNAVAILABLE_ERROR
                val unavailableCompetitions = action.details
                // Null when details is null or it has no event ids. The join below then yields
                // null instead of an empty string.
                val availableComps = unavailableCompetitions?.eventIds

                dispatch(EventData(sfdc = "pick_review",
                        actionType = ActionType.LOAD,
                        eventScreen = eventScreen,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = legacySelectedLineup,
                        leaguePillId = legacySelectedLineupId,
                        separatedUnavailableEvents = availableComps?.joinToString(","),
                        buttonDescription = action.formattedUnavailableGames))
            }
            is LiveContestEntriesAction.LoadPickUnavailableWarning -> {
                // Same lookup as at the top of the block, on the same state snapshot.
                val selectionMap = currentSelection.leaguePills
                val selectedKey = currentSelection.selectedLeaguePillKey
                val legacySelectedLineup = PickSlipLabels.labelFor(selectedKey, selectionMap)
                val legacySelectedLineupId = selectionMap[selectedKey]?.id

                // The warning is tracked against the home screen with sfdc "home_screen", not the
                // pick-review values used everywhere else in this file.
                val eventScreen = EventScreen.HOME
                val eventScreenAction = PickSlipReviewEventAction.LOAD_PICK_UNAVAILABLE_WARNING

                val incubatingCompetitions = action.details
                // Here details is read without a safe call, while eventIds itself is nullable; a
                // null id list is sent as null.
                val incubatingComps = incubatingCompetitions.eventIds

                dispatch(EventData(sfdc = "home_screen",
                        actionType = ActionType.LOAD,
                        eventScreen = eventScreen,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = legacySelectedLineup,
                        leaguePillId = legacySelectedLineupId,
                        separatedUnavailableEvents = incubatingComps?.joinToString(","),
                        buttonDescription = action.formattedUnavailableGames))
            }
            is LiveContestEntriesAction.LoadContestBreakdownErrorModal -> {
                // The three contest-breakdown modal actions all route to one helper, which chooses
                // the screen action by type.
                trackContestBreakdownErrorModal(dispatch, action, lineupName, leaguePillId)
            }
            is LiveContestEntriesAction.ClickSelection -> {
                // ClickSelection sends the action's pick details together with the state-derived
                // filter, league and start-time context.
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_SELECTION

                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen, eventSubArea = eventSubArea,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                        separatedUnavailableEvents = action.availablePicks.toString(),
                        pickCount = action.gamesLockingInValue.toString(),
                        gameId = action.selectionDirection,
                        subGameId = action.competitionId,
                        selectedCompetitionIds = action.status,
                        status = "selected",
                        selectedLeagueFilters = sportsAbbrevs,
                        pickFilter = pickFilterName,
                        timePeriodTabs = startTime,
                        maxAvailableBalance = action.pickNumber,
                        purchaseAmount = action.mlProbability,
                        gamesLockingInValue = action.pickRelevancy))
            }
            is LiveContestEntriesAction.ClickPickRemoval -> {
                val eventSubArea = EventSubArea.PICK_SELECTOR
                val eventScreen = EventScreen.PICK_REVIEW
                val eventScreenAction = PickSlipReviewEventAction.CLICK_PICK_REMOVAL

                // Unlike most pick-selector clicks, this record draws its filter and competition
                // context from the action, not from the values derived from state above.
                dispatch(EventData(sfdc = "pick_review",
                        eventScreen = eventScreen,
                        eventSubArea = eventSubArea,
                        gameId = action.selectedLeagueFilters,
                        subGameId = action.pickFilter,
                        selectedCompetitionIds = action.selectedCompetitionIds,
                        pickCount = action.pickNumber.toString(),
                        purchaseAmount = action.pickFilterType,
                        eventScreenAction = eventScreenAction,
                        selectedLineupLabel = lineupName,
                        leaguePillId = leaguePillId,
                ))
            }
            is LiveContestEntriesAction.ClickXPrizingSummary -> {
                // ClickXPrizingSummary and ClickGotItPrizingSummary share one helper, which picks
                // the screen action and reads the entry fee by type.
                trackPrizingSummary(dispatch, lineupName, leaguePillId, lineupId, action)
            }
            is LiveContestEntriesAction.ClickGotItPrizingSummary -> {
                trackPrizingSummary(dispatch, lineupName, leaguePillId, lineupId, action)
            }
            is LiveContestEntriesAction.ClickXSubmissionErrorModal -> {
                // Submission-error modal actions go to trackSubmissionErrorModal in three places
                // (X, CTA and load), all with the same arguments.
                trackSubmissionErrorModal(dispatch, action, lineupName, leaguePillId)
            }
            is LiveContestEntriesAction.ClickXContestBreakdownErrorModal -> {
                trackContestBreakdownErrorModal(dispatch, action, lineupName, leaguePillId)
            }
            is LiveContestEntriesAction.ClickCtaSubmissionErrorModal -> {
                trackSubmissionErrorModal(dispatch, action, lineupName, leaguePillId)
            }
            is LiveContestEntriesAction.ClickCtaContestBreakdownErrorModal -> {
                trackContestBreakdownErrorModal(dispatch, action, lineupName, leaguePillId)
            }
            is LiveContestEntriesAction.LoadSubmissionErrorModal -> {
                trackSubmissionErrorModal(dispatch, action, lineupName, leaguePillId)
            }
        }

        // The action is returned unchanged whether or not an event was dispatched for it.
        return@createMiddleware action
    }
}

/**
 * Maps the contest-breakdown error modal actions to events on the CONTEST_BREAKDOWN_ERROR_MODAL
 * screen and sub-area. The when is a statement, so any other LiveContestEntriesAction passed in
 * dispatches nothing. Header and button text always come from the action. Lineup context comes
 * from the parameters, except for the lineup id, which is read from the action.
 */
fun trackContestBreakdownErrorModal(dispatch: (ReduxAction) -> Unit,
                                    action: LiveContestEntriesAction, lineupName: String?,
                                    leaguePillId: Int?) {
    when (action) {
        is LiveContestEntriesAction.LoadContestBreakdownErrorModal -> {
            val eventSubArea = EventSubArea.CONTEST_BREAKDOWN_ERROR_MODAL
            val eventScreen = EventScreen.CONTEST_BREAKDOWN_ERROR_MODAL
            val eventScreenAction = PickSlipReviewEventAction.LOAD_CONTEST_BREAKDOWN_ERROR_MODAL
            dispatch(EventData(sfdc = "pick_review",
                    actionType = ActionType.LOAD,
                    eventScreen = eventScreen, eventSubArea = eventSubArea,
                    eventScreenAction = eventScreenAction,
                    selectedLineupLabel = lineupName,
                    leaguePillId = leaguePillId,
                    selectedLineupId = action.lineupId?.toString(),
                    header = action.header,
                    buttonDescription = action.buttonDescription))
        }
        is LiveContestEntriesAction.ClickXContestBreakdownErrorModal -> {
            val eventSubArea = EventSubArea.CONTEST_BREAKDOWN_ERROR_MODAL
            val eventScreen = EventScreen.CONTEST_BREAKDOWN_ERROR_MODAL
            val eventScreenAction = PickSlipReviewEventAction.CLICK_X_CONTEST_BREAKDOWN_ERROR_MODAL
            dispatch(EventData(sfdc = "pick_review",
                    eventScreen = eventScreen, eventSubArea = eventSubArea,
                    eventScreenAction = eventScreenAction,
                    selectedLineupLabel = lineupName,
                    leaguePillId = leaguePillId,
                    header = action.header,
                    buttonDescription = action.buttonDescription))
        }
        is LiveContestEntriesAction.ClickCtaContestBreakdownErrorModal -> {
            val eventSubArea = EventSubArea.CONTEST_BREAKDOWN_ERROR_MODAL
            val eventScreen = EventScreen.CONTEST_BREAKDOWN_ERROR_MODAL
            val eventScreenAction = PickSlipReviewEventAction.CLICK_CTA_CONTEST_BREAKDOWN_ERROR_MODAL
            dispatch(EventData(sfdc = "pick_review",
                    eventScreen = eventScreen, eventSubArea = eventSubArea,
                    eventScreenAction = eventScreenAction,
                    selectedLineupLabel = lineupName,
                    leaguePillId = leaguePillId,
                    selectedLineupId = action.lineupId.toString(),
                    header = action.header,
                    buttonDescription = action.buttonDescription))
        }
    }
}

/**
 * Builds one shared base record on the payment-selection sub-area of the pick-review screen, then
 * fills in the screen action, CLICK and the entry fee as eventValue for the two prizing-summary
 * clicks. The function always dispatches exactly one event.
 */
fun trackPrizingSummary(dispatch: (ReduxAction) -> Unit, lineupName: String?,
                        leaguePillId: Int?, selectedLineupId: Int?,
                        action: LiveContestEntriesAction) {
    val baseEventData = EventData(sfdc = "pick_review",
            eventSubArea = EventSubArea.PAYMENT_SELECTION,
            eventScreen = EventScreen.PICK_REVIEW,
            selectedLineupLabel = lineupName,
            leaguePillId = leaguePillId,
            selectedLineupId = selectedLineupId?.toString())

    val trackedEvent = when (action) {
        is LiveContestEntriesAction.ClickXPrizingSummary -> {
            baseEventData.copy(
                    eventScreenAction =
                    PickSlipReviewEventAction.CLICK_X_PRIZING_SUMMARY,
                    actionType = ActionType.CLICK,
                    eventValue = action.entryFee)
        }
        is LiveContestEntriesAction.ClickGotItPrizingSummary -> {
            baseEventData.copy(
                    eventScreenAction =
                    PickSlipReviewEventAction.CLICK_GOT_IT_PRIZING_SUMMARY,
                    actionType = ActionType.CLICK,
                    eventValue = action.entryFee)
        }
        else -> {
            // Any other action dispatches the base record as it is, with no screen action, no
            // eventValue and actionType left at its default. Within this file, the middleware
            // calls this function only for the two prizing-summary click actions.
            baseEventData
        }
    }

    dispatch(trackedEvent)
}

/**
 * Maps the submission error modal actions to events on the SUBMISSION_ERROR_MODAL screen and
 * sub-area, passing the action's header and button text through unchanged. Any other
 * LiveContestEntriesAction dispatches nothing.
 */
fun trackSubmissionErrorModal(dispatch: (ReduxAction) -> Unit,
                              action: LiveContestEntriesAction, lineupName: String?,
                              leaguePillId: Int?) {
    when (action) {
        is LiveContestEntriesAction.ClickCtaSubmissionErrorModal -> {
            val eventSubArea = EventSubArea.SUBMISSION_ERROR_MODAL
            val eventScreen = EventScreen.SUBMISSION_ERROR_MODAL
            val eventScreenAction = PickSlipReviewEventAction.CLICK_CTA_SUBMISSION_ERROR_MODAL
            dispatch(EventData(sfdc = "pick_review",
                    eventScreen = eventScreen, eventSubArea = eventSubArea,
                    eventScreenAction = eventScreenAction,
                    selectedLineupLabel = lineupName,
                    leaguePillId = leaguePillId,
                    header = action.header,
                    buttonDescription = action.buttonDescription))
        }
        is LiveContestEntriesAction.ClickXSubmissionErrorModal -> {
            val eventSubArea = EventSubArea.SUBMISSION_ERROR_MODAL
            val eventScreen = EventScreen.SUBMISSION_ERROR_MODAL
            val eventScreenAction = PickSlipReviewEventAction.CLICK_X_SUBMISSION_ERROR_MODAL
            dispatch(EventData(sfdc = "pick_review",
                    actionType = ActionType.CLICK,
                    eventScreen = eventScreen, eventSubArea = eventSubArea,
                    eventScreenAction = eventScreenAction,
                    selectedLineupLabel = lineupName,
                    leaguePillId = leaguePillId,
                    header = action.header,
                    buttonDescription = action.buttonDescription))
        }
        is LiveContestEntriesAction.LoadSubmissionErrorModal -> {
            val eventSubArea = EventSubArea.SUBMISSION_ERROR_MODAL
            val eventScreen = EventScreen.SUBMISSION_ERROR_MODAL
            val eventScreenAction = PickSlipReviewEventAction.LOAD_SUBMISSION_ERROR_MODAL
            dispatch(EventData(sfdc = "pick_review",
                    actionType = ActionType.LOAD,
                    eventScreen = eventScreen, eventSubArea = eventSubArea,
                    eventScreenAction = eventScreenAction,
                    selectedLineupLabel = lineupName,
                    leaguePillId = leaguePillId,
                    selectedLineupId = action.lineupId.toString(),
                    header = action.header,
                    buttonDescription = action.buttonDescription))
        }
    }
}
