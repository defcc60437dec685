/*
 * Turns My Picks Redux actions into analytics EventData actions and dispatches them back through
 * the same store. The middleware reads MyPicksState once before passing the action on with next,
 * and sends a load event from that earlier snapshot. After next returns, it reads the state again
 * for each section and matches the action against groups of LineupAction types. Most click events
 * carry the same context: the tab name with a capital first letter, a sub area usually taken from
 * the tab by selectedTabSubArea, and the selected pill's label and number. trackPrizingEvents and
 * trackVoidPolicyEvents read the state themselves. trackFilterEvent, trackSortEvent and
 * trackContestBreakdownEvent take their context as arguments and check the action against the
 * trigger with casts.
 */
package com.jalvolia.minotia.mypicks.tracking.middleware

import com.jalvolia.minotia.mypicks.tracking.PickSlipLabels
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.tracking.MyPicksEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.jalvolia.minotia.mypicks.redux.actions.MyPicksFetched
import com.jalvolia.minotia.mypicks.redux.actions.MyPicksLoaded
import com.jalvolia.minotia.mypicks.redux.actions.MyPicksRefreshed
import java.util.Locale
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.LineupAction

/**
 * Emits analytics for the My Picks screen.
 */
fun createMyPicksTrackingMiddleware(): (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware { store, next, action ->
        // ---------- Load
        val current = store.state as MyPicksState
        // The store is typed Store<Any>, so the cast just above throws ClassCastException for any
        // other state type, and it does so before next runs. previous is the same snapshot as
        // current. Both were read before the action went down the chain, so every field taken from
        // previous describes the screen as it was before this action was applied.
        val previous = current
        // Pill label from the pre-action snapshot, reused by the load event and by the last when
        // block of the middleware.
        val previousPillLabel = PickSlipLabels.labelFor(previous.selectedPillId, previous.pills)
        // Number of the selected pill, or null when the pills lookup yields null for
        // selectedPillId.
        val previousPillIdentifier =
            previous.pills[previous.selectedPillId]?.number
        // Turns the enum name into display form. Locale.ROOT keeps the lowercase step independent
        // of the device language, and then the first character is uppercased, so UPCOMING becomes
        // "Upcoming". Each section below repeats the same conversion.
        val previousMyPicksTab = previous.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }

        // Only these three load-type actions produce the load event. It is dispatched before
        // next(action), so it goes out before the load action itself is handed on, and it carries
        // the tab and pill as they stood before this action.
        if (
            action is MyPicksLoaded ||
            action is MyPicksFetched ||
            action is MyPicksRefreshed
        ) {
            // The load event uses ActionType.LOAD and passes no subArea, unlike every click event
            // below.
            store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.LOAD_MY_PICKS,
                    actionType = ActionType.LOAD,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    myPicksTab = previousMyPicksTab,
                    pillId = previousPillLabel,
                    pillIdentifier = previousPillIdentifier,
                ),
            )
        }

        // ---------- Sport pill, filter icon, new filter option
        next(action)
        // Read after next(action) returns, so the filter, sort and later sections see whatever the
        // rest of the chain did with this action.
        val afterState = store.state as MyPicksState
        val afterMyPicksTab = afterState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val afterPillLabel = PickSlipLabels.labelFor(afterState.selectedPillId, afterState.pills)
        val afterPillIdentifier = afterState.pills[afterState.selectedPillId]?.number

        // SportPill, FilterIcon and FilterTrackingPair all go to trackFilterEvent. The trigger
        // passed here decides which cast and which pair of filter strings that function uses, so
        // each branch's action type and trigger must stay matched or the cast there throws.
        when (action) {
            is LineupAction.SportPill -> trackFilterEvent(
                afterState.tab,
                MyPicksEventAction.CLICK_SPORT_PILL,
                afterPillIdentifier,
                afterPillLabel,
                afterState.lineupFilter,
                afterMyPicksTab,
                action,
                store.dispatch,
            )
            is LineupAction.FilterIcon -> trackFilterEvent(
                afterState.tab,
                MyPicksEventAction.CLICK_FILTER_ICON,
                afterPillIdentifier,
                afterPillLabel,
                afterState.lineupFilter,
                afterMyPicksTab,
                action,
                store.dispatch,
            )
            is LineupAction.FilterTrackingPair -> trackFilterEvent(
                afterState.tab,
                MyPicksEventAction.CLICK_NEW_FILTER_OPTION,
                afterPillIdentifier,
                afterPillLabel,
                afterState.lineupFilter,
                afterMyPicksTab,
                action,
                store.dispatch,
            )
            else -> Unit
        }

        // ---------- Sort
        val sortState = store.state as MyPicksState
        // Each section reads store.state again rather than reusing afterState; by this point a
        // filter event may already have been dispatched through the store.
        val sortMyPicksTab = sortState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val sortPillLabel = PickSlipLabels.labelFor(sortState.selectedPillId, sortState.pills)
        val sortPillIdentifier = sortState.pills[sortState.selectedPillId]?.number

        // Sort taps go to trackSortEvent with CLICK_SORT or CLICK_NEW_SORT. As with filters, the
        // trigger must match the action type, because that function casts on it.
        when (action) {
            is LineupAction.SortClick -> trackSortEvent(
                sortState.tab,
                MyPicksEventAction.CLICK_SORT,
                sortPillIdentifier,
                sortPillLabel,
                sortState.lineupFilter,
                sortMyPicksTab,
                action,
                store.dispatch,
            )
            is LineupAction.NewSort -> trackSortEvent(
                sortState.tab,
                MyPicksEventAction.CLICK_NEW_SORT,
                sortPillIdentifier,
                sortPillLabel,
                sortState.lineupFilter,
                sortMyPicksTab,
                action,
                store.dispatch,
            )
            else -> Unit
        }

        // ---------- Contest breakdown info / dismiss
        val breakdownState = store.state as MyPicksState
        val breakdownMyPicksTab = breakdownState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val breakdownPillLabel = PickSlipLabels.labelFor(breakdownState.selectedPillId, breakdownState.pills)
        val breakdownPillIdentifier = breakdownState.pills[breakdownState.selectedPillId]?.number

        // Five action types map here to trackContestBreakdownEvent. TotalContests is handled in
        // this block, not in the later total contests block, and it is the only one whose value
        // and label reach the event. The four breakdown modal actions always send numberOfHits "0"
        // and a null lineupId.
        when (action) {
            is LineupAction.ContestBreakdownInfo ->
                trackContestBreakdownEvent(
                    store.dispatch,
                    breakdownState.tab,
                    breakdownPillLabel,
                    breakdownPillIdentifier,
                    MyPicksEventAction.CLICK_INFO_ICON_CONTEST_BREAKDOWN,
                    action,
                    breakdownMyPicksTab,
                )
            is LineupAction.ContestBreakdownGotIt ->
                trackContestBreakdownEvent(
                    store.dispatch,
                    breakdownState.tab,
                    breakdownPillLabel,
                    breakdownPillIdentifier,
                    MyPicksEventAction.CLICK_GOT_IT_CONTEST_BREAKDOWN,
                    action,
                    breakdownMyPicksTab,
                )
            is LineupAction.ContestBreakdownClose ->
                trackContestBreakdownEvent(
                    store.dispatch,
                    breakdownState.tab,
                    breakdownPillLabel,
                    breakdownPillIdentifier,
                    MyPicksEventAction.CLICK_CLOSE_CONTEST_BREAKDOWN,
                    action,
                    breakdownMyPicksTab,
                )
            is LineupAction.ContestBreakdownDismiss ->
                trackContestBreakdownEvent(
                    store.dispatch,
                    breakdownState.tab,
                    breakdownPillLabel,
                    breakdownPillIdentifier,
                    MyPicksEventAction.CLICK_DISMISS_CONTEST_BREAKDOWN,
                    action,
                    breakdownMyPicksTab,
                )
            is LineupAction.TotalContests ->
                trackContestBreakdownEvent(
                    store.dispatch,
                    breakdownState.tab,
                    breakdownPillLabel,
                    breakdownPillIdentifier,
                    MyPicksEventAction.CLICK_TOTAL_CONTESTS,
                    action,
                    breakdownMyPicksTab,
                )
            else -> Unit
        }

        // ---------- Prizing
        trackPrizingEvents(action, store)

        // ---------- Total contests
        val totalContestsState = store.state as MyPicksState
        // Read again because trackPrizingEvents, called just above, may have dispatched a prizing
        // event through the same store.
        val totalContestsMyPicksTab =
            totalContestsState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val totalContestsPillLabel =
            PickSlipLabels.labelFor(totalContestsState.selectedPillId, totalContestsState.pills)
        val totalContestsPillIdentifier = totalContestsState.pills[totalContestsState.selectedPillId]?.number

        // Each of these four types maps to a fixed trigger with sub area TOTAL_CONTESTS.
        // value?.toString() leaves numberOfHits null when value is null, whereas a "${...}"
        // template, as used in other sections, would write the text "null". WithdrawInfoIcon sends
        // a fixed "0" and no contest or lineup fields.
        when (action) {
            is LineupAction.BackFromTotalContests -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_BACK_FROM_TOTAL_CONTEST,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = EventSubArea.TOTAL_CONTESTS,
                    myPicksTab = totalContestsMyPicksTab,
                    pillId = totalContestsPillLabel,
                    pillIdentifier = totalContestsPillIdentifier,
                    numberOfHits = action.value?.toString(),
                    contestName = action.detail,
                    lineupId = action.label,
                ),
            )
            is LineupAction.ContestClick -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_CONTEST,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = EventSubArea.TOTAL_CONTESTS,
                    myPicksTab = totalContestsMyPicksTab,
                    pillId = totalContestsPillLabel,
                    pillIdentifier = totalContestsPillIdentifier,
                    numberOfHits = action.value?.toString(),
                    contestName = action.detail,
                    lineupId = action.label,
                ),
            )
            is LineupAction.EntriesClick -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_ENTRIES,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = EventSubArea.TOTAL_CONTESTS,
                    myPicksTab = totalContestsMyPicksTab,
                    pillId = totalContestsPillLabel,
                    pillIdentifier = totalContestsPillIdentifier,
                    numberOfHits = action.value?.toString(),
                    contestName = action.detail,
                    lineupId = action.label,
                ),
            )
            is LineupAction.WithdrawInfoIcon -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_WITHDRAW_INFO_ICON,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = EventSubArea.TOTAL_CONTESTS,
                    myPicksTab = totalContestsMyPicksTab,
                    pillId = totalContestsPillLabel,
                    pillIdentifier = totalContestsPillIdentifier,
                    numberOfHits = "0",
                ),
            )
            else -> Unit
        }

        // ---------- Search
        val searchState = store.state as MyPicksState
        val searchMyPicksTab = searchState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val searchPillLabel = PickSlipLabels.labelFor(searchState.selectedPillId, searchState.pills)
        val searchPillIdentifier = searchState.pills[searchState.selectedPillId]?.number

        // SearchIcon takes its sub area from the tab and sends the state's lineupFilter.
        // PlayerSearch uses the fixed SEARCH sub area and packs its payload into EventData fields
        // named for other data: value into entryNumber, the players list into numberOfHits, extra
        // into playerName, searchText into lineupFilter and the filters list into lineupId. Lists
        // are joined as "[a,b]", and an empty list gives "[]".
        when (action) {
            is LineupAction.SearchIcon -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_SEARCH_ICON,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(searchState.tab),
                    pillId = searchPillLabel,
                    pillIdentifier = searchPillIdentifier,
                    myPicksTab = searchMyPicksTab,
                    lineupFilter = searchState.lineupFilter,
                ),
            )
            is LineupAction.PlayerSearch -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_PLAYER_SEARCH,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = EventSubArea.SEARCH,
                    myPicksTab = searchMyPicksTab,
                    pillId = searchPillLabel,
                    pillIdentifier = searchPillIdentifier,
                    entryNumber = "${action.value}",
                    numberOfHits = action.players.joinToString(",", prefix = "[", postfix = "]"),
                    playerName = action.extra,
                    lineupFilter = action.searchText,
                    lineupId = action.filters.joinToString(",", prefix = "[", postfix = "]"),
                ),
            )
            else -> Unit
        }

        // ---------- Payout pending / exit pending (live lineups)
        val payoutState = store.state as MyPicksState
        val payoutMyPicksTab = payoutState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val payoutPillLabel = PickSlipLabels.labelFor(payoutState.selectedPillId, payoutState.pills)
        val payoutPillIdentifier = payoutState.pills[payoutState.selectedPillId]?.number

        // Both payout actions always report the LIVE_LINEUPS sub area, whatever tab is selected.
        // value is written through a string template, so a null value would appear as the text
        // "null"; label becomes lineupId.
        when (action) {
            is LineupAction.PayoutPendingInfoIcon ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_PAYOUT_PENDING_INFO_ICON,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = EventSubArea.LIVE_LINEUPS,
                        myPicksTab = payoutMyPicksTab,
                        pillId = payoutPillLabel,
                        pillIdentifier = payoutPillIdentifier,
                        numberOfHits = "${action.value}",
                        lineupId = action.label,
                    ),
                )
            is LineupAction.ExitPayoutPending ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_EXIT_PAYOUT_PENDING,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = EventSubArea.LIVE_LINEUPS,
                        myPicksTab = payoutMyPicksTab,
                        pillId = payoutPillLabel,
                        pillIdentifier = payoutPillIdentifier,
                        numberOfHits = "${action.value}",
                        lineupId = action.label,
                    ),
                )
            else -> Unit
        }

        // ---------- What's this (incl. bonus)
        val whatsThisState = store.state as MyPicksState
        val whatsThisMyPicksTab = whatsThisState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val whatsThisPillLabel = PickSlipLabels.labelFor(whatsThisState.selectedPillId, whatsThisState.pills)
        val whatsThisPillIdentifier = whatsThisState.pills[whatsThisState.selectedPillId]?.number
        // Unlike selectedTabSubArea, this gives RECENT its own sub area and sends both UPCOMING
        // and LIVE to LIVE_LINEUPS. For example, a WhatsThis tap on the Upcoming tab reports
        // LIVE_LINEUPS with myPicksTab "Upcoming".
        val layoutSubAreaWhatsThis = when (whatsThisState.tab) {
            MyPicksTab.RECENT -> EventSubArea.RECENT_LINEUPS
            else -> EventSubArea.LIVE_LINEUPS
        }
        // Neither what's-this action puts anything from the action into the event; numberOfHits is
        // the fixed "0".
        when (action) {
            is LineupAction.WhatsThis -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_WHATS_THIS,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = layoutSubAreaWhatsThis,
                    myPicksTab = whatsThisMyPicksTab,
                    pillId = whatsThisPillLabel,
                    pillIdentifier = whatsThisPillIdentifier,
                    numberOfHits = "0",
                ),
            )
            is LineupAction.ExitWhatsThisBonus -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_EXIT_WHATS_THIS_BONUS,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = layoutSubAreaWhatsThis,
                    myPicksTab = whatsThisMyPicksTab,
                    pillId = whatsThisPillLabel,
                    pillIdentifier = whatsThisPillIdentifier,
                    numberOfHits = "0",
                ),
            )
            else -> Unit
        }

        // ---------- Expand / collapse lineup cell
        val lineupCellState = store.state as MyPicksState
        val lineupCellMyPicksTab = lineupCellState.tab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val lineupCellPillLabel = PickSlipLabels.labelFor(lineupCellState.selectedPillId, lineupCellState.pills)
        val lineupCellPillIdentifier = lineupCellState.pills[lineupCellState.selectedPillId]?.number

        // Expand and collapse differ only in the trigger. Both send the action's value as
        // numberOfHits, its label as lineupId, and the state's lineupFilter, with the sub area
        // taken from the tab.
        when (action) {
            is LineupAction.ExpandLineupCell -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_EXPAND_LINEUP_CELL,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(lineupCellState.tab),
                    myPicksTab = lineupCellMyPicksTab,
                    pillId = lineupCellPillLabel,
                    pillIdentifier = lineupCellPillIdentifier,
                    numberOfHits = "${action.value}",
                    lineupFilter = lineupCellState.lineupFilter,
                    lineupId = action.label,
                ),
            )
            is LineupAction.CollapseLineupCell -> store.dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_COLLAPSE_LINEUP_CELL,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(lineupCellState.tab),
                    myPicksTab = lineupCellMyPicksTab,
                    pillId = lineupCellPillLabel,
                    pillIdentifier = lineupCellPillIdentifier,
                    numberOfHits = "${action.value}",
                    lineupFilter = lineupCellState.lineupFilter,
                    lineupId = action.label,
                ),
            )
            else -> Unit
        }

        // ---------- Void-policy, contest bonus and prizing summary
        trackVoidPolicyEvents(action, store)

        // ---------- Information icon, tab-switch, attention, lineup, reuse picks
        val previousMyPicksTabName = previousMyPicksTab
        // Unlike the sections above, this block uses the snapshot taken before next(action). For
        // TabSwitch the trigger follows the target tab in action.value, while myPicksTab, subArea,
        // pill and lineupFilter describe the screen shown when the tap happened. Tapping Live
        // while on Upcoming sends CLICK_LIVE with "Upcoming" and UPCOMING_LINEUPS. Lineup always
        // sends myPicksTab "Live" with LIVE_LINEUPS, and ExitPickDetails always sends
        // LIVE_LINEUPS.
        when (action) {
            is LineupAction.InformationIcon ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_INFORMATION_ICON,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = selectedTabSubArea(previous.tab),
                        myPicksTab = previousMyPicksTabName,
                        pillId = previousPillLabel,
                        pillIdentifier = previousPillIdentifier,
                        lineupFilter = previous.lineupFilter,
                    ),
                )
            is LineupAction.TabSwitch ->
                store.dispatch(
                    EventData(
                        triggerAction = when (action.value) {
                            // This when over action.value has no else, so it must cover every
                            // MyPicksTab value; a new tab stops compilation here until a trigger
                            // is chosen for it.
                            MyPicksTab.UPCOMING -> MyPicksEventAction.CLICK_UPCOMING
                            MyPicksTab.LIVE -> MyPicksEventAction.CLICK_LIVE
                            MyPicksTab.RECENT -> MyPicksEventAction.CLICK_RECENT
                        },
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = selectedTabSubArea(previous.tab),
                        myPicksTab = previousMyPicksTabName,
                        pillId = previousPillLabel,
                        pillIdentifier = previousPillIdentifier,
                        lineupFilter = previous.lineupFilter,
                    ),
                )
            is LineupAction.AttentionNeededInfoIcon ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_ATTENTION_NEEDED_INFO_ICON,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = selectedTabSubArea(previous.tab),
                        myPicksTab = previousMyPicksTabName,
                        pillId = previousPillLabel,
                        pillIdentifier = previousPillIdentifier,
                        numberOfHits = "0",
                    ),
                )
            is LineupAction.Lineup ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_LINEUP,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = EventSubArea.LIVE_LINEUPS,
                        myPicksTab = "Live",
                        pillId = previousPillLabel,
                        pillIdentifier = previousPillIdentifier,
                        lineupId = action.value,
                    ),
                )
            is LineupAction.ExitPickDetails ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_EXIT_PICK_DETAILS,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = EventSubArea.LIVE_LINEUPS,
                        myPicksTab = previousMyPicksTabName,
                        pillId = previousPillLabel,
                        pillIdentifier = previousPillIdentifier,
                    ),
                )
            is LineupAction.ReusePicks ->
                store.dispatch(
                    EventData(
                        triggerAction = MyPicksEventAction.CLICK_REUSE_PICKS,
                        actionType = ActionType.CLICK,
                        screenName = EventScreen.MY_PICKS,
                        siteSection = "my_picks",
                        subArea = when (previous.tab) {
                            // ReusePicks sends no myPicksTab. Its sub area is UPCOMING_LINEUPS for
                            // Upcoming and LIVE_LINEUPS for both Live and Recent, so Recent is not
                            // kept apart here the way selectedTabSubArea keeps it. action.count
                            // goes to numberOfHits and action.value to lineupId.
                            MyPicksTab.UPCOMING -> EventSubArea.UPCOMING_LINEUPS
                            MyPicksTab.LIVE, MyPicksTab.RECENT -> EventSubArea.LIVE_LINEUPS
                        },
                        pillId = previousPillLabel,
                        pillIdentifier = previousPillIdentifier,
                        numberOfHits = "${action.count}",
                        lineupId = action.value,
                    ),
                )
            else -> Unit
        }

        // The lambda's last expression, the original action, becomes its result. Every event above
        // has already been dispatched when it is returned.
        action
    }

