package com.jalvolia.marketingplatformsdk.promodetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.marketingplatformsdk.core.extension.LaunchedEffectOnce
import com.jalvolia.marketingplatformsdk.promodetail.presentation.component.PromoDetailModalContent
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailViewModel
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailAction as PromoDetailModalAction
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailEvent
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailModalState
import kotlinx.coroutines.flow.filterNotNull

/**
 * Public entrypoint for the `PromoDetailBottomSheetModal`.
 *
 * Renders the promo detail modal content for the given state.
 *
 * @param state The current UI state to render (see `PromoDetailModalState`).
 * @param onAction Callback receiving user interactions from the modal (see `PromoDetailModalAction`).
 * @param modifier Modifier for the modal; it is not applied to the content.
 */
@Composable
fun PromoDetailBottomSheetModal(
    state: PromoDetailModalState,
    onAction: (PromoDetailModalAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only state and onAction reach the content.
    PromoDetailModalContent(
        state = state,
        onAction = onAction
    )
}

/**
 * Convenience overload that wires the modal to a `PromoDetailViewModel` and forwards the view
 * model's events to the caller through [onEvent].
 *
 * @param viewModel The view model backing the modal. A default instance is created via
 * `viewModel()` if one is not provided.
 * @param onEvent Receives the events emitted by the modal (see [PromoDetailEvent]).
 * @param modifier Modifier passed on to the modal.
 */
@Composable
fun PromoDetailBottomSheetModal(
    onEvent: (PromoDetailEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PromoDetailViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because the factory ignores modelClass and always builds a
            // PromoDetailViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PromoDetailViewModel.create() as T
        }
    )
) {
    // Collection is lifecycle-aware, so uiState stops updating while the owner is below its active
    // state.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // The events collector is started a single time, so recompositions do not add extra
    // collectors. Null events are dropped before each event is wrapped for onEvent.
    LaunchedEffectOnce {
        viewModel.events
            .filterNotNull()
            .collect { event ->
                onEvent(PromoDetailEvent.RepositoryEventReceived(event))
            }
    }

    // Delegates rendering to the stateless overload, so both entry points share one UI path. User
    // actions go straight to the view model.
    PromoDetailBottomSheetModal(
        state = uiState,
        onAction = viewModel::dispatch,
        modifier = modifier
    )
}
