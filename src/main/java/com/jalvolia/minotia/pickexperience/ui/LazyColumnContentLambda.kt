/*
 * Builds the content of a LazyColumn: one invocation reads the current State values and appends
 * items in a fixed top-to-bottom order. Optional outage and location-banner items come first,
 * followed by the promotion, pills and after-pills items that are always added. Next come market
 * pills and the search section with the pick rows when the league and pick group have picks, and
 * finally either a loading item or league pills. Each item wraps a content lambda built from the
 * constructor's fields, so those lambdas work on the same State objects this class was given.
 */
package com.jalvolia.minotia.pickexperience.ui

import pills.FilterPill
import pills.LeaguePill
import user.CurrentUser
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.minotia.model.SportLeague
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.state.ToolTipType
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * Only State references and callbacks are stored; their values are read when invoke runs, so the
 * item set reflects the states at that moment.
 */
internal class LazyColumnContentLambda(
    private val location: androidx.compose.runtime.State<String?>,
    private val cxOutageData: androidx.compose.runtime.State<List<CxOutageData>?>,
    private val viewModel: PickExperienceViewModel,
    private val handleLinks: (Uri) -> Unit,
    private val promotionContent: (Boolean, Composer, Int) -> Unit,
    private val isRefreshing: androidx.compose.runtime.State<Boolean>,
    private val leaguePillsListState: LazyListState,
    private val marketPillsListState: LazyListState,
    private val isLargeDevice: Boolean,
    private val searchActive: androidx.compose.runtime.State<Boolean>,
    private val leagueHasPicksAvailable: androidx.compose.runtime.State<Boolean?>,
    private val pickGroupHasPicksAvailable: androidx.compose.runtime.State<Boolean>,
    private val hasActiveFilters: androidx.compose.runtime.State<Boolean>,
    private val marketPills: androidx.compose.runtime.State<Map<String, FilterPill>>,
    private val onNavigatePickGroupBottomSheet: () -> Unit,
    private val distinctTeams: androidx.compose.runtime.State<Int>,
    private val highestPriorityTooltip: androidx.compose.runtime.State<ToolTipType>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (Boolean) -> Unit,
    private val latestUser: androidx.compose.runtime.State<CurrentUser?>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val pickGroupIdFromState: androidx.compose.runtime.State<Int?>,
    private val isLoading: androidx.compose.runtime.State<Boolean>,
    private val closeBottomSheets: () -> Unit,
    private val searchSelectedPlayer: androidx.compose.runtime.State<String?>,
    private val filteredPicksIds: androidx.compose.runtime.State<Map<Int, List<Int>>>,
    private val maxPickablesReached: androidx.compose.runtime.State<Boolean>,
    private val minMaxLineupSize: androidx.compose.runtime.State<Pair<Int, Int>>,
    private val targetValueChangeUrlById: androidx.compose.runtime.State<Map<String, String>>,
    private val onNavigatePickableCard: (Int, Int, Int) -> Unit,
    private val playerToShowTooltip: Pickable,
    private val markPickableCardToolTipAsSeen: () -> Unit,
    private val leaguePills: androidx.compose.runtime.State<Map<String, LeaguePill>>,
    private val selectedLeagueKey: androidx.compose.runtime.State<String?>,
    private val sportLeagues: androidx.compose.runtime.State<Map<String, SportLeague>>
) : Lambda<Unit>(1), (LazyListScope) -> Unit {

    // The call order here is the row order in the list; moving a call moves its row.
    override fun invoke(lazyListScope: LazyListScope) {
        // Added whenever the outage list is non-null, even if it is empty.
        cxOutageData.value?.let { outageData ->
            lazyListScope.b(
                null,
                null,
                ComposableLambdaImpl(-1864081321, CxOutageContentLambda(outageData), true)
            )
        }
        // Availability banner configured for the current location, if any.
        location.value?.let { pin ->
            viewModel.remoteConfig.locationConfig().invoke()?.productAvailabilityByStateKey?.get(pin)?.let { config ->
                viewModel.remoteConfig.locationConfig().invoke()?.productAvailabilityMessages?.get(config)?.let { message ->
                    lazyListScope.b(
                        null,
                        null,
                        ComposableLambdaImpl(
                            -1693908361,
                            BannerContentLambda(
                                location,
                                message,
                                viewModel,
                                config,
                                handleLinks
                            ),
                            true
                        )
                    )
                }
            }
        }
        // Always added, after the optional outage and banner items. The banner appears only when
        // the location maps to a config key and that key maps to a message.
        lazyListScope.b(
            null,
            null,
            ComposableLambdaImpl(-1136608732, PromotionLambda(promotionContent, isRefreshing), true)
        )
        // marketPillsListState is also passed to MarketPillsLambda and SearchLambda, so those
        // items use the same list state as this pills row.
        lazyListScope.b(
            null,
            null,
            ComposableLambdaImpl(
                1289960205,
                LazyPillsLambda(
                    viewModel,
                    leaguePillsListState,
                    marketPillsListState,
                    isLargeDevice,
                    searchActive
                ),
                true
            )
        )
        lazyListScope.b(
            null,
            null,
            `ComposableSingletons$PickExperienceComposableKt`.afterPillsItem
        )
        // leagueHasPicksAvailable is nullable and compared with true, so null counts as having no
        // picks. Example: null and true gives no market pills. This check ignores isLoading, so
        // market pills can be added during loading.
        if (leagueHasPicksAvailable.value == true && pickGroupHasPicksAvailable.value) {
            lazyListScope.b(
                null,
                null,
                ComposableLambdaImpl(
                    -544358295,
                    MarketPillsLambda(
                        viewModel,
                        marketPillsListState,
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
                        pickGroupIdFromState
                    ),
                    true
                )
            )
        }
        // The search section needs isLoading to be false and either both availability flags or an
        // active search. Example: not loading, league flag false and searchActive true adds search
        // and picks. The league pills at the end are added too, since the flags are not both true.
        if (!isLoading.value && ((leagueHasPicksAvailable.value == true && pickGroupHasPicksAvailable.value) || searchActive.value)) {
            lazyListScope.c(
                null,
                null,
                ComposableLambdaImpl(
                    -157032081,
                    SearchLambda(
                        viewModel,
                        marketPillsListState,
                        marketPills,
                        closeBottomSheets,
                        searchActive,
                        searchSelectedPlayer,
                        onNavigateToSearch
                    ),
                    true
                )
            )
            lazyListScope.b(
                null,
                null,
                `ComposableSingletons$PickExperienceComposableKt`.afterSearchHeaderItem
            )
            if (filteredPicksIds.value.keys.isNotEmpty()) {
                // The keys are copied once, and the same list goes to the content type, the key
                // factory and the row content, so position i means the same key in all three for
                // this build.
                val filteredPicksKeys = filteredPicksIds.value.keys.toList()
                // The row count is the key count. The content lambda's key -632812321 is the same
                // one ItemsContentLambda passes to traceEventStart.
                lazyListScope.items(
                    filteredPicksKeys.size,
                    PickableKeyLambda.INSTANCE?.let {
                        // The content-type argument is null only when PickableKeyLambda.INSTANCE
                        // is null.
                        ItemsContentTypeLambda(
                            filteredPicksKeys,
                            it
                        )
                    },
                    ItemsKeyFactory(ItemsKeyLambda.INSTANCE, filteredPicksKeys),
                    ComposableLambdaImpl(
                        -632812321,
                        ItemsContentLambda(
                            filteredPicksKeys,
                            viewModel,
                            coroutineScope,
                            filteredPicksIds,
                            maxPickablesReached,
                            minMaxLineupSize,
                            targetValueChangeUrlById,
                            distinctTeams,
                            onNavigatePickableCard,
                            playerToShowTooltip,
                            markPickableCardToolTipAsSeen,
                            highestPriorityTooltip
                        ),
                        true
                    )
                )
                // The footer follows the pick rows and is added only when there is at least one
                // key.
                lazyListScope.b(
                    null,
                    null,
                    `ComposableSingletons$PickExperienceComposableKt`.picksFooterItem
                )
            } else if (filteredPicksIds.value.keys.isEmpty()) {
                // Shown in place of the rows and footer when the filtered map has no keys.
                lazyListScope.b(
                    null,
                    null,
                    `ComposableSingletons$PickExperienceComposableKt`.noFilteredPicksItem
                )
            }
        }
        // Loading takes priority: while isLoading is true, only the loading item is appended here
        // and no league pills. The search section above is also absent.
        if (isLoading.value) {
            lazyListScope.b(
                null,
                null,
                `ComposableSingletons$PickExperienceComposableKt`.loadingItem
            )
        } else if (!(leagueHasPicksAvailable.value == true && pickGroupHasPicksAvailable.value)) {
            // League pills are the fallback when not loading and the league or pick group lacks
            // picks, including when leagueHasPicksAvailable is null.
            lazyListScope.b(
                null,
                null,
                ComposableLambdaImpl(
                    -359081624,
                    LeaguePillsLambda(leaguePills, selectedLeagueKey, sportLeagues),
                    true
                )
            )
        }
    }
}