/**
 * Builds the filter description for one tab from only the flag that applies there, ignoring the
 * other. On RECENT with prevInjured false and prevWinning true it returns "filterByWinningToggled:
 * true". On LIVE with the same arguments it returns "filterByInjuredPlayersToggled: false". The
 * when has no else, so every tab must be listed.
 */
fun filterLabel(tab: MyPicksTab, prevInjured: Boolean, prevWinning: Boolean): String =
    when (tab) {
        MyPicksTab.UPCOMING, MyPicksTab.LIVE -> "filterByInjuredPlayersToggled: $prevInjured"
        MyPicksTab.RECENT -> "filterByWinningToggled: $prevWinning"
    }

/**
 * Maps each tab to the sub area of the matching name and is used by most click events. Because
 * there is no else branch, adding a MyPicksTab value breaks compilation here until it is mapped.
 */
fun selectedTabSubArea(tab: MyPicksTab): EventSubArea =
    when (tab) {
        MyPicksTab.UPCOMING -> EventSubArea.UPCOMING_LINEUPS
        MyPicksTab.LIVE -> EventSubArea.LIVE_LINEUPS
        MyPicksTab.RECENT -> EventSubArea.RECENT_LINEUPS
    }

/**
 * Called from the middleware after the lineup cell block, so the state it reads already reflects
 * next(action). It handles the void policy actions plus contest bonus and prizing summary taps,
 * and every sub area comes from the current tab. VoidPolicyInfoPrizingDetail sends the same
 * trigger as VoidPolicyInfoPrizing; only its extra entryNumber and playerName fields set it apart.
 */
