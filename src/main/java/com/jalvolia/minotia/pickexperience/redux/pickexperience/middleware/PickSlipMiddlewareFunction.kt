/*
 * Redux middleware for the pick slip that turns query and entry actions into background calls to
 * the entry service, then turns the results into store actions for amounts, bottom sheets,
 * tracking and submit status. invoke inspects each action synchronously and reads any link
 * providers at that moment. It then launches the network work on the given scope and does not wait
 * for it to finish. Query results go through handlePickSlipQuery, which requests the contest list
 * when the response carries no mapped error and otherwise picks a sheet from ErrorMappings. Failed
 * entries re-dispatch reset and select actions for selections whose pickable is unpickable or
 * whose market is paused.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.minotia.model.ApiResponse
import com.jalvolia.minotia.common.model.pickslip.PickSlipQuery
import com.jalvolia.minotia.common.model.pickslip.PickSlipResponse
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.EntryFailedAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.EntryNetworkResultAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.LineupCorrelationAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.PartialEntryOnContestBreakdownAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.PickSlipQueryDismissedAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.PickSlipQueryFailedAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.minotia.api.MinoTiaEntryService
import com.minotia.state.BottomSheetDialogType
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetDialogConfig
import com.minotia.api.ContestListRequest as ContestIdSet
import com.jalvolia.minotia.pickexperience.model.pickexperience.ErrorMapping
import com.jalvolia.minotia.pickexperience.model.pickexperience.ErrorMappings
import com.jalvolia.minotia.pickexperience.redux.pickexperience.orZero
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicksAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntryAmountAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LineupSummariesAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipContestAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipContestListAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipDraftGroupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryFailedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipLinksAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipNoOpAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusSetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableLimitAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectPickableAction as PickableSelectionAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PlayerSelectionResetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ProposedEntryAmountAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SubmitInProgressAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetContentConfig
import com.jalvolia.minotia.pickexperience.tracking.PickSlipReviewViewed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import java.math.BigDecimal

/**
 * The three link providers are called once per matching action. isFirstPickSubmission and
 * refreshUser are passed on uncalled to handleEnterPickSlipCommand, and fetchLicense is called
 * before every entry command.
 */
