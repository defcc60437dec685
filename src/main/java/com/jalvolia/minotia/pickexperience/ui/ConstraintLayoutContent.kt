/*
 * Emits the body of a ConstraintLayout for the pick experience screen each time the composer
 * invokes it. The body is an outer Box with background and pull-to-refresh handling, holding an
 * optional dialog, a Column with the pickables LazyColumn, and a refresh indicator. When both
 * pick-availability flags hold, a pick tracker box is placed after it through a reference created
 * from the ConstraintLayoutScope. All inputs are constructor fields, and State values are read
 * during invocation. The scope's helpers hash is captured before the scope is reset and compared
 * once the content is emitted, so onHelpersChanged runs only when that hash moved.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.pickexperience.ui.picktracker.PickTrackerKt
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.DialogScreen
import com.minotia.ui.dialogs.MinoTiaDialogKt
import com.minotia.ui.pulltorefresh.BrandedPullToRefreshIndicatorKt
import com.minotia.ui.pulltorefresh.BrandedPullToRefreshState
import com.minotia.webview.viewmodel.WebViewViewModel

import dialog.DialogState
import kotlinx.coroutines.CoroutineScope
import resources.StringResources
import com.minotia.ui.theme.Colors as AppColors

/**
 * Carries every value the layout content needs as constructor fields and implements
 * Function2<Composer, Int, Unit> so it can be handed over as composable content; many fields are
 * not read here but forwarded unchanged into the nested lambda objects for the dialog, list items
 * and pick tracker.
 */