fun trackVoidPolicyEvents(action: ReduxAction, store: Store<Any>) {
    // Same cast as in the middleware: a state of any other type throws ClassCastException here.
    val state = store.state as MyPicksState
    val selectedTab = state.tab
    val myPicksTab = selectedTab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
    // The pill label and number are computed up front, but only some branches send them. The void
    // policy link, close and dismiss events carry just the tab and sub area.
    val pillLabel = PickSlipLabels.labelFor(state.selectedPillId, state.pills)
    // For the contest bonus actions, numberOfHits comes from extraValue and lineupId from value.
    // Most other actions in this file use label for lineupId instead.
    val pillIdentifier = state.pills[state.selectedPillId]?.number
    val dispatch = store.dispatch

    // ---------- Void-policy on prizing / player
    when (action) {
        is LineupAction.VoidPolicyInfoPrizing ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_VOID_POLICY_INFO_ICON_PRIZING,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    numberOfHits = "${action.value}",
                    lineupId = action.label,
                ),
            )
        is LineupAction.VoidPolicyLinkPrizing ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_LINK_VOID_POLICY_PRIZING,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                ),
            )
        is LineupAction.VoidPolicyClosePrizing ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_CLOSE_VOID_POLICY_INFO_ICON_PRIZING,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                ),
            )
        is LineupAction.VoidPolicyDismissPrizing ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_DISMISS_VOID_POLICY_INFO_ICON_PRIZING,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                ),
            )
        is LineupAction.VoidPolicyInfoPrizingDetail ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_VOID_POLICY_INFO_ICON_PRIZING,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    entryNumber = "${action.extraValue}",
                    numberOfHits = "${action.value}",
                    playerName = action.extra,
                    lineupId = action.label,
                ),
            )
        is LineupAction.VoidPolicyLinkPlayer ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_LINK_VOID_POLICY_PLAYER,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                ),
            )
        is LineupAction.VoidPolicyClosePlayer ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_CLOSE_VOID_POLICY_INFO_ICON_PLAYER,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                ),
            )
        is LineupAction.VoidPolicyDismissPlayer ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_DISMISS_VOID_POLICY_INFO_ICON_PLAYER,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                ),
            )
        is LineupAction.ContestBonus ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_CONTEST_BONUS,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    numberOfHits = "${action.extraValue}",
                    lineupId = action.value,
                ),
            )
        is LineupAction.ContestBonusModalClose ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_X_CONTEST_BONUS_MODAL,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    numberOfHits = "${action.extraValue}",
                    lineupId = action.value,
                ),
            )
        is LineupAction.ContestBonusModalGotIt ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_GOT_IT_CONTEST_BONUS_MODAL,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    numberOfHits = "${action.extraValue}",
                    lineupId = action.value,
                ),
            )
        is LineupAction.PrizingSummary ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_PRIZING_SUMMARY,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    lineupId = action.value,
                ),
            )
        is LineupAction.PrizingSummaryClose ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_X_PRIZING_SUMMARY,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    lineupId = action.value,
                ),
            )
        is LineupAction.PrizingSummaryGotIt ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_GOT_IT_PRIZING_SUMMARY,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = selectedTabSubArea(selectedTab),
                    myPicksTab = myPicksTab,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    lineupId = action.value,
                ),
            )
        else -> Unit
    }
}

