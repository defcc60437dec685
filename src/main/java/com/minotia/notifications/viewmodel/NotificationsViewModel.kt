package com.minotia.notifications.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.combineMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.notifications.redux.reducers.notificationsDialogReducer
import com.minotia.notifications.redux.reducers.notificationsReducer
import com.minotia.notifications.tracking.createNotificationsTrackingMiddleware as notificationsTrackingMiddleware
import com.minotia.notifications.redux.NotificationsContainer
import com.minotia.notifications.redux.NotificationsState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    val container: NotificationsContainer
) : ViewModel() {

    /**
     * Built once per ViewModel, so the store and its state live as long as the ViewModel.
     */
    val store: ReduxStore<NotificationsState> = run {
        // Initial state comes from the container, so each new ViewModel starts from a fresh state
        // rather than any earlier store's.
        val initialState = container.createInitialState()
        // The container's middlewares, followed by the tracking middleware
        val middleware = combineMiddleware<NotificationsState>(
            container.createMiddlewares(viewModelScope) + notificationsTrackingMiddleware()
        )

        createStore(
            reducer = combineReducers(
                notificationsReducer,
                notificationsDialogReducer
            ),
            state = initialState,
            enhancer = middleware
        )
    }
}