internal class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val pullToRefreshState: BrandedPullToRefreshState,
    private val dialogState: State<DialogState>,
    private val viewModel: PickExperienceViewModel,
    private val webViewViewModel: WebViewViewModel,
    private val onNavigateWebView: (String) -> Unit,
    private val paddingValues: PaddingValues,
    private val pickablesListState: LazyListState,
    private val location: State<String>,
    private val cxOutageData: State<String>,
    private val handleLinks: (String) -> Unit,
    private val promotionContent: Function3<Any?, Any?, Any?, Unit>,
    private val isRefreshing: State<Boolean>,
    private val leaguePillsListState: LazyListState,
    private val marketPillsListState: LazyListState,
    private val isLargeDevice: Boolean,
    private val searchActive: State<Boolean>,
    private val leagueHasPicksAvailable: State<Boolean?>,
    private val pickGroupHasPicksAvailable: State<Boolean>,
    private val hasActiveFilters: State<Boolean>,
    private val marketPills: State<*>,
    private val onNavigatePickGroupBottomSheet: () -> Unit,
    private val distinctTeams: State<*>,
    private val highestPriorityTooltip: State<String?>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (String) -> Unit,
    private val latestUser: State<*>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val pickGroupIdFromState: State<Int?>,
    private val isLoading: State<Boolean>,
    private val closeBottomSheets: () -> Unit,
    private val searchSelectedPlayer: State<Pickable?>,
    private val filteredPicksIds: State<List<Int>?>,
    private val maxPickablesReached: State<Boolean?>,
    private val minMaxLineupSize: State<Pair<Int, Int>?>,
    private val targetValueChangeUrlById: State<Map<String, String>?>,
    private val onNavigatePickableCard: Function3<Any?, Any?, Any?, Unit>,
    private val playerToShowTooltip: Pickable?,
    private val markPickableCardToolTipAsSeen: () -> Unit,
    private val leaguePills: State<*>,
    private val selectedLeagueKey: State<String>,
    private val sportLeagues: State<*>,
    private val onNavigatePickSlipBottomSheet: () -> Unit,
    private val selectedPicksCount: State<Int>,
) : Function2<Composer, Int, Unit> {
    // Either skips the whole group or emits every node in a fixed order: outer box, dialog, column
    // with list, indicator, then the tracker; each startReusableNode is matched by an endNode
    // before the next sibling starts.
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Only the low two bits of changed are tested: for changed = 6, 6 and 3 = 2, so if the
        // composer is skipping nothing below runs; for changed = 0 the result is 0 and the content
        // is emitted in full.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is opened only while a trace is running and is closed by the matching
            // traceEventEnd at the end of this branch.
            if (isTraceInProgress()) traceEventStart(
                key = 1200550679,
                dirty1 = changed,
                dirty2 = -1,
                info = "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)",
            )
            contentTracker.value = Unit
            // A helpers hash that differs after the content is emitted triggers onHelpersChanged
            val previousHelpersHashCode = scope.helpersHashCode
            // Reading the hash before reset is what lets the final comparison measure what this
            // pass produced against the previous pass.
            scope.reset()
            composer.M(-1349565914)
            // Created unconditionally, before any branch, so the number and order of createRef
            // calls stay the same whether or not the tracker below is emitted.
            val pickTrackerRef = scope.createRef()
            val fillModifier = SizeKt.c

            // Outer box with background and pull-to-refresh handling
            val boxModifier = BrandedPullToRefreshIndicatorKt.pullModifier(
                fillModifier.background(AppColors.screenBackground, RectangleShape),
                pullToRefreshState,
            )
            // TopStart with propagateMinConstraints false places children without their own
            // alignment at the top-left; the refresh indicator overrides this with TopCenter.
            val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = ComposablesKt.b(composer)
            val boxLocalMap = composer.currentCompositionLocalMap
            // The key hash, composition locals and materialized modifier gathered here are the
            // four values written to the new or reused node below.
            val boxMaterializedModifier = composer.materializeModifier(boxModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            // A composer whose applier is not an Applier cannot build UI nodes, so invalidApplier
            // reports the error before any node is started.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition at this position a fresh node is built from
            // ComposeUiNode.Constructor; on later passes the existing node is reused.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set applies a value to the node only while inserting or when it differs from
            // the value remembered last time, so unchanged policies, locals, hashes and modifiers
            // cost no update.
            Updater<ComposeUiNode>(composer).set(boxMeasurePolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(boxLocalMap, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(boxMaterializedModifier, setModifier)
            // Kept so the refresh indicator can be aligned within the box after the column is
            // closed.
            val boxScope = BoxScopeInstance

            // Dialog, shown for every screen except the pick slip review
            composer.M(-708930791)
            // Visibility and screen are both read from the current dialog state; a visible dialog
            // whose screen is PICKSLIP_REVIEW emits nothing here.
            if (dialogState.value.visible && dialogState.value.screen != DialogScreen.PICKSLIP_REVIEW) {
                // When the dialog state has no title resource, a fixed resource id is used
                // instead; message and confirm label fall back the same way.
                val title = StringResources.stringResource(dialogState.value.titleRes ?: 2131886948, composer, 0)
                val message = StringResources.stringResource(dialogState.value.messageRes ?: 2131886947, composer, 0)
                // The confirm and dismiss handlers both capture viewModel and dialogState, while
                // the last handler passed captures webViewViewModel and onNavigateWebView.
                val onConfirm = `PickExperienceComposableKt$PickExperienceComposable$15$1$1$1$1`(
                    viewModel,
                    dialogState,
                )
                val confirmRes = dialogState.value.confirmRes
                // cancelable and extra are passed straight from the dialog state; the remaining
                // literal and null arguments stay the same on every pass.
                MinoTiaDialogKt.MinoTiaDialog(
                    title,
                    message,
                    onConfirm,
                    StringResources.stringResource(confirmRes ?: 2131886253, composer, 0),
                    `PickExperienceComposableKt$PickExperienceComposable$15$1$1$1$2`(viewModel, dialogState),
                    0L,
                    false,
                    dialogState.value.cancelable,
                    null,
                    dialogState.value.extra,
                    null,
                    null,
                    `PickExperienceComposableKt$PickExperienceComposable$15$1$1$1$3`(
                        webViewViewModel,
                        onNavigateWebView,
                    ),
                    null,
                    composer,
                    0,
                    0,
                    11616,
                )
            }
            composer.G()

            // Column holding the pickables list
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnKeyHash = ComposablesKt.b(composer)
            val columnLocalMap = composer.currentCompositionLocalMap
            // The column uses the bare fill modifier, without the background or pull handling that
            // the outer box adds.
            val columnMaterializedModifier = composer.materializeModifier(fillModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnMeasurePolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocalMap, setLocals)
            Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
            Updater<ComposeUiNode>(composer).set(columnMaterializedModifier, setModifier)
            // Padding is applied before background, so the screen background is drawn only inside
            // the padded area; pickablesListState keeps the scroll position across recompositions,
            // and the item content is built from the lambda object that captures the screen state.
            LazyDslKt.LazyColumn(
                SizeKt.o(
                    Modifier
                        .padding(paddingValues)
                        .background(AppColors.screenBackground, RectangleShape),
                    null,
                    3,
                ),
                pickablesListState,
                null,
                false,
                null,
                null,
                null,
                false,
                `PickExperienceComposableKt$PickExperienceComposable$15$1$1$1$4$1`(
                    location,
                    cxOutageData,
                    viewModel,
                    handleLinks,
                    promotionContent,
                    isRefreshing,
                    leaguePillsListState,
                    marketPillsListState,
                    isLargeDevice,
                    searchActive,
                    leagueHasPicksAvailable,
                    pickGroupHasPicksAvailable,
                    hasActiveFilters,
                    marketPills,
                    onNavigatePickGroupBottomSheet,
                    distinctTeams,
                    highestPriorityTooltip,
                    coroutineScope,
                    onNavigateFiltersBottomSheet,
                    teamFiltersListState,
                    onNavigateGlossaryBottomSheet,
                    onNavigateToSearch,
                    latestUser,
                    onNavigateContestFillRateBottomSheet,
                    pickGroupIdFromState,
                    isLoading,
                    closeBottomSheets,
                    searchSelectedPlayer,
                    filteredPicksIds,
                    maxPickablesReached,
                    minMaxLineupSize,
                    targetValueChangeUrlById,
                    onNavigatePickableCard,
                    playerToShowTooltip,
                    markPickableCardToolTipAsSeen,
                    leaguePills,
                    selectedLeagueKey,
                    sportLeagues,
                ),
                composer,
                0,
                252,
            )
            // Closes the column so the indicator below becomes a later sibling inside the box and
            // is drawn above the list.
            composer.endNode()
            // isRefreshing.value is read here, so a change in the refreshing flag recomposes this
            // content and updates the indicator.
            BrandedPullToRefreshIndicatorKt.PullToRefreshIndicator(
                isRefreshing.value,
                pullToRefreshState,
                with(boxScope) { Modifier.align(Alignment.TopCenter) },
                AppColors.refreshIndicatorColor,
                false,
                composer,
                64,
                16,
            )
            // Closes the outer box; the tracker below becomes a direct child of the constraint
            // layout rather than of the box.
            composer.endNode()

            // Pick tracker, placed through its constraint reference
            composer.M(1481205624)
            // leagueHasPicksAvailable is nullable and compared with true, so null counts as false:
            // null with pickGroupHasPicksAvailable true still hides the tracker.
            if (leagueHasPicksAvailable.value == true && pickGroupHasPicksAvailable.value) {
                val trackerAlignment = Alignment.BottomCenter
                // constrainAs goes through the scope so the placement rules in the given
                // constraint block attach to pickTrackerRef.
                val trackerModifier = with(scope) {
                    Modifier.constrainAs(
                        pickTrackerRef,
                        `PickExperienceComposableKt$PickExperienceComposable$15$1$1$2`.INSTANCE,
                    )
                }
                // BottomCenter aligns the tracker's content to the bottom middle of its own box.
                val trackerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(trackerAlignment, false)
                val trackerKeyHash = ComposablesKt.b(composer)
                val trackerLocalMap = composer.currentCompositionLocalMap
                val trackerMaterializedModifier = composer.materializeModifier(trackerModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(trackerMeasurePolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(trackerLocalMap, setLocals)
                Updater<ComposeUiNode>(composer).set(trackerKeyHash, setKeyHash)
                Updater<ComposeUiNode>(composer).set(trackerMaterializedModifier, setModifier)
                // The second argument captures viewModel, latestUser,
                // onNavigatePickSlipBottomSheet, selectedPicksCount and pickGroupIdFromState for
                // use by the tracker.
                PickTrackerKt.PickTracker(
                    viewModel,
                    `PickExperienceComposableKt$PickExperienceComposable$15$1$1$3$1`(
                        viewModel,
                        latestUser,
                        onNavigatePickSlipBottomSheet,
                        selectedPicksCount,
                        pickGroupIdFromState,
                    ),
                    composer,
                    8,
                )
                // Sits inside the branch so it pairs only with the node started when the tracker
                // is shown.
                composer.endNode()
            }
            composer.G()
            composer.G()
            // A hash of 10 before reset and 12 now schedules onHelpersChanged as a SideEffect,
            // which runs after this composition is applied; equal hashes schedule nothing.
            if (scope.helpersHashCode != previousHelpersHashCode) {
                EffectsKt.SideEffect(onHelpersChanged, composer, 6)
            }
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