/**
 * Called from the middleware after the contest breakdown block, with the state read after
 * next(action). Most branches go through the local prizingEvent helper. LearnMorePrizing builds
 * its EventData directly, leaves out myPicksTab and always uses LIVE_LINEUPS.
 */
fun trackPrizingEvents(action: ReduxAction, store: Store<Any>) {
    val state = store.state as MyPicksState
    val selectedTab = state.tab
    val myPicksTab = selectedTab.name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
    val pillLabel = PickSlipLabels.labelFor(state.selectedPillId, state.pills)
    val pillIdentifier = state.pills[state.selectedPillId]?.number
    // prizingEvent, defined below, closes over myPicksTab, pillLabel and pillIdentifier, so every
    // event it builds uses the state as read at the start of this call. Its value becomes
    // numberOfHits and its label becomes lineupId, and selectedFilter defaults to null.
    val dispatch = store.dispatch

    // ---------- Prizing and payout
    fun prizingEvent(
        eventAction: MyPicksEventAction,
        subArea: EventSubArea,
        value: String?,
        label: String?,
        selectedFilter: String? = null,
    ): EventData = EventData(
        triggerAction = eventAction,
        actionType = ActionType.CLICK,
        screenName = EventScreen.MY_PICKS,
        siteSection = "my_picks",
        subArea = subArea,
        myPicksTab = myPicksTab,
        pillId = pillLabel,
        pillIdentifier = pillIdentifier,
        numberOfHits = value,
        lineupId = label,
        selectedFilter = selectedFilter,
    )

    // Only the three minimum payout actions pass action.detail as selectedFilter.
    // ExitPrizingPending, PrizingPendingInfoIcon and LearnMorePrizing use the fixed LIVE_LINEUPS
    // sub area, and the rest take it from the tab.
    when (action) {
        is LineupAction.PrizingInfoIcon ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_INFO_ICON_PRIZING,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.MinimumPayout ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_MINIMUM_PAYOUT,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
                selectedFilter = action.detail,
            ))
        is LineupAction.MinimumPayoutGotIt ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_GOT_IT_MINIMUM_PAYOUT_MODAL,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
                selectedFilter = action.detail,
            ))
        is LineupAction.MinimumPayoutClose ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_X_MINIMUM_PAYOUT_MODAL,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
                selectedFilter = action.detail,
            ))
        is LineupAction.ExtraPrizePending ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_EXTRA_PRIZE_PENDING,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.AdditionalContestPrizesGotIt ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_GOT_IT_ADDITIONAL_CONTEST_PRIZES_MODAL,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.AdditionalContestPrizesClose ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_X_ADDITIONAL_CONTEST_PRIZES_MODAL,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.PayoutTrackerInfo ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_PAYOUT_TRACKER_INFO,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.PayoutTrackerInfoGotIt ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_GOT_IT_PAYOUT_TRACKER_INFO_MODAL,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.PayoutTrackerInfoClose ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_X_PAYOUT_TRACKER_INFO_MODAL,
                subArea = selectedTabSubArea(selectedTab),
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.ExitPrizingPending ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_EXIT_PRIZING_PENDING,
                subArea = EventSubArea.LIVE_LINEUPS,
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.PrizingRangeInfoIcon ->
            dispatch(prizingEvent(
                eventAction = if (selectedTab == MyPicksTab.RECENT) {
                    // On RECENT this icon reports the final-prizing trigger; on UPCOMING and
                    // LIVE it reports the estimated-range trigger.
                    MyPicksEventAction.CLICK_FINAL_PRIZING_INFO_ICON
                } else {
                    MyPicksEventAction.CLICK_ESTIMATED_PRIZING_RANGE_INFO_ICON
                },
                subArea = selectedTabSubArea(selectedTab),
                value = "0",
                label = null,
            ))
        is LineupAction.ExitPrizing ->
            dispatch(prizingEvent(
                eventAction = if (selectedTab == MyPicksTab.RECENT) {
                    // The mapping here follows the info icon above: RECENT gives the
                    // exit-final trigger, and every other tab gives the average-range trigger.
                    MyPicksEventAction.CLICK_EXIT_FINAL_PRIZING
                } else {
                    // Like the range info icon, ExitPrizing reports the fixed "0" as numberOfHits
                    // and a null lineupId, whatever the action carries.
                    MyPicksEventAction.CLICK_EXIT_AVERAGE_PRIZING_RANGE
                },
                subArea = selectedTabSubArea(selectedTab),
                value = "0",
                label = null,
            ))
        is LineupAction.PrizingPendingInfoIcon ->
            dispatch(prizingEvent(
                eventAction = MyPicksEventAction.CLICK_PRIZING_PENDING_INFO_ICON,
                subArea = EventSubArea.LIVE_LINEUPS,
                value = "${action.value}",
                label = action.label,
            ))
        is LineupAction.LearnMorePrizing ->
            dispatch(
                EventData(
                    triggerAction = MyPicksEventAction.CLICK_LEARN_MORE_ABOUT_PRIZING,
                    actionType = ActionType.CLICK,
                    screenName = EventScreen.MY_PICKS,
                    siteSection = "my_picks",
                    subArea = EventSubArea.LIVE_LINEUPS,
                    pillId = pillLabel,
                    pillIdentifier = pillIdentifier,
                    numberOfHits = "0",
                ),
            )
        else -> Unit
    }
}

