/*
 * Runs a redux store for the detail sheet and feeds it the repository's bridge events. A host
 * opens the sheet by dispatching InvokeShow, reads state for the web view configuration and
 * collects events for what the page asked. Each bridge event reaches both the reducer and the
 * collectors of events.
 */
package com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.marketingplatformsdk.promodetail.data.repository.DefaultPromoDetailRepository
import com.jalvolia.mobilebase.DKWebViewConfiguration
import com.jalvolia.redux.Action
import com.jalvolia.redux.createStore
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The promotion detail sheet: [InvokeShow][PromoDetailAction.InvokeShow] opens it on a page, the
 * page's bridge messages come out of [events] and are reduced too.
 */
class PromoDetailViewModel internal constructor(
    private val repository: DefaultPromoDetailRepository,
) : ViewModel() {

    private val store = createStore(::reduce, PromoDetailModalState(), null)

    val state: StateFlow<PromoDetailModalState> = store.stateFlow

    /**
     * This is the repository's own shared flow, so every collector sees the events of the single
     * shared repository.
     */
    val events: SharedFlow<RepositoryEvent> = repository.events

    init {
        // The collection runs for the view model's lifetime, and viewModelScope cancels it when
        // the view model is cleared. Events emitted while nothing is subscribed are not replayed.
        viewModelScope.launch {
            repository.events.collect { dispatch(PromoDetailAction.RepositoryEventReceived(it)) }
        }
    }

    fun dispatch(action: PromoDetailAction) {
        store.dispatch(action)
    }

    /**
     * InvokeShow keeps isLoaded as it was. DismissAction, EmptyEvent and OptedIn reset every
     * field, termsUrl and isLoaded included.
     */
    private fun reduce(state: PromoDetailModalState, action: Action): PromoDetailModalState = when (action) {
        is PromoDetailAction.InvokeShow ->
            state.copy(configuration = DKWebViewConfiguration(action.url.toString()), termsUrl = action.url)
        is PromoDetailAction.BooleanChanged -> state.copy(isLoaded = action.value)
        is PromoDetailAction.DismissAction -> PromoDetailModalState()
        // The page closes the sheet itself, or by opting in, which the host then shows.
        is PromoDetailAction.RepositoryEventReceived -> when (action.event) {
            is RepositoryEvent.EmptyEvent, is RepositoryEvent.OptedIn -> PromoDetailModalState()
            else -> state
        }
        else -> state
    }

    companion object {
        /**
         * Uses the shared repository instance, so the dialog fragment's bridge messages reach this
         * view model.
         */
        fun create(): PromoDetailViewModel = PromoDetailViewModel(DefaultPromoDetailRepository.instance)
    }
}
