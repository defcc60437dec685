/*
 * Builds the pick-experience screen's Redux store from the system's current state, then keeps it
 * fed from user auth, the token wallet, app backgrounding, pick changes and the entry flow, all in
 * coroutines tied to viewModelScope. The screen dispatches actions through the public methods and
 * reads the selected contest, payouts and league through the getters, all of which look at the
 * store's current state. Companion functions hold no state: they pick which pickable to show and
 * build the remaining-plays and entry-button text.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.Initialize
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction
import com.minotia.state.CloseDialogAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.Refresh
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SetContestId
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.UpdateBalance
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.UpdateCorrelationData
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.UpdateUserTokenWallet
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvolia.minotia.background.BackgroundedProvider
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.R
import com.minotia.model.PayoutPackage
import com.minotia.model.SportLeague
import com.minotia.model.SportLeagueType
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pickgroup.PickGroupType
import com.jalvolia.minotia.common.system.RefreshUserAuth
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.MiddlewareCollection
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.jalvolia.redux.select
import com.minotia.finplat.contracts.UserToken
import com.minotia.finplat.redux.SetUserKey
import com.minotia.finplat.redux.TokenWalletSystem
import com.jalvolia.minotia.geolocation.ExternalGeolocationClient
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers.StoreFactory
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ScreenViewed
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.util.IntegerUtils

/**
 * Hilt injects every dependency; middlewareCollection, pickSlipMiddlewareFactory and storeFactory
 * are used only inside init to build the store and are not kept.
 */