/**
 * Sends one contest breakdown event. The trigger chooses the branch, and each branch casts action
 * to the type the middleware pairs with that trigger, so a mismatched pair throws
 * ClassCastException. The parameter order differs from trackFilterEvent and trackSortEvent:
 * dispatch comes first, and pillLabel comes before pillIdentifier.
 */
fun trackContestBreakdownEvent(
    dispatch: (ReduxAction) -> Unit,
    selectedMyPicksTab: MyPicksTab,
    pillLabel: String?,
    pillIdentifier: Int?,
    eventAction: MyPicksEventAction,
    action: LineupAction,
    currentTab: String?,
) {
    // value and label are 0 and null for the four modal triggers. Any other trigger falls to the
    // else branch, which assumes a TotalContests action. For example, TotalContests with value 3
    // gives numberOfHits "3" and its label as lineupId.
    val (value: Int, label: String?) = when (eventAction) {
        MyPicksEventAction.CLICK_INFO_ICON_CONTEST_BREAKDOWN -> {
            // The result of this cast is not used; it only checks that the action has the type
            // expected for the trigger.
            action as LineupAction.ContestBreakdownInfo
            Pair(0, null)
        }
        MyPicksEventAction.CLICK_GOT_IT_CONTEST_BREAKDOWN -> {
            action as LineupAction.ContestBreakdownGotIt
            Pair(0, null)
        }
        MyPicksEventAction.CLICK_CLOSE_CONTEST_BREAKDOWN -> {
            action as LineupAction.ContestBreakdownClose
            Pair(0, null)
        }
        MyPicksEventAction.CLICK_DISMISS_CONTEST_BREAKDOWN -> {
            action as LineupAction.ContestBreakdownDismiss
            Pair(0, null)
        }
        else -> {
            // Reached for CLICK_TOTAL_CONTESTS and for any trigger not listed above. The smart
            // cast lets the next line read value and label.
            action as LineupAction.TotalContests
            Pair(action.value, action.label)
        }
    }
    dispatch(
        EventData(
            triggerAction = eventAction,
            actionType = ActionType.CLICK,
            screenName = EventScreen.MY_PICKS,
            siteSection = "my_picks",
            subArea = selectedTabSubArea(selectedMyPicksTab),
            myPicksTab = currentTab,
            pillId = pillLabel,
            pillIdentifier = pillIdentifier,
            numberOfHits = value.toString(),
            lineupId = label,
        ),
    )
}

