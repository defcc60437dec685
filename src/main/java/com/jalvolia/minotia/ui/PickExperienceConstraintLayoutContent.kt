/*
 * Builds one screen of the pick experience as a composable lambda whose state comes from State
 * delegates captured at construction. Each invoke first builds a full-size box with a
 * pull-to-refresh modifier. Inside it, up to two dialogs are driven by the dialog state, then the
 * players lazy list built by PickExperienceLazyListContent, then the refresh indicator. When picks
 * are available for both the league and the draft group, a lineup summary banner is placed at the
 * reference taken from the scope. The scope field read at the start is compared again at the end,
 * and onHelpersChanged runs if it moved.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.g_2
import com.jalvolia.minotia.R
import com.jalvolia.minotia.ui.lineupsummary.LineupSummaryBanner
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.PlayerPickKey
import com.minotia.model.SportLeagueType
import com.minotia.state.DialogScreen
import com.minotia.ui.dialogs.InjuryStatusWarningDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.dialogs.WarningType
import com.minotia.ui.pulltorefresh.BrandedPullToRefreshIndicator
import com.minotia.ui.pulltorefresh.PullToRefreshState
import com.minotia.ui.pulltorefresh.brandedPullToRefreshModifier
import com.minotia.webview.viewmodel.WebViewViewModel
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import league.LeaguePill
import theme.Colors

/**
 * Holds the screen's inputs and reads each delegate's value inside invoke, not at construction, so
 * every pass sees current values. Most fields are only forwarded to PickExperienceLazyListContent,
 * LineupSummaryBanner or the dialog actions. The dirty Int fields are passed through unchanged,
 * except dirty, which also feeds the list call's flag argument.
 */