internal class PickSlipMiddlewareFunction(private val scope: CoroutineScope,
                                          private val service: MinoTiaEntryService,
                                          private val ioDispatcher: CoroutineContext,
                                          private val partialEntryInfoLinkProvider: () -> String,
                                          private val entryDistributionInfoLinkProvider: () -> String,
                                          private val partialEntryWeeklyLimitLinkProvider: () -> String,
                                          private val isFirstPickSubmission: () -> Boolean,
                                          private val refreshUser: () -> Unit,
                                          private val fetchLicense: suspend (String, CoroutineScope) -> Unit) : (Store<Any>, (ReduxAction) -> Unit, ReduxAction) -> ReduxAction {
    /**
     * Returns the incoming action unchanged in every branch, whether or not it triggered any work.
     */
    override fun invoke(store: Store<Any> , next: (ReduxAction) -> Unit, action: ReduxAction): ReduxAction {
        when (action) {
            is PickSlipQueryAction -> {
                // A null pickGroupId becomes 0 and a null entryAmount becomes BigDecimal.ZERO.
                // pickableIds is turned into a set, so duplicates collapse: [4, 4, 9] becomes {4,
                // 9}.
                val query = PickSlipQuery(
                    action.pickGroupId ?: 0,
                    action.entryAmount ?: BigDecimal.ZERO,
                    action.contestGroupKey,
                    action.pickableIds.toSet())

                // The link is read on the dispatching thread before launch, so the query uses the
                // value current when the action arrived.
                val partialEntryInfoLink = partialEntryInfoLinkProvider()

                // The query and every dispatch it leads to run in ioDispatcher on the given scope.
                scope.launch(ioDispatcher) {
                    handlePickSlipQuery(query, store, action, partialEntryInfoLink)
                }
            }
            is PickSlipEntryAction -> {
                // Both links are resolved now, as in the query branch; the two function values
                // below are only aliased and are not called here.
                val entryDistributionInfoLink = entryDistributionInfoLinkProvider()
                val partialEntryWeeklyLimitLink = partialEntryWeeklyLimitLinkProvider()
                val isFirstPickSubmission = isFirstPickSubmission
                val refreshUser = refreshUser

                // The coroutine starts in the scope's own context and then switches to
                // ioDispatcher, so both suspend calls below run there, one after the other.
                scope.launch {
                    withContext(ioDispatcher) {
                        // fetchLicense is a suspend call with a fixed label and the same scope,
                        // and it returns before handleEnterPickSlipCommand starts.
                        fetchLicense("PickSlipEntry Force Fetch and Refresh", scope)

                        handleEnterPickSlipCommand(
                            store,
                            action,
                            service,
                            entryDistributionInfoLink,
                            partialEntryWeeklyLimitLink,
                            isFirstPickSubmission,
                            refreshUser
                        )
                    }
                }
            }
            // The slip opened: its picks are held against the live markets.
            is PickSlipReviewViewed -> checkPicksAgainstLiveMarkets(store)
            is PickSlipEntryFailedAction -> {
                // The cast throws ClassCastException if the store holds any other state type.
                val state: PickExperienceState = (store.state as PickExperienceState)
                // Reads lineupState2. Selections that are neither unpickable nor on a paused
                // market are left alone, and if none match, nothing is dispatched.
                val failedSelections = state.lineupState2.selections.values.filter { it.pickable.isUnpickable || it.activeMarket.isPaused }

                // For each match, the reset (keyed by the pickable id as a string) goes out before
                // the select action, which carries the selection's own category, market and
                // selection.
                failedSelections.forEach { failedSelection ->
                    //reset states of unpickable / paused selections
                    store.dispatcher(PlayerSelectionResetAction(failedSelection.pickable.pickableId.toString()))
                    //reset selection and pickable display
                    store.dispatcher(PickableSelectionAction(failedSelection.pickable.pickableId, failedSelection.marketCategory, failedSelection.activeMarket, failedSelection.activeSelection))
                }
            }
            else -> {
                // Each of these five action types triggers one PickSlipNoOpAction; every other
                // unmatched action dispatches nothing.
                if (action is PlayerSelectionResetAction ||
                    action is LineupSummariesAction ||
                    action is PickableLimitAction ||
                    action is PickableSelectionAction ||
                    action is ClearPicksAction) {
                    store.dispatcher(PickSlipNoOpAction)
                }
            }
        }

        return action
    }

    /**
     * Suspend worker for one query. There are three separate outcome checks (success, API error
     * and network error), each of which runs its block only when its own result is present. Every
     * dispatch it makes comes from the ioDispatcher context.
     */
    suspend private fun handlePickSlipQuery(query: PickSlipQuery,
                                            store: Store<Any> ,
                                            action: PickSlipQueryAction,
                                            partialEntryInfoLink: String) {
        //call api
        service.postPickSlipQuery(query).also { result ->
            if (result.isSuccess()) {
                // data() is asserted non-null, so a success without data throws here inside the
                // coroutine.
                result.data()!!.also { response ->
                    //contest ids for the contest list query
                    val proposedContestIds = response.proposedContests.map { it.contestId }
                    // Contest ids are de-duplicated into the request set, so [7, 7, 8] becomes {7,
                    // 8}. The request is sent only when no mapped error is found.
                    val contestQuery = ContestIdSet(proposedContestIds.toSet())

                    // The server's proposed amount is dispatched twice, as the proposed amount and
                    // then as the entry amount, before any error handling.
                    store.dispatcher(ProposedEntryAmountAction(response.proposedEntryAmount))

                    store.dispatcher(EntryAmountAction(response.proposedEntryAmount))

                    //get errormap and dismiss/bottom sheet events, used for multiple routes so just define as vals
                    val errorMap = ErrorMappings.errorMap.get(response.responseStatus?.errorCode)

                    //track cancel event action
                    val onDismissAction = {
                        store.dispatcher(PickSlipQueryDismissedAction(action.pickGroupId,
                            response.responseStatus?.errorCode,
                            response.responseStatus?.message))
                    }
                    // Like the dismiss lambda above, this captures the action's pickGroupId and
                    // this response's code and message. Neither lambda dispatches until a sheet
                    // later calls it.
                    val onBottomSheetAction = {
                        store.dispatcher(PickSlipQueryFailedAction(action.pickGroupId,
                            response.responseStatus?.errorCode,
                            response.responseStatus?.message))
                    }
                    when {
                        //in case of error, map errors to dialog resources
                        errorMap != null -> {
                            // Branches on the mapping's own code field, not on the raw error code
                            // that served as the map key.
                            when (errorMap.code) {
                                "TUR-118" -> {
                                    // Each helper receives the response and both tracking lambdas.
                                    showPartialEntryDialog(response = response, store = store, onDismissAction = onDismissAction, onBottomSheetAction = onBottomSheetAction)
                                }
                                "TUR-119" -> {
                                    showWeeklyLimitDialog(response = response, store = store, onDismissAction = onDismissAction, onBottomSheetAction = onBottomSheetAction)
                                }
                                "TUR-113" -> {

                                    store.dispatcher(SubmitInProgressAction(false))

                                    //if no error code / msg, default to blank string
                                    val errorCode = response.responseStatus?.errorCode ?: ""
                                    // A missing code or message becomes an empty string here,
                                    // whereas the two lambdas pass null through.
                                    val message = response.responseStatus?.message ?: ""

                                    store.dispatcher(PartialEntryOnContestBreakdownAction(
                                        action.pickGroupId,
                                        errorCode,
                                        message))

                                    // The sheet cannot be cancelled. Its primary button fires the
                                    // failed-query lambda, dismissal fires the dismissed lambda,
                                    // and the partial entry link read at dispatch time goes into
                                    // its content config.
                                    store.dispatcher(
                                        BottomSheetDialogConfig(
                                            titleResId = 2131886338,
                                            messageResId = 2131886337,
                                            iconViewResId = 2131886336,
                                            primaryButtonText = 2131886310,
                                            primaryButtonClickAction = onBottomSheetAction,
                                            isCancelable = false,
                                            dismissAction = onDismissAction,
                                            dialogType = BottomSheetDialogType.PARTIAL_ENTRY_ON_CONTEST_BREAKDOWN,
                                            partialEntryConfig = BottomSheetContentConfig.PartialEntryBottomSheetConfig(partialEntryInfoLink)))

                                    // PickSlipLinksAction is dispatched after the tracking action
                                    // and the sheet config.
                                    store.dispatcher(PickSlipLinksAction)
                                }
                                else -> {
                                    //clear submit state
                                    store.dispatcher(SubmitInProgressAction(false))

                                    // Every other mapped code shows the mapping's title and
                                    // message, with icon 0 when the mapping has none.
                                    store.dispatcher(
                                        BottomSheetDialogConfig(titleResId = errorMap.titleResId,
                                            messageResId = errorMap.messageResId,
                                            iconViewResId = errorMap.iconResId ?: 0))

                                    // Tracks the requested amount as a Double (null if the action
                                    // had none) together with the mapping's code and detail.
                                    store.dispatcher(EntryNetworkResultAction(
                                        action.entryAmount?.toDouble(),
                                        errorMap.code,
                                        errorMap.detail
                                    ))
                                }
                            }
                        }
                        else -> {
                            // Reached when the response's error code has no mapping, including
                            // when there is no code at all. The contest group id is stored before
                            // the contest list request is made.
                            store.dispatcher(PickSlipContestListAction(response.contestGroupId))

                            // A second service call, sequential on the same coroutine, whose three
                            // outcome checks mirror the outer ones.
                            service.postContestLists(contestQuery).also { contestResult ->
                                if (contestResult.isSuccess()) {
                                    // Same non-null assertion as for the slip data: a success
                                    // without data throws.
                                    contestResult.data()!!.also { contestResponse ->

                                        //clear submit state
                                        store.dispatcher(SubmitInProgressAction(false))

                                        //set data and switch to contest breakdown
                                        store.dispatcher(PickSlipSubmitStatusAction(contestResponse = contestResponse, pickSlipResponse = response))
                                        // The status switches to CONTEST_BREAKDOWN only after the
                                        // action carrying both responses has been dispatched.
                                        store.dispatcher(PickSlipSubmitStatusSetAction(SubmitStatus.CONTEST_BREAKDOWN))
                                    }
                                }
                                contestResult.apiError()?.also {
                                    // The error body here is an ApiResponse, not a
                                    // PickSlipResponse, so only its responseStatus is used.
                                    val slipResponse: ApiResponse? = it.first
                                    //clear submit state
                                    store.dispatcher(SubmitInProgressAction(false))

                                    val key = slipResponse?.responseStatus?.errorCode
                                    // A code missing from ErrorMappings falls back to a mapping
                                    // with status 400 and an empty code, so tracking then reports
                                    // an empty httpError.
                                    val errorTuple = ErrorMappings.errorMap.getOrDefault(key, ErrorMapping(statusCode = 400, code = ""))

                                    //both actions track post response
                                    store.dispatcher(EntryFailedAction(httpError = errorTuple.code, httpMessage = errorTuple.detail, entryAmount = action.entryAmount?.toDouble()))
                                    store.dispatcher(EntryNetworkResultAction(action.entryAmount?.toDouble(), errorTuple.code, errorTuple.detail))

                                    store.dispatcher(BottomSheetDialogConfig(
                                        titleResId = errorTuple.titleResId,
                                        messageResId = errorTuple.messageResId,
                                        iconViewResId = errorTuple.iconResId.orZero(),
                                    ))
                                }
                                // No response status is available, so tracking uses the literal
                                // "Network Failure" and the sheet uses fixed title and message
                                // ids, with no icon set.
                                contestResult.networkError()?.also {
                                    //clear submit state
                                    store.dispatcher(SubmitInProgressAction(false))

                                    store.dispatcher(BottomSheetDialogConfig(titleResId = 2131886405,
                                        messageResId = 2131886402))

                                    store.dispatcher(EntryFailedAction(httpError = "Network Failure", httpMessage = "", entryAmount = action.entryAmount?.toDouble()))
                                    //both actions track post response
                                    store.dispatcher(EntryNetworkResultAction(action.entryAmount?.toDouble(), "Network Failure", ""))
                                }
                            }
                        }
                    }
                }
            }
            // API error from the slip query itself; it.first is the error body and may be null.
            result.apiError()?.also {
                val slipResponse: PickSlipResponse? = it.first
                //clear submit state
                store.dispatcher(SubmitInProgressAction(false))

                // A null body gives a null key, which matches none of the named cases in the when
                // below.
                val key = slipResponse?.responseStatus?.errorCode
                // Same fallback as in the contest list error path: status 400 and an empty code.
                val errorTuple = ErrorMappings.errorMap.getOrDefault(key, ErrorMapping(statusCode = 400, code = ""))

                //both actions track post response
                store.dispatcher(EntryFailedAction(httpError = errorTuple.code, httpMessage = errorTuple.detail, entryAmount = action.entryAmount?.toDouble()))
                store.dispatcher(EntryNetworkResultAction(action.entryAmount?.toDouble(), errorTuple.code, errorTuple.detail))

                val lineupCorrelation = slipResponse?.lineupCorrelation
                // Lineup correlation takes precedence over code-based sheets. Null or empty
                // draftableGroups fall through to the when on the error code.
                if (lineupCorrelation != null && lineupCorrelation.draftableGroups?.isNotEmpty() == true) {
                    //combine all groups into a single set of market selection ids
                    val targetSet = lineupCorrelation.draftableGroups.orEmpty().fold(HashSet<Int>()) { acc, entry -> acc.addAll(entry); acc; }
                    // The fold above unions the groups, so [[1, 2], [2, 3]] gives {1, 2, 3}. The
                    // status, the draft groups and that set are then dispatched in this order.
                    store.dispatcher(PickSlipSubmitStatusSetAction(SubmitStatus.LINEUP_CORRELATION))
                    store.dispatcher(PickSlipDraftGroupAction(lineupCorrelation))
                    store.dispatcher(PickSlipContestAction(targetSet))

                    //retrieve full lineup to produce names for the pickables whose markets hold a selection in the set, then the categories of those pickables
                    val currentLineup = ((store.state as PickExperienceState).lineupState)

                    // This reads lineupState, whereas the failed-entry path reads lineupState2. It
                    // keeps the marketsByCategory keys that have any market with an active
                    // selection whose id is in the set, and those keys are then used as pickable
                    // ids.
                    val filterStep = HashSet(currentLineup.marketsByCategory.filter { it -> it.value.any { it.activeSelections.any { targetSet.contains(it.pickableMarketSelectionId) } } }.keys)
                    // For example, with set {5}, markets {10: selection 5, 11: selection 6} keep
                    // key 10, so only the pickable stored under 10 remains.
                    val availablePickables = currentLineup.pickablesById.filterKeys { filterStep.contains(it) }

                    // One display name per kept pickable, taken from its first entity.
                    val pickableNames = availablePickables.values.map { it.firstPickableEntity.displayName }

                    //pull all categories for the pickables
                    val availableCategories = currentLineup.categoriesById.filter { entry -> availablePickables.values.any { pickable -> pickable.marketCategoryId == entry.key } }
                    // A category is kept when some kept pickable's marketCategoryId equals its
                    // key, so two pickables sharing category 7 still yield that category's name
                    // once.
                    val categoryNames = availableCategories.values.map { it.marketName }

                    // The correlation's message is sent along with the two name lists.
                    store.dispatcher(LineupCorrelationAction(pickableNames, categoryNames, lineupCorrelation.message))
                } else {
                    // Here the raw response code drives the choice, not the mapping's code field
                    // as in the success path.
                    when (key) {
                        "TUR-002" -> {
                            // The mapped title and message are kept, with a fixed icon id and the
                            // DRAFTGROUP_CANCELLED dialog type.
                            store.dispatcher(
                                BottomSheetDialogConfig(
                                    titleResId = errorTuple.titleResId,
                                    messageResId = errorTuple.messageResId,
                                    iconViewResId = 2131886352,
                                    dialogType = BottomSheetDialogType.DRAFTGROUP_CANCELLED))
                        }
                        "TUR-116" -> {
                            // slipResponse cannot be null in this branch or the next, because the
                            // matching key was read from it.
                            showMultipleLineupDialog(response = slipResponse, store = store)
                        }
                        "TUR-117" -> {
                            showLineupDialog(response = slipResponse, store = store)
                        }
                        else -> {
                            store.dispatcher(
                                BottomSheetDialogConfig(
                                    titleResId = errorTuple.titleResId,
                                    messageResId = errorTuple.messageResId,
                                    iconViewResId = errorTuple.iconResId ?: 0
                                )
                            )
                        }
                    }
                }
            }
            // Same fixed title and message ids as the contest list network path, plus a fixed icon
            // id.
            result.networkError()?.also {
                //clear submit state
                store.dispatcher(SubmitInProgressAction(false))

                store.dispatcher(BottomSheetDialogConfig(
                    titleResId = 2131886405,
                    messageResId = 2131886402,
                    iconViewResId = 2131886352))

                //both actions track post response
                store.dispatcher(EntryFailedAction(httpError = "Network Failure", httpMessage = "", entryAmount = action.entryAmount?.toDouble()))
                store.dispatcher(EntryNetworkResultAction(action.entryAmount?.toDouble(), "Network Failure", ""))
            }
        }
    }
}