/**
 * Sends one filter event; the trigger picks how previousFilter and selectedFilter are built and
 * which type action is cast to. The middleware pairs CLICK_SPORT_PILL with SportPill,
 * CLICK_FILTER_ICON with FilterIcon and CLICK_NEW_FILTER_OPTION with FilterTrackingPair.
 * currentTab is non-null here, unlike in the sort and breakdown helpers.
 */
fun trackFilterEvent(
    selectedMyPicksTab: MyPicksTab,
    eventAction: MyPicksEventAction,
    pillIdentifier: Int?,
    pillLabel: String?,
    lineupFilter: String?,
    currentTab: String,
    action: LineupAction,
    dispatch: (ReduxAction) -> Unit,
) {
    // For SportPill, previousFilter is action.sport and selectedFilter is action.label. For
    // FilterIcon, previousFilter describes the flags the action carries and selectedFilter is
    // null. For example, FilterIcon on RECENT with winning true gives "filterByWinningToggled:
    // true".
    val (previousFilter: String?, selectedFilter: String?) = when (eventAction) {
        MyPicksEventAction.CLICK_SPORT_PILL -> {
            action as LineupAction.SportPill
            Pair(action.sport, action.label)
        }
        MyPicksEventAction.CLICK_FILTER_ICON -> {
            action as LineupAction.FilterIcon
            Pair(filterLabel(selectedMyPicksTab, action.injured, action.winning), null)
        }
        else -> {
            // Any trigger other than the two above lands here. Example on LIVE: previous.injured
            // false and current.injured true give previousFilter "filterByInjuredPlayersToggled:
            // false" and selectedFilter "filterByInjuredPlayersToggled: true".
            action as LineupAction.FilterTrackingPair
            // previousFilter holds the old flags and selectedFilter the new flags. For each,
            // filterLabel uses only the flag that belongs to the tab: injured on UPCOMING or
            // LIVE, winning on RECENT.
            Pair(
                filterLabel(selectedMyPicksTab, action.previous.injured, action.previous.winning),
                filterLabel(selectedMyPicksTab, action.current.injured, action.current.winning),
            )
        }
    }
    // lineupFilter is the state's filter value, passed in by the middleware, and is sent alongside
    // the two computed strings.
    dispatch(
        EventData(
            triggerAction = eventAction,
            actionType = ActionType.CLICK,
            screenName = EventScreen.MY_PICKS,
            siteSection = "my_picks",
            subArea = selectedTabSubArea(selectedMyPicksTab),
            myPicksTab = currentTab,
            pillId = pillLabel,
            pillIdentifier = pillIdentifier,
            lineupFilter = lineupFilter,
            previousFilter = previousFilter,
            selectedFilter = selectedFilter,
        ),
    )
}

