/*
 * Carries one analytics event as a redux action. It is a flat set of nullable fields that callers
 * fill by name, plus a trackingEvent getter that turns them into the tracking library's event. The
 * getter first picks a name from the action-like fields. It then serializes the whole object with
 * a private Gson and reads it back as a map of attributes. Gson leaves null fields out, so only
 * the fields that are set become attributes. Builders such as AuthEvent and FinancialEvent only
 * preset eventName and action and pass the rest through.
 */
package com.jalvolia.minotia.tracking.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.ToNumberPolicy
import com.jalvolia.redux.ReduxAction
import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent

/**
 * One analytics event of the app, dispatched to a store as an action. The tracking middleware
 * hands its [trackingEvent] to the TrackingCoordinator. Every field is optional: each screen fills
 * the ones it reports, and only the fields that are set are sent.
 */
data class EventData(
    val actionType: ActionType? = null,
    val subArea: EventSubArea? = null,
    val screenName: EventScreen? = null,
    val triggerAction: Any? = null,
    val siteSection: Any? = null,
    val myPicksTab: Any? = null,
    val lineupId: Any? = null,
    val pillId: Any? = null,
    val pillIdentifier: Any? = null,
    val sfdc: Any? = null,
    val eventScreen: EventScreen? = null,
    val selectedLineupLabel: Any? = null,
    val leaguePillId: Any? = null,
    val screen: Any? = null,
    val eventSubArea: EventSubArea? = null,
    val eventScreenAction: Any? = null,
    val action: Any? = null,
    val numberOfHits: Any? = null,
    val interfaceName: Any? = null,
    val leagueName: Any? = null,
    val selectedLineupId: Any? = null,
    val sportName: Any? = null,
    val buttonDescription: Any? = null,
    val header: Any? = null,
    val eventType: Any? = null,
    val pickCount: Any? = null,
    val categoryKey: Any? = null,
    val lineupFilter: Any? = null,
    val purchaseAmount: Any? = null,
    val event: Any? = null,
    val gameId: Any? = null,
    val subGameId: Any? = null,
    val contestId: Any? = null,
    val separatedUnavailableEvents: Any? = null,
    val categoryFilter: Any? = null,
    val page: Any? = null,
    val pickSlot: Any? = null,
    val contestName: Any? = null,
    val playerName: Any? = null,
    val entryFee: Any? = null,
    val maxAvailableBalance: Any? = null,
    val pickFilter: Any? = null,
    val selectedFilter: Any? = null,
    val selectedCompetitionIds: Any? = null,
    val playerId: Any? = null,
    val id: Any? = null,
    val reason: Any? = null,
    val area: Any? = null,
    val entryNumber: Any? = null,
    val previousFilter: Any? = null,
    val value: Any? = null,
    val pageScreen: Any? = null,
    val ctaName: Any? = null,
    val eventCtaUrl: Any? = null,
    val gamesLockingInValue: Any? = null,
    val timePeriodTabs: Any? = null,
    val selectedLeagueFilters: Any? = null,
    val status: Any? = null,
    val draftGroupId: Any? = null,
    val gameSelected: Any? = null,
    val matchupFilter: Any? = null,
    val lineValue: Any? = null,
    val playerTeam: Any? = null,
    val statCategory: Any? = null,
    val valueType: Any? = null,
    val description: Any? = null,
    val sessionId: Any? = null,
    val payout: Any? = null,
    val eventName: Any? = null,
    val screenId: Any? = null,
    val count: Any? = null,
    val topMetadata: Any? = null,
    val selectedAction: Any? = null,
    val actionName: Any? = null,
    val position: Any? = null,
    val capacity: Any? = null,
    val totalContestsValue: Any? = null,
    val bannerLocation: Any? = null,
    val bannerIndex: Any? = null,
    val entryId: Any? = null,
    val additionalDataMap: Any? = null,
    val draftGroupName: Any? = null,
    val playerPropName: Any? = null,
    val lineupName: Any? = null,
    val body: Any? = null,
    val cardValue: Any? = null,
    val location: Any? = null,
    val detail: Any? = null,
    val rank: Any? = null,
    val actionLabel: Any? = null,
    val actionDetails: Any? = null,
    val buttonLabel: Any? = null,
    val depositPermissionDenied: Any? = null,
    val geolocationDurationExceeded: Any? = null,
    val targetCategory: Any? = null,
    val targetId: Any? = null,
    val dialogType: Any? = null,
    val subAreaName: Any? = null,
    val screenViewName: Any? = null,
    val trackingLabel: Any? = null,
    val eventAction: Any? = null,
    val group: Any? = null,
    val leagueCount: Any? = null,
    val league: Any? = null,
    val mode: Any? = null,
    val prop1: Any? = null,
    val prop2: Any? = null,
    val entry: Any? = null,
    val sport: Any? = null,
    val prop4: Any? = null,
    val sportId: Any? = null,
    val label: Any? = null,
    val type: ActionType? = null,
    val prop20: Any? = null,
    val paymentType: Any? = null,
    val paymentPrice: Any? = null,
    val productPrice: Any? = null,
    val prop7: Any? = null,
    val prop8: Any? = null,
    val prop9: Any? = null,
    val prop16: Any? = null,
    val prop19: Any? = null,
    val prop17: Any? = null,
    val startTime: Any? = null,
    val sportGame: Any? = null,
    val playerPosition: Any? = null,
    val playerRank: Any? = null,
    val prop3: Any? = null,
    val prop10: Any? = null,
    val prop11: Any? = null,
    val prop12: Any? = null,
    val prop13: Any? = null,
    val prop21: Any? = null,
    val prop22: Any? = null,
    val contestID: Any? = null,
    val stats: Any? = null,
    val lineupType: Any? = null,
    val bannerTitle: Any? = null,
    val eventArea: Any? = null,
    val amount: Any? = null,
    val item: Any? = null,
    val ref: Any? = null,
    val index: Any? = null,
    val eventIndex: Any? = null,
    val collectionName: Any? = null,
    val permissionDenied: Any? = null,
    val slow: Any? = null,
    val paymentTransactionMessage: Any? = null,
    val paymentProcessorHttpCode: Any? = null,
    val edid: Any? = null,
    val type1: Any? = null,
    val pageview: Any? = null,
    val referrer: Any? = null,
    val bannerClick: Any? = null,
    val infoBanners: Any? = null,
    val pageTitle: Any? = null,
    val extra: Any? = null,
    val isTopNavButton: Any? = null,
    val geolocationRegisteredSlowly: Any? = null,
    val hasDenyDeposit: Any? = null,
    val authFlow: Any? = null,
    val deepLinkUrl: Any? = null,
    val elapsedMs: Any? = null,
    val errorCode: Any? = null,
) : ReduxAction {

    /**
     * The event as the tracking library sends it: named after its action (or [eventName]), with
     * every set field as an attribute. Enum values are sent as their `str`.
     */
    val trackingEvent: TrackingEvent
        get() {
            // The first of the six action-like fields, in list order, that is a TrackingAction
            // (giving its str) or a String wins, and other types are skipped. For example, action
            // = 42 and triggerAction = ActionType.CLICK gives "click". If none qualifies,
            // eventName, group and siteSection are tried through toString(), and "event" is the
            // last fallback.
            val name = listOf(action, triggerAction, eventAction, eventScreenAction, actionName, event)
                .firstNotNullOfOrNull { (it as? TrackingAction)?.str ?: it as? String }
                ?: eventName?.toString() ?: group?.toString() ?: siteSection?.toString() ?: "event"
            // A round trip through JSON turns the object into attributes keyed by property name,
            // such as draftGroupId. Nested objects become maps, and the fields used for the name
            // stay in the attributes as well. Every read of trackingEvent repeats this
            // serialization, so a caller that needs the event twice should keep the result.
            @Suppress("UNCHECKED_CAST")
            val attributes = gson.fromJson(gson.toJson(this), Map::class.java) as Map<String, Any?>
            // Every event built here has the TRACK type; only the name and the attributes vary.
            return TrackingEvent(EventDescriptor(DkEventType.TRACK, name), attributes)
        }

    // One Gson instance is shared by all events. The hierarchy adapter covers every class that
    // implements TrackingAction, so EventScreen.MY_PICKS is written as "my_picks" and not as its
    // constant name. LONG_OR_DOUBLE reads whole numbers back as Long and others as Double:
    // pickCount = 3 becomes 3L instead of 3.0, and 12.5 stays 12.5.
    private companion object {
        /** Writes tracking enums as their reported `str`; nulls are left out. */
        val gson: Gson = GsonBuilder()
            .registerTypeHierarchyAdapter(TrackingAction::class.java, JsonSerializer<TrackingAction> { src, _, _ -> JsonPrimitive(src.str) })
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
    }
}
