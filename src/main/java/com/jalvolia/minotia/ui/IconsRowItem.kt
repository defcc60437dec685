/*
 * Renders the icons row as one lazy list item. It skips when the changed bits and the composer
 * allow it; otherwise it reads a few values, remembers two state-reading providers, and passes
 * them with newly built click handlers to IconsRowComposable. Fields are captured from the
 * enclosing screen, including its dirty bit masks, which are reshaped into the child's changed
 * arguments. Tracing calls bracket the work only when a trace is running.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import appstate.UserAccount
import com.jalvolia.minotia.ui.iconsrow.IconsRowComposable
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.ToolTipType
import kotlinx.coroutines.CoroutineScope
import v4.PlayerPickCount

internal class IconsRowItem(
    private val viewModel: PickExperienceViewModel,
    private val statPillsListState: LazyListState,
    private val hasActiveFilters: State<Boolean>,
    private val statPills: State<Map<String, PlayerPickCount>>,
    private val onNavigateDraftGroupBottomSheet: () -> Unit,
    private val showDraftGroupPlayerPoolIndicator: Boolean,
    private val dirty: Int,
    private val dirty1: Int,
    private val dirty3: Int,
    private val distinctTeams: State<Int>,
    private val highestPriorityTooltip: State<ToolTipType?>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (Boolean) -> Unit,
    private val latestUser: State<UserAccount>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val draftGroupIdFromState: State<Int>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The masked bits must be exactly 0x10 to skip: changed = 0x10 masks to 0x10, and with
        // composer.skipping the group is skipped, while changed = 0x11 masks to 0x11 and forces a
        // full pass.
        if ((changed and 0x51 == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1238084952, "com.jalvolia.minotia.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:609)")
            }
            // Read from the environment flag on every non-skipped pass rather than stored in a
            // field.
            val statPillsLoaded =
                viewModel.environment
                    .playerPoolIndicator()
                    .isEnabled()
            // Reading distinctTeams.value here ties this item's recomposition to that state; 1
            // team gives false for shouldShowDisclaimerIcon, and 2 or more give true.
            val isMoreThanOneLeague = distinctTeams.value > 1
            val tooltipToShow = highestPriorityTooltip.value
            // Providers are remembered per state instance, like remember(state) { ... }.
            composer.startReplaceableGroup(1157296644)
            val hasActiveFiltersChanged = composer.changed(hasActiveFilters)
            var hasActiveFiltersProvider = composer.rememberedValue()
            // Composer.Empty marks the first composition, when no provider is stored yet; later
            // passes reuse the stored one unless a different State object is passed in, so changes
            // to the value alone do not replace it.
            if (hasActiveFiltersChanged || hasActiveFiltersProvider == Composer.Empty) {
                hasActiveFiltersProvider = HasActiveFiltersProvider(hasActiveFilters)
                composer.updateRememberedValue(hasActiveFiltersProvider)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(1157296644)
            val statPillsChanged = composer.changed(statPills)
            var statPillsProvider = composer.rememberedValue()
            // Same rule for stat pills, kept in its own group so the two remembered slots stay
            // separate.
            if (statPillsChanged || statPillsProvider == Composer.Empty) {
                statPillsProvider = StatPillsProvider(statPills)
                composer.updateRememberedValue(statPillsProvider)
            }
            composer.endReplaceableGroup()
            // The casts of the remembered values hold because each slot only receives the provider
            // stored above, while the click handlers are built anew on every non-skipped pass. The
            // dirty masks are reshaped by shifting: dirty = 0xE000 gives (0xE000 shr 6) and 0x380
            // = 0x380, then or 0x40 = 0x3C0; dirty1 keeps only the 0xe bits, and dirty3 = 0x1C00
            // shifted left by 3 lands on 0xE000.
            IconsRowComposable(
                modifier = null,
                viewModel = viewModel,
                statPillState = statPillsListState,
                hasActiveFilters = hasActiveFiltersProvider as () -> Boolean,
                statPills = statPillsProvider as () -> Map<String, PlayerPickCount>,
                onDispatchResetFilterAction =
                    TeamFiltersClick(viewModel, coroutineScope, onNavigateFiltersBottomSheet, teamFiltersListState),
                onGlossaryClicked = GlossaryClick(viewModel, onNavigateGlossaryBottomSheet),
                onSearchToggled = SearchToggleClick(viewModel, onNavigateToSearch),
                showFilterDisclaimer = false,
                shouldShowDisclaimerIcon = isMoreThanOneLeague,
                onDGPlayerPoolClicked = onNavigateDraftGroupBottomSheet,
                playerPoolButtonEnabled = false,
                statPillsLoaded = statPillsLoaded,
                onContestFillRateClicked =
                    ContestFillRateClick(
                        viewModel,
                        latestUser,
                        onNavigateContestFillRateBottomSheet,
                        draftGroupIdFromState,
                    ),
                showDraftGroupPlayerPoolIndicator = showDraftGroupPlayerPoolIndicator,
                onTooltipDismiss = TooltipClick(viewModel),
                toolTipType = tooltipToShow,
                composer = composer,
                // Forwards the relevant bits of the parent's dirty flags.
                changed = (((dirty shr 0x6) and 0x380) or 0x40),
                changed1 = ((dirty1 and 0xe) or ((dirty3 shl 0x3) and 0xe000)),
                defaults = 2305,
            )
            // Ends the trace section opened above, under the same check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