class PickExperienceConstraintLayoutContent(
    private val scope: g_2,
    private val onHelpersChanged: () -> Unit,
    private val pullToRefreshState: PullToRefreshState,
    private val dialogStateDelegate: State<*>,
    private val viewModel: PickExperienceViewModel,
    private val webViewViewModel: WebViewViewModel,
    private val onNavigateWebView: Function1<*, *>,
    private val showInjuryStatusDialogDelegate: State<Boolean>,
    private val activeSportPillDelegate: State<LeaguePill?>,
    private val minPlayRequirementTextDelegate: State<String>,
    private val minPlayRequirementLinkTitleDelegate: State<String>,
    private val minPlayRequirementLinkDelegate: State<String>,
    private val paddingValues: PaddingValues,
    private val playersListState: LazyListState,
    private val dirty: Int,
    private val location: State<*>,
    private val cxOutageDataDelegate: State<*>,
    private val handleLinks: Function1<*, *>,
    private val promotionContent: Function3<*, *, *, *>,
    private val dirty3: Int,
    private val isRefreshingDelegate: State<Boolean>,
    private val leaguePillsListState: LazyListState,
    private val statPillsListState: LazyListState,
    private val isLargeDevice: Boolean,
    private val searchActiveDelegate: State<Boolean>,
    private val leagueHasPicksAvailableDelegate: State<Boolean?>,
    private val draftGroupHasPicksAvailableDelegate: State<Boolean>,
    private val hasActiveFiltersDelegate: State<Boolean>,
    private val statPillsDelegate: State<*>,
    private val onNavigateDraftGroupBottomSheet: () -> Unit,
    private val showDraftGroupPlayerPoolIndicator: Boolean,
    private val dirty1: Int,
    private val distinctTeamsDelegate: State<Set<String?>>,
    private val highestPriorityTooltipDelegate: State<*>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: Function1<*, *>,
    private val latestUser: State<*>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val draftGroupIdFromStateDelegate: State<String?>,
    private val isLoadingDelegate: State<Boolean>,
    private val closeBottomsheets: () -> Unit,
    private val dirty2: Int,
    private val searchSelectedPlayerDelegate: State<PlayerPickKey?>,
    private val filteredPicksIdsDelegate: State<List<PlayerPickKey>>,
    private val maxPlayersReachedDelegate: State<Boolean>,
    private val minMaxLineupSizeDelegate: State<Pair<Int, Int>>,
    private val onNavigatePlayerCard: Function4<*, *, *, *, *>,
    private val playerToShowTooltip: PlayerPickKey?,
    private val disabledPlayerToShowTooltip: PlayerPickKey?,
    private val markPlayerCardToolTipAsSeen: () -> Unit,
    private val leaguePillsDelegate: State<*>,
    private val selectedLeagueKeyDelegate: State<*>,
    private val onNavigatePickSlipBottomSheet: () -> Unit
) : Lambda<Unit>(2), (Composer, Int) -> Unit
{










    // The int argument carries flags from the caller. With int = 2, (2 and 0xb) xor 2 is 0, so the
    // skip test then depends on composer.i(). With int = 3, it gives 1, so the body always runs.
    override fun invoke(composer: Composer, int: Int) {
        // Nothing changed and the composer may skip: reuse the previous output
        if ((int and 0xb xor 2) == 0 && composer.i()) {
            composer.C()
            return
        }
        // Read before any child content is emitted, so the comparison at the end only sees changes
        // that happen during this invocation.
        val intValue = this.scope.b
        this.scope.j()
        // Kept for the banner further down, which is constrained to this reference through
        // constrainAs.
        val component1 = this.scope.h()
        val fillMaxSize = b0_2.e(Modifier)
        val applyPickExperienceBackground = androidx.activity.q_2.C(fillMaxSize, Colors.background)
        // Each step wraps the previous modifier. The pullToRefreshState given here is the same
        // object later passed to BrandedPullToRefreshIndicator, so the gesture modifier and the
        // indicator share one state.
        val brandedPullToRefreshModifier = brandedPullToRefreshModifier(applyPickExperienceBackground, this.pullToRefreshState)
        composer.t(733328855)
        val boxAlignment = androidx.compose.ui.a_2.a_3.a
        val measurePolicy = BoxKt.c(boxAlignment, false, composer, 0)
        composer.t(-1323940314)
        val density = composer.m()
        val companion = ComposeUiNode.Companion.b
        val modifierLayout = LayoutKt.b(brandedPullToRefreshModifier)
        if (composer.k() !is Applier<*>) {
            androidx.activity.q_2.a0()
        }
        composer.z()
        if (composer.f()) {
            composer.j(companion)
        } else {
            composer.n()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.f
        Updater.c(composer, measurePolicy, setMeasurePolicy)
        val setCompositionLocalMap = ComposeUiNode.Companion.e
        android.support.v4.media.a_2.g(
            0,
            modifierLayout,
            androidx.activity.p_2.c(composer, density, setCompositionLocalMap, composer),
            composer,
            2058660585,
            -453343108
        )
        // The general dialog needs showDialog and a screen other than the two pick slip screens.
        // For example, showDialog true with PICKSLIP_REVIEW shows nothing here. Each condition
        // re-reads the delegate through dialogStateOf.
        if (dialogStateOf(this.dialogStateDelegate).showDialog && dialogStateOf(this.dialogStateDelegate).dialogScreen != DialogScreen.PICKSLIP_SUBMIT && dialogStateOf(this.dialogStateDelegate).dialogScreen != DialogScreen.PICKSLIP_REVIEW) {
            MinoTiaDialog(
                androidx.compose.foundation.gestures.m.W(
                    dialogStateOf(this.dialogStateDelegate).titleRes ?: R.string.switch_sport_dialog_title,
                    composer,
                    0
                ),
                androidx.compose.foundation.gestures.m.W(
                    dialogStateOf(this.dialogStateDelegate).contentRes ?: R.string.switch_sport_dialog_content,
                    composer,
                    0
                ),
                SwitchSportDismissAction(this.dialogStateDelegate, this.viewModel),
                androidx.compose.foundation.gestures.m.W(
                    dialogStateOf(this.dialogStateDelegate).confirmButtonRes ?: R.string.confirm_button,
                    composer,
                    0
                ),
                SwitchSportConfirmAction(this.dialogStateDelegate, this.viewModel),
                0L,
                false,
                dialogStateOf(this.dialogStateDelegate).isCancellable,
                null,
                dialogStateOf(this.dialogStateDelegate).showLink,
                null,
                null,
                SwitchSportLinkAction(this.webViewViewModel, this.onNavigateWebView),
                null,
                composer,
                0,
                0,
                11616
            )
        }
        composer.I()
        composer.t(-453341218)
        // This check does not depend on the general dialog's condition above. If
        // showInjuryStatusDialogDelegate is true while showDialog is also set, both dialogs are
        // emitted in the same pass.
        if (this.showInjuryStatusDialogDelegate.value) {
            // With no active sport pill, or no injury warning in the dialog state, the dialog gets
            // empty text instead of failing on null.
            val sportName = this.activeSportPillDelegate.value?.name ?: ""
            val injuryMessage = dialogStateOf(this.dialogStateDelegate).injuryWarning?.message ?: ""
            val minPlayRequirementText = this.minPlayRequirementTextDelegate.value
            val minPlayRequirementLinkTitle = this.minPlayRequirementLinkTitleDelegate.value
            val minPlayRequirementLink = this.minPlayRequirementLinkDelegate.value
            val sportId = this.activeSportPillDelegate.value?.sportId
            val injuryCategory = dialogStateOf(this.dialogStateDelegate).injuryWarning?.category
            val mlbId = SportLeagueType.MLB.id
            // MLB_LINEUP needs all three conditions. For example, an MLB sportId with category
            // "Lineup" picks it, while "Out", a lowercase "lineup" (the comparison is
            // case-sensitive) or a null sportId all fall to STANDARD.
            val warningType = if (sportId != null && sportId == mlbId && injuryCategory == "Lineup") {
                WarningType.MLB_LINEUP
            } else {
                WarningType.STANDARD
            }
            // These two actions are created anew on every pass, unlike the link dismiss action
            // below, which is kept across passes.
            val onDismiss = InjuryTooltipDismissAction(this.dialogStateDelegate, this.viewModel)
            val onConfirm = InjuryTooltipConfirmAction(this.dialogStateDelegate, this.viewModel)
            // Remembered until the dialog state delegate changes
            composer.t(1157296644)
            val dialogStateChanged = composer.J(this.dialogStateDelegate)
            var onDismissLink = composer.u()
            // A new InjuryLinkDismissAction is built only when the check on dialogStateDelegate
            // reports a change or the read value equals Composer.Empty. Otherwise the earlier
            // instance is cast and reused.
            if (dialogStateChanged || onDismissLink == Composer.Empty) {
                onDismissLink = InjuryLinkDismissAction(this.dialogStateDelegate)
                composer.o(onDismissLink)
            }
            composer.I()
            // The link action gets webViewViewModel, onNavigateWebView and dialogStateDelegate, so
            // following the link can both navigate and update the dialog state.
            InjuryStatusWarningDialog(
                sportName,
                injuryMessage,
                minPlayRequirementText,
                minPlayRequirementLinkTitle,
                minPlayRequirementLink,
                warningType,
                onDismiss,
                onConfirm,
                onDismissLink as () -> Unit,
                InjuryDialogLinkAction(this.webViewViewModel, this.onNavigateWebView, this.dialogStateDelegate),
                composer,
                0
            )
        }
        composer.I()
        val fillMaxSize2 = b0_2.e(Modifier)

        val verticalArrangement = androidx.compose.foundation.layout.d.c
        val horizontalAlignment = androidx.compose.ui.a_2.a_3.m
        composer.t(-483455358)
        val columnMeasurePolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, composer, 0)
        composer.t(-1323940314)
        val density2 = composer.m()
        val modifierLayout2 = LayoutKt.b(fillMaxSize2)
        if (composer.k() !is Applier<*>) {
            androidx.activity.q_2.a0()
        }
        composer.z()
        if (composer.f()) {
            composer.j(companion)
        } else {
            composer.n()
        }
        android.support.v4.media.e_2.l(
            0,
            modifierLayout2,
            android.support.v4.media.a_2.c(composer, columnMeasurePolicy, setMeasurePolicy, composer, density2, setCompositionLocalMap, composer),
            composer,
            2058660585
        )
        
        // The padding from paddingValues comes first in the chain, so the background and later
        // modifiers act inside that padding.
        val applyPaddingValues = PaddingKt.e(Modifier, this.paddingValues)
        val background = b0_2.q(androidx.activity.q_2.C(applyPaddingValues, Colors.background), null, 3)
        val lazyListState = this.playersListState
        // The list scrolls with playersListState, and all of its item content comes from
        // PickExperienceLazyListContent, which gets most of this class's fields. The flag argument
        // moves bits 7 to 9 of dirty down to bits 4 to 6. For example, dirty = 512 gives 512 shr 3
        // = 64, and 64 and 0x70 = 64.
        LazyDslKt.a(
            background,
            lazyListState,
            null,
            false,
            null,
            null,
            null,
            false,
            PickExperienceLazyListContent(
                screenLocation = this.location,
                cxOutageStatusResponseDelegate = this.cxOutageDataDelegate,
                viewModel = this.viewModel,
                handleLinks = this.handleLinks,
                promotionContent = this.promotionContent,
                dirty3 = this.dirty3,
                isRefreshing = this.isRefreshingDelegate,
                leaguePillsListState = this.leaguePillsListState,
                statPillsListState = this.statPillsListState,
                isLargeDevice = this.isLargeDevice,
                dirty = this.dirty,
                searchActive = this.searchActiveDelegate,
                leagueHasPicksAvailableDelegate = this.leagueHasPicksAvailableDelegate,
                draftGroupHasPicksAvailableDelegate = this.draftGroupHasPicksAvailableDelegate,
                hasActiveFiltersDelegate = this.hasActiveFiltersDelegate,
                statPillsDelegate = this.statPillsDelegate,
                onNavigateDraftGroupBottomSheet = this.onNavigateDraftGroupBottomSheet,
                showDraftGroupPlayerPoolIndicatorState = this.showDraftGroupPlayerPoolIndicator,
                dirty1 = this.dirty1,
                distinctTeamsDelegate = this.distinctTeamsDelegate,
                highestPriorityTooltipDelegate = this.highestPriorityTooltipDelegate,
                coroutineScope = this.coroutineScope,
                onNavigateFiltersBottomSheet = this.onNavigateFiltersBottomSheet,
                teamFiltersListState = this.teamFiltersListState,
                onNavigateGlossaryBottomSheet = this.onNavigateGlossaryBottomSheet,
                onNavigateToSearch = this.onNavigateToSearch,
                currentUser = this.latestUser,
                onNavigateContestFillRateBottomSheet = this.onNavigateContestFillRateBottomSheet,
                draftGroupIdFromStateDelegate = this.draftGroupIdFromStateDelegate,
                isLoadingDelegate = this.isLoadingDelegate,
                closeBottomSheets = this.closeBottomsheets,
                dirty2 = this.dirty2

                , searchSelectedPlayerDelegate =this.searchSelectedPlayerDelegate,
                filteredPicksIdsDelegate =this.filteredPicksIdsDelegate,
                maxPlayersReachedDelegate =this.maxPlayersReachedDelegate,
                minMaxLineupSizeDelegate =this.minMaxLineupSizeDelegate,
                minPlayRequirementLinkDelegate =this.minPlayRequirementLinkDelegate,
                activeSportPillDelegate =this.activeSportPillDelegate,
                onNavigatePlayerCard =this.onNavigatePlayerCard,
                playerToShowTooltip =this.playerToShowTooltip,
                disabledPlayerToShowTooltip =this.disabledPlayerToShowTooltip,
                markPlayerCardToolTipAsSeen =this.markPlayerCardToolTipAsSeen,
                leaguePillsDelegate =this.leaguePillsDelegate,
                selectedLeagueKeyDelegate =this.selectedLeagueKeyDelegate
            ),
            composer,
            this.dirty shr 3 and 0x70,
            252
        )
        android.support.v4.media.f_2.l(composer)
        // Read on every pass, so the indicator follows isRefreshingDelegate while
        // pullToRefreshState supplies the drag progress.
        val isRefreshing = this.isRefreshingDelegate.value
        // Emitted after the players list, so it comes later among the children and is laid out at
        // the alignment given in its modifier.
        BrandedPullToRefreshIndicator(
            isRefreshing,
            this.pullToRefreshState,
            androidx.compose.foundation.layout.e_2(androidx.compose.ui.a_2.a_3.b, false),
            Colors.pullToRefreshIndicator,
            false,
            composer,
            64,
            16
        )
        composer.I()
        composer.p()
        composer.I()
        composer.I()
        composer.t(2028381540)
        // Intrinsics.areEqual treats a null league value as not available. For example, null with
        // a true draft group value hides the banner, and only true for both shows it.
        if (Intrinsics.areEqual(this.leagueHasPicksAvailableDelegate.value, true) && this.draftGroupHasPicksAvailableDelegate.value) {
            // Ties the banner's box to the reference taken from the scope at the start of invoke,
            // with placement given by PickExperienceConstraintLayoutContentRefAction.
            val constrainAs = g_2.g(Modifier, component1, PickExperienceConstraintLayoutContentRefAction.INSTANCE)
            composer.t(733328855)
            val measurePolicy3 = BoxKt.c(boxAlignment, false, composer, 0)
            composer.t(-1323940314)
            val density3 = composer.m()

            val modifierLayout3 = LayoutKt.b(constrainAs)
            if (composer.k() !is Applier<*>) {
                androidx.activity.q_2.a0()
            }
            composer.z()
            if (composer.f()) {
                composer.j(companion)
            } else {
                composer.n()
            }
            android.support.v4.media.e_2.l(
                0,
                modifierLayout3,
                android.support.v4.media.a_2.c(composer, measurePolicy3, setMeasurePolicy, composer, density3, setCompositionLocalMap, composer),
                composer,
                2058660585
            )
            // The banner reads from viewModel directly. Its actions are built from viewModel,
            // latestUser, onNavigatePickSlipBottomSheet and draftGroupIdFromStateDelegate, so
            // opening the pick slip goes through the callback passed into this class.
            LineupSummaryBanner(
                8,
                2,
                composer,
                null,
                this.viewModel,
                LineupSummaryBannerActions(
                    this.viewModel,
                    this.latestUser,
                    this.onNavigatePickSlipBottomSheet,
                    this.draftGroupIdFromStateDelegate
                )
            )
            android.support.v4.media.f_2.l(composer)
        }
        composer.I()
        // Constraint helpers changed during this pass: let the layout rebuild them
        if (this.scope.b != intValue) {
            // Runs at most once per invocation. It never runs when the skip branch returns early,
            // because that path returns before the field is read.
            this.onHelpersChanged.invoke()
        }
    }
}