/**
 * Sends one sort event and writes each sort as the sortBy enum name, a colon and a space, then the
 * sortOrder enum name. The middleware passes CLICK_SORT with SortClick and CLICK_NEW_SORT with
 * NewSort, and the casts below throw if these are mismatched.
 */
fun trackSortEvent(
    selectedMyPicksTab: MyPicksTab,
    eventAction: MyPicksEventAction,
    pillIdentifier: Int?,
    pillLabel: String?,
    lineupFilter: String?,
    currentTab: String?,
    action: LineupAction,
    dispatch: (ReduxAction) -> Unit,
) {
    // CLICK_SORT reports only the current sort in previousFilter, with a null selectedFilter.
    // CLICK_NEW_SORT reports the old sort, then the new one. Any other trigger skips the casts and
    // still dispatches.
    val (previousFilter: String, selectedFilter: String?) = when (eventAction) {
        MyPicksEventAction.CLICK_SORT -> {
            action as LineupAction.SortClick
            Pair("${action.sortBy.name}: ${action.sortOrder.name}", null)
        }
        MyPicksEventAction.CLICK_NEW_SORT -> {
            action as LineupAction.NewSort
            // Old sort first, new sort second. For example, if sortBy is named A with order B and
            // the new values are C and D, the pair is "A: B" and "C: D".
            Pair(
                "${action.sortBy.name}: ${action.sortOrder.name}",
                "${action.newSortBy.name}: ${action.newSortOrder.name}",
            )
        }
        else -> Pair("", "")
    }
    // The sort descriptions go into previousFilter and selectedFilter, the same EventData fields
    // trackFilterEvent uses for filters.
    dispatch(
        EventData(
            triggerAction = eventAction,
            actionType = ActionType.CLICK,
            screenName = EventScreen.MY_PICKS,
            siteSection = "my_picks",
            subArea = selectedTabSubArea(selectedMyPicksTab),
            myPicksTab = currentTab,
            pillId = pillLabel,
            pillIdentifier = pillIdentifier,
            lineupFilter = lineupFilter,
            previousFilter = previousFilter,
            selectedFilter = selectedFilter,
        ),
    )
}