@HiltViewModel
class PickExperienceViewModel @Inject constructor(
    val pickExperienceSystem: PickExperienceSystem,
    private val tokenWalletSystem: TokenWalletSystem,
    private val geolocationClient: ExternalGeolocationClient,
    private val backgroundedProvider: BackgroundedProvider,
    private val userAuthSystem: UserAuthSystem,
    middlewareCollection: MiddlewareCollection,
    pickSlipMiddlewareFactory: com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.PickSlipMiddlewareFactory,
    storeFactory: StoreFactory,
    val environment: PickExperienceEnvironment,
    val appTracking: com.jalvolia.minotia.broadcast.AppTracking,
    val accountFactories: com.jalvolia.minotia.broadcast.AccountFactories,
    ) : ViewModel() {

    /**
     * Assigned once in init before anything dispatches, so every later method may read store.state
     * directly.
     */
    val store: Store<PickExperienceState>

    /** The store under the name the lobby screen reads it by. */
    val reduxStore: Store<PickExperienceState> get() = store

    init {
        // The store starts from whatever state the shared system holds now, not from an empty
        // state.
        val initialState = pickExperienceSystem.state()
        // The list holds a single reducer today; adding one here makes it run after the earlier
        // entries for every action.
        val reducerList = arrayOf<(PickExperienceState, Action) -> PickExperienceState>(
            storeFactory.create(),
        )
        // Every reducer is applied in turn to the state produced by the previous one
        val reducer: (PickExperienceState, Action) -> PickExperienceState = { state, action ->
            reducerList.fold(state) { current, next -> next(current, action) }
        }
        // Both middleware sets get viewModelScope, so any work they start ends when the ViewModel
        // is cleared.
        val middleware = middlewareCollection.collect(viewModelScope) + pickSlipMiddlewareFactory.create(viewModelScope)
        store = createStore(reducer, initialState, applyMiddleware(middleware))

        // Refreshes auth and gives the wallet the user key before Initialize is dispatched.
        refreshUserState(isKeyReset = false)
        store.dispatch(Initialize)

        // Runs only when validUntil changes; a null or past date pushes the current user key into
        // the wallet store again.
        viewModelScope.launch {
            store.stateFlow.map { it.authorization.validUntil }.distinctUntilChanged().collect {
                if (it == null || it.before(Date())) {
                    tokenWalletSystem.userTokenWallet().dispatch(SetUserKey(userAuthSystem.userAuth().state.user?.key))
                }
            }
        }

        // ScreenViewed is dispatched before SetContestId, which re-sends the contest id already
        // held in state.
        store.dispatch(ScreenViewed)
        store.dispatch(SetContestId(store.state.picks.contestId))

        // The locator is requested on the IO dispatcher so the constructor does not block on it.
        viewModelScope.launch(context = DispatcherProvider.io()) {
            geolocationClient.getGeolocationLocator()
        }

        // The config is read once per ViewModel, so a config change is not seen until the screen
        // is created again.
        viewModelScope.launch(context = DispatcherProvider.io()) {
            val pickExperienceConfig = pickExperienceSystem.pickExperienceConfig()

            // Refresh once the app was backgrounded longer than the configured tolerance
            backgroundedProvider.backgrounded.collectLatest { backgroundedTimeInMillis ->
                val refreshToleranceInSeconds = if (store.state.contests.selectedContest()?.isFilledContest == true) {
                    // A filled selected contest uses the live tolerance and any other case uses
                    // preLive; a missing config or value gives 0. Example: live = 30 and 45000 ms
                    // in background gives 45000 > 30000, so Refresh is dispatched.
                    pickExperienceConfig?.refreshToleranceInSeconds?.live
                } else {
                    pickExperienceConfig?.refreshToleranceInSeconds?.preLive
                } ?: 0

                // With a tolerance of 0, any background time above 0 ms triggers a refresh.
                // collectLatest drops a check still running when a newer value arrives.
                if (backgroundedTimeInMillis > refreshToleranceInSeconds.toLong() * 1000) {
                    store.dispatch(Refresh)
                }
            }
        }

        // Every wallet state emitted is copied into this store as two actions: the wallet, then
        // cash and total bonus.
        viewModelScope.launch {
            tokenWalletSystem.userTokenWallet().stateFlow.collect {

                DkLog.d("UserTokenWallet", "UserTokenWallet: $it", null)

                store.dispatch(UpdateUserTokenWallet(it.userTokenWallet))
                store.dispatch(UpdateBalance(it.cash, it.totalBonusIssuedAmount))
            }
        }

        // select emits only when the list of screen picks changes, and each emission tells the
        // system the current contest, the active pick ids and the submit flag.
        store.stateFlow
            .select(viewModelScope) { it.screen.picks.values.toList() }
            .onEach {
                pickExperienceSystem.stopGame(
                    contestId = IntegerUtils.safeInt(store.state.picks.contestId),
                    activePickIds = store.state.screen.picks.values.toSet(),
                    isSubmitted = store.state.screen.lineupSummaryValidity.firstOrNull()?.isValid() != true
                )
            }.launchIn(viewModelScope)

        // Each entry response from the system is stored as correlation data.
        pickExperienceSystem.getEntryFlow()
            .onEach { response ->
                store.dispatch(UpdateCorrelationData(response))
            }.launchIn(viewModelScope)


    }

    /** Asks again for the remaining plays of [pickGroupId]'s contest, after the fill-rate sheet failed to load. */
    fun retryRemainingPlays(pickGroupId: Int) = store.dispatch(ContestFillRateToggleAction(pickGroupId))

    /** Closes the fill-rate error dialog without a retry. */
    fun dismissRemainingPlaysError(pickGroupId: Int) = store.dispatch(CloseDialogAction)

    /** The "all" market pill was tapped while [selectedStat] was chosen: every market shows again. */
    fun onStatsClicked(selectedStat: String) {
        // Nothing is dispatched when "ALL" is already the selected stat.
        if (selectedStat != "ALL") store.dispatch(com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PillSelectedAction("ALL"))
    }

    /** The market pill [pill] of [pills] was tapped: only its market shows. */
    fun onStatPillTapped(
        pill: com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill,
        pills: Map<String, com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill>,
    ) {
        // The key is the map key whose pill equals the tapped one; if none matches, the pill's id
        // as a string is used.
        val key = pills.entries.firstOrNull { it.value == pill }?.key ?: pill.id.toString()
        store.dispatch(com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PillSelectedAction(key))
    }

    fun hasPicksAvailable(): Boolean {
        return store.state.league.sportLeague?.hasPicksAvailable == true
    }

    /**
     * Refreshes auth, then reads the user key from the auth state straight after that dispatch and
     * hands it to the wallet; a null user gives a null key.
     */
    fun refreshUserState(isKeyReset: Boolean) {
        userAuthSystem.userAuth().dispatch(RefreshUserAuth(isKeyReset))
        tokenWalletSystem.userTokenWallet().dispatch(SetUserKey(userAuthSystem.userAuth().state.user?.key))
    }

    /**
     * Returns null when there is no dialog config, no remaining-play config, or the guard fails.
     * The guard needs the user not to be both entered and marked entered, and currentContestId to
     * be at least entriesCount.
     */
    fun getRemainingPlayMessage(
        enteredContest: Boolean,
        markedEntered: Boolean,
        fillPercentage: Map<Int, Float>,
        remainingEntryFees: Map<Int, BigDecimal>,
        currentPercentage: Float,
        entriesCount: Int,
        currentContestId: Int
    ): String? {
        // A contest missing from either map counts as 0% filled and zero remaining fees.
        val maxFilledThreshold = fillPercentage.getOrDefault(
            currentContestId, 0.0f
        )
        val remainingEntryAmount = remainingEntryFees.getOrDefault(
            currentContestId, BigDecimal.ZERO
        )
        return pickExperienceSystem.getDialogConfig()?.run {
            remainingPlayMessagingConfig?.takeIf {
                (!enteredContest or !markedEntered) && currentContestId >= entriesCount
            }?.run {
                // Checked in order: every level at or above currentPercentage wins first. An empty
                // fillPercentage map passes this check and gives maxedAllPickLevels. Example: {1:
                // 0.5, 2: 1.0} with current 0.8 and contest 2 fails the first check but passes the
                // second.
                if (fillPercentage.values.all { it >= currentPercentage }) {
                    maxedAllPickLevels
                } else if (maxFilledThreshold >= currentPercentage) {
                    maxedContestEntriesMessage
                } else if (remainingEntryAmount == BigDecimal.ZERO) {
                    maxedEntryFeesMessage
                } else {
                    null
                }
            }
        }
    }

    fun getPayoutPackage(
        contestId: Int,
        jackPotContestId: Int
    ): PayoutPackage {
        // Jackpot contests read payouts under jackPotContestId and others under contestId; a
        // missing entry gives a new PayoutPackage.
        return store.state.payouts.payoutPackages[if (isJackpot()) jackPotContestId
        else contestId] ?: PayoutPackage()
    }

    fun getLeagueAbbreviation(): String? {
        val sportLeague = store.state.league.sportLeague
        // Only leagues that SportLeagueType.isSports accepts get an abbreviation; all others get
        // null.
        return if (SportLeagueType.isSports(sportLeague?.sportId, sportLeague?.league?.leagueId)) {
            sportLeague?.league?.leagueAbbreviation
        } else {
            null
        }
    }

    /**
     * These getters all read the contest at the selected tab; a missing contest gives false or
     * null.
     */
    fun isJackpot() = store.state.contests.contests[store.state.contests.selectedContestTab]?.pickGroupType == PickGroupType.JACKPOT

    fun getCurrentContest() = store.state.contests.contests[store.state.contests.selectedContestTab]

    fun isFilledContest() = store.state.contests.contests[store.state.contests.selectedContestTab]?.isFilledContest == true

    fun isActiveContest() = store.state.contests.contests[store.state.contests.selectedContestTab]?.isActive == true

    /**
     * With no contest or no time, both time getters return Long.MAX_VALUE.
     */
    fun getStartTimeMillis() = store.state.contests.contests[store.state.contests.selectedContestTab]?.startTime?.time ?: Long.MAX_VALUE

    fun getEndTimeMillis() = store.state.contests.contests[store.state.contests.selectedContestTab]?.endTime?.time ?: Long.MAX_VALUE

    /**
     * Both must hold: the first validity entry is valid and the id is in the given list; an empty
     * validity list gives false.
     */
    fun isPickSelectable(displayPickableId: Int, availablePicksSize: List<Int>) =
        store.state.screen.lineupSummaryValidity.firstOrNull()?.isValid() == true && availablePicksSize.contains(displayPickableId)

    companion object {
        fun markUserVerified(user: AuthUser) {
            user.isVerified == true
        }

        // A null token gives false.
        fun hasBonusOrJackpotToken(token: UserToken?) =
            token?.isBonusPicksToken == true ||
            token?.isJackpotToken == true

        // Skips a promotional first id when a second id exists. Example: ids [7, 9] with 7
        // promotional gives 9; [7] alone gives 7; an empty list gives null.
        fun getSelectedPickableId(pickables: List<Pickable>, displayedPickablesIds: List<Int>): Int? {
            if (displayedPickablesIds.isEmpty()) return null
            val firstDisplayedId = displayedPickablesIds.first()
            val hasMultipleIds = displayedPickablesIds.size > 1
            // Ids missing from pickables count as not promotional.
            val pickablesMap = pickables.associateBy { it.pickableId }
            val firstDisplayedIsPromo = pickablesMap[firstDisplayedId]?.isPromotionalPickable ?: false

            return if(hasMultipleIds && firstDisplayedIsPromo) {
                displayedPickablesIds.getOrNull(1) ?: firstDisplayedId
            } else {
                firstDisplayedId
            }
        }

        // Returns the first id in orderedPickableIds that belongs to a promotional pickable, or
        // null if none does.
        fun getFirstPromotionalPickableId(pickables: List<Pickable>, orderedPickableIds: List<Int>) =
            pickables.filter { it.isPromotionalPickable }.map { it.pickableId }.toSet().run {
                orderedPickableIds.filter { this.contains(it) }.firstOrNull()
            }

        fun hasJackpotNoMoreEntriesInvalid(lineupSummaryStatus: List<LineupSummaryValidity>): Boolean =
            lineupSummaryStatus.contains(LineupSummaryValidity.JACKPOT_NO_MORE_ENTRIES_INVALID)

        // Conditions are checked in a fixed order, and the first match decides the text.
        fun getEntryMessage(
            resources: Resources,
            hasBalance: Boolean,
            isInMaxedOutState: Boolean,
            exceedsRemainingEntryFees: Boolean,
            isUnavailableLineup: Boolean,
            didEnterDualEntryContestWithAllSlotsFilled: Boolean,
            isInAuthorizationFailedState: Boolean,
            sportLeague: SportLeague?,
            sportLineupSize: Int,
            totalEntryFees: Double,
            isJackpot: Boolean,
            isEntering: Boolean,
            isVerified: Boolean,
            isKycRequired: Boolean
        ): String {
            // Branches that need format arguments or a plural return at once; the others only pick
            // resId for the shared getString at the end.
            val resId = if (isInMaxedOutState) {
                if (isKycRequired) {
                    R.string.copy_finplat_important
                } else if (!hasBalance) {
                    R.string.pick_experience_entry_dialog_no_remaining_balance
                } else if (exceedsRemainingEntryFees) {
                    // The plural form is chosen by sportLineupSize, not by the fee amount.
                    return resources.getQuantityString(R.plurals.pick_experience_entry_dialog_entry_amount_exceeds_remaining_entry_fees, sportLineupSize)
                } else if (isUnavailableLineup || didEnterDualEntryContestWithAllSlotsFilled || isEntering) {
                    return resources.getString(R.string.pick_experience_entry_dialog_contest_entry_with, CurrencyUtil.format(totalEntryFees))
                } else if (isInAuthorizationFailedState) {
                    // A league with a non-empty plural competition term uses that term; otherwise
                    // isVerified picks between two fixed strings.
                    if (sportLeague != null && sportLeague.competitionTermPlural.isNotEmpty()) {
                        return resources.getString(R.string.pick_experience_entry_dialog_enter_with, sportLeague.competitionTermPlural)
                    } else if (isVerified) {
                        R.string.pick_experience_entry_dialog_enter_jackpot_with
                    } else {
                        R.string.pick_experience_entry_dialog_enter_unqualified_with
                    }
                } else if (isJackpot) {
                    return resources.getString(R.string.pick_experience_entry_dialog_enter_with_jackpot_selections, CurrencyUtil.format(totalEntryFees))
                } else {
                    return resources.getString(R.string.pick_experience_entry_dialog_enter_with_no_selections, CurrencyUtil.format(totalEntryFees))
                }
            } else if (isKycRequired) {
                R.string.pick_experience_entry_dialog_join_kyc_required
            } else if (!hasBalance) {
                R.string.pick_experience_entry_dialog_verify_account
            } else {
                val totalEntryFeesWithCurrency = CurrencyUtil.format(totalEntryFees)
                return resources.getString(R.string.pick_experience_entry_dialog_join_with, totalEntryFeesWithCurrency)
            }
            return resources.getString(resId)
        }
    }
}
