/*
 * Defines the lineup-level user actions that My Picks dispatches as ReduxAction values, as a
 * sealed hierarchy so that a `when` over LineupAction can cover every case. Most subclasses are
 * data classes whose fields the call site fills, and the data-less ones are singleton objects. A
 * filter toggle travels as a FilterTrackingPair of two FilterTrackingEvent values, and its
 * previous and current flags are derived on read rather than stored. NewSortClick is a plain
 * factory for LineupAction.NewSort, so it yields the same action as calling that constructor
 * directly.
 */
package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.MyPicksSortByOrder
import com.jalvolia.minotia.mypicks.model.MyPicksSortByType
import com.jalvolia.minotia.mypicks.redux.tracking.FilterTrackingType
import com.jalvolia.redux.ReduxAction

/**
 * What the user did on a My Picks lineup, tab, pill, sort, filter or info sheet; the My Picks
 * tracking middleware reports each. [value] is a count or index, [label] the lineup key, unless a
 * subclass says otherwise.
 */
sealed class LineupAction : ReduxAction {
    /**
     * These classes up to TotalContests share one shape: a non-null Int value that defaults to 0
     * and a nullable label. A bare `ExitPayoutPending()` therefore carries value 0 and label null,
     * and two dispatches with equal fields compare equal as data classes.
     */
    data class PayoutPendingInfoIcon(val value: Int = 0, val label: String? = null) : LineupAction()
    data class ExitPayoutPending(val value: Int = 0, val label: String? = null) : LineupAction()
    data class ExpandLineupCell(val value: Int = 0, val label: String? = null) : LineupAction()
    data class CollapseLineupCell(val value: Int = 0, val label: String? = null) : LineupAction()
    data class VoidPolicyInfoPrizing(val value: Int = 0, val label: String? = null) : LineupAction()
    data class PrizingInfoIcon(val value: Int = 0, val label: String? = null) : LineupAction()
    data class ExtraPrizePending(val value: Int = 0, val label: String? = null) : LineupAction()
    data class AdditionalContestPrizesGotIt(val value: Int = 0, val label: String? = null) : LineupAction()
    data class AdditionalContestPrizesClose(val value: Int = 0, val label: String? = null) : LineupAction()
    data class PayoutTrackerInfo(val value: Int = 0, val label: String? = null) : LineupAction()
    data class PayoutTrackerInfoGotIt(val value: Int = 0, val label: String? = null) : LineupAction()
    data class PayoutTrackerInfoClose(val value: Int = 0, val label: String? = null) : LineupAction()
    data class ExitPrizingPending(val value: Int = 0, val label: String? = null) : LineupAction()
    data class PrizingPendingInfoIcon(val value: Int = 0, val label: String? = null) : LineupAction()
    data class TotalContests(val value: Int = 0, val label: String? = null) : LineupAction()
    /**
     * From here value is `Int?`. An explicit null is kept apart from the default 0, and the extra
     * nullable detail string defaults to null.
     */
    data class MinimumPayout(val value: Int? = 0, val label: String? = null, val detail: String? = null) : LineupAction()
    data class MinimumPayoutGotIt(val value: Int? = 0, val label: String? = null, val detail: String? = null) : LineupAction()
    data class MinimumPayoutClose(val value: Int? = 0, val label: String? = null, val detail: String? = null) : LineupAction()
    data class BackFromTotalContests(val value: Int? = 0, val label: String? = null, val detail: String? = null) : LineupAction()
    data class ContestClick(val value: Int? = 0, val label: String? = null, val detail: String? = null) : LineupAction()
    data class EntriesClick(val value: Int? = 0, val label: String? = null, val detail: String? = null) : LineupAction()
    /**
     * These objects carry no data. Every dispatch of one is the same instance, so both an `is`
     * check and equality match it.
     */
    object WhatsThis : LineupAction()
    object ExitWhatsThisBonus : LineupAction()
    object InformationIcon : LineupAction()
    object AttentionNeededInfoIcon : LineupAction()
    object ExitPickDetails : LineupAction()
    object VoidPolicyLinkPrizing : LineupAction()
    object VoidPolicyClosePrizing : LineupAction()
    object VoidPolicyDismissPrizing : LineupAction()
    object VoidPolicyLinkPlayer : LineupAction()
    object VoidPolicyClosePlayer : LineupAction()
    object VoidPolicyDismissPlayer : LineupAction()
    object PrizingRangeInfoIcon : LineupAction()
    object ExitPrizing : LineupAction()
    object LearnMorePrizing : LineupAction()
    object ContestBreakdownInfo : LineupAction()
    object ContestBreakdownGotIt : LineupAction()
    object ContestBreakdownClose : LineupAction()
    object ContestBreakdownDismiss : LineupAction()
    object WithdrawInfoIcon : LineupAction()
    object SearchIcon : LineupAction()
    /** [value] is the lineup key, [extraValue] the bonus count. */
    data class ContestBonus(val value: String, val extraValue: Int = 0) : LineupAction()
    /** [value] is the lineup key, [extraValue] the bonus count. */
    data class ContestBonusModalClose(val value: String, val extraValue: Int = 0) : LineupAction()
    /** [value] is the lineup key, [extraValue] the bonus count. */
    data class ContestBonusModalGotIt(val value: String, val extraValue: Int = 0) : LineupAction()
    /** [value] is the lineup key. */
    data class PrizingSummary(val value: String) : LineupAction()
    /** [value] is the lineup key. */
    data class PrizingSummaryClose(val value: String) : LineupAction()
    /** [value] is the lineup key. */
    data class PrizingSummaryGotIt(val value: String) : LineupAction()
    /**
     * Adds extra and extraValue to the usual value and label, and all four fields have defaults.
     * Unlike ContestBonus, value here stays the Int count and no lineup key is required.
     */
    data class VoidPolicyInfoPrizingDetail(
        val value: Int = 0,
        val label: String? = null,
        val extra: String? = null,
        val extraValue: Int = 0,
    ) : LineupAction()
    /**
     * Carries a MyPicksTab rather than the count or index that value holds elsewhere.
     */
    data class TabSwitch(val value: MyPicksTab) : LineupAction()
    /** [value] is the lineup key. */
    data class Lineup(val value: String) : LineupAction()
    /** [value] is the lineup key, [count] its number of picks. */
    data class ReusePicks(val value: String, val count: Int) : LineupAction()
    /**
     * Both fields may be null, so a pill with no sport or no label can still be reported.
     */
    data class SportPill(val sport: String?, val label: String?) : LineupAction()
    /**
     * Holds the two switch states as plain booleans at the tap, unlike FilterTrackingPair, which
     * holds the states on both sides of a toggle.
     */
    data class FilterIcon(val injured: Boolean, val winning: Boolean) : LineupAction()
    /**
     * Not a LineupAction, since it has no supertype, so it cannot be dispatched. It only groups
     * the two flags for FilterTrackingPair.
     */
    data class FilterFlags(val injured: Boolean, val winning: Boolean)
    /** A filter switch was toggled: each filter's value before ([previous]) and after ([current]). */
    data class FilterTrackingPair(
        val injuryTrackingEvent: FilterTrackingEvent,
        val winningTrackingEvent: FilterTrackingEvent,
    ) : LineupAction() {
        // Built from each event's isChecked, while current below uses showState. For example,
        // injury (isChecked = true, showState = false) and winning (false, false) give previous
        // (true, false) and current (false, false). These getters build a new, equal FilterFlags
        // on every read.
        val previous: FilterFlags get() = FilterFlags(injuryTrackingEvent.isChecked, winningTrackingEvent.isChecked)
        val current: FilterFlags get() = FilterFlags(injuryTrackingEvent.showState, winningTrackingEvent.showState)
    }
    /**
     * Carries only the sort in force at the tap. NewSort carries the old pair and the new pair.
     */
    data class SortClick(val sortBy: MyPicksSortByType, val sortOrder: MyPicksSortByOrder) : LineupAction()
    /**
     * The old sort pair comes first and the new one second. NewSortClick passes its arguments
     * positionally in this same order, so reordering these fields would silently swap old and new.
     */
    data class NewSort(
        val sortBy: MyPicksSortByType,
        val sortOrder: MyPicksSortByOrder,
        val newSortBy: MyPicksSortByType,
        val newSortOrder: MyPicksSortByOrder,
    ) : LineupAction()
    /** [value] is the entry number, [extra] the player's name. */
    data class PlayerSearch(
        val value: Int,
        val players: List<String>,
        val extra: String?,
        val searchText: String?,
        val filters: List<String>,
    ) : LineupAction()
}

/** One filter switch as tracking reports it: its value before the tap and the value it shows after. */
data class FilterTrackingEvent(val type: FilterTrackingType, val isChecked: Boolean, val showState: Boolean)

/** The sort-by sheet's click on a new sort, reported as [LineupAction.NewSort]. */
fun NewSortClick(
    selectedSortByType: MyPicksSortByType,
    selectedSortByOrder: MyPicksSortByOrder,
    newSortByType: MyPicksSortByType,
    newSortByOrder: MyPicksSortByOrder,
) = LineupAction.NewSort(selectedSortByType, selectedSortByOrder, newSortByType, newSortByOrder)
