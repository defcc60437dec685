/*
 * Runs the notifications screen through a Redux store built at construction from the container's
 * initial state, two combined reducers and a middleware chain. UI callbacks become dispatches:
 * most only record a NotificationsTrackingEvent via track, while the two confirm handlers also
 * request acknowledge or delete work keyed by the user id. That id is read fresh from
 * NotificationsUserProvider on each use; when it is null, store-changing requests are skipped but
 * tracking still happens.
 */
package com.minotia.notifications.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.combineMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.minotia.notifications.model.NotificationModel
import com.minotia.notifications.redux.reducers.notificationsDialogReducer
import com.minotia.notifications.redux.reducers.notificationsReducer
import com.minotia.notifications.tracking.createNotificationsTrackingMiddleware as notificationsTrackingMiddleware
import com.minotia.notifications.redux.AcknowledgeAllNotificationsAction
import com.minotia.notifications.redux.DeleteReadNotificationsAction
import com.minotia.notifications.redux.LoadNotificationsAction
import com.minotia.notifications.redux.NotificationsContainer
import com.minotia.notifications.redux.NotificationsState
import com.minotia.notifications.redux.ScreenViewedAction
import com.minotia.notifications.tracking.LoadNotificationsEvent
import com.minotia.notifications.tracking.NotificationsEventAction
import com.minotia.notifications.tracking.NotificationsTrackingEvent
import com.minotia.state.CloseDialogAction
import com.minotia.webview.WebViewConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Who the notifications belong to: the signed-in user's key, null when signed out. */
fun interface NotificationsUserProvider {
    /**
     * userId calls this on every read, so nothing here caches the key.
     */
    fun id(): String?

    val userId: String? get() = id()
}

/** What the notifications screen was started with: a push's notification to open. */
data class NotificationsLaunchArgs(val notificationId: String? = null)

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    val container: NotificationsContainer,
    val userProvider: NotificationsUserProvider,
    savedStateHandle: SavedStateHandle = SavedStateHandle(),
) : ViewModel() {

    val user: NotificationsUserProvider get() = userProvider

    /**
     * Read once from the "notificationId" entry; with no such entry, as with the default empty
     * handle, notificationId is null.
     */
    val launchArgs = NotificationsLaunchArgs(savedStateHandle.get<String>("notificationId"))

    /** The web pages the notifications screens open (the preferences page). */
    val config = WebViewConfig()

    /**
     * Built eagerly during construction; loadOnScreenViewed sits ahead of the container's
     * middlewares in the list, and those are handed viewModelScope, a scope cancelled when the
     * ViewModel is cleared.
     */
    val store: ReduxStore<NotificationsState> = run {
        val initialState = container.createInitialState()
        // The container's middlewares, followed by the tracking middleware
        val middleware = combineMiddleware<NotificationsState>(
            listOf(loadOnScreenViewed()) + container.createMiddlewares(viewModelScope) + notificationsTrackingMiddleware()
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

    /** The screen being shown loads the signed-in user's list and reports it. */
    private fun loadOnScreenViewed() = createMiddleware<NotificationsState> { store, next, action ->
        next(action)
        // next(action) has already run, so the reducers see ScreenViewedAction before these
        // follow-up dispatches.
        if (action is ScreenViewedAction) {
            // With no signed-in id no load is requested, yet the event on the next line is still
            // sent.
            userProvider.userId?.let { store.dispatch(LoadNotificationsAction(it)) }
            // The count is read after the load dispatch returns: a list then holding 5 entries
            // reports 5, an empty one reports 0.
            store.dispatch(LoadNotificationsEvent(store.state.notifications.size))
        }
    }

    private fun track(action: NotificationsEventAction, count: Int? = null) =
        store.dispatch(NotificationsTrackingEvent(action = action, count = count))

    /**
     * Both banner callbacks only close the dialog and record no tracking event.
     */
    fun onDismissBanner() = store.dispatch(CloseDialogAction)

    fun onBannerAction() = store.dispatch(CloseDialogAction)

    /** "Mark all as read" confirmed: the [shown] unread notifications become acknowledged. */
    fun onFilterConfirm(screen: EventScreen, shown: Map<String, NotificationModel>) {
        // Tracked before the id check, so even when signed out; three shown entries give count 3.
        track(NotificationsEventAction.CLICK_MARK_ALL_READ, shown.size)
        userProvider.userId?.let { store.dispatch(AcknowledgeAllNotificationsAction(it, shown)) }
    }

    /**
     * Only records CLICK_CANCEL_CLEAR with the shown count, the same action onDetailsDismiss
     * records.
     */
    fun onFilterDismiss(screen: EventScreen, shown: Map<String, NotificationModel>, state: NotificationsState) =
        track(NotificationsEventAction.CLICK_CANCEL_CLEAR, shown.size)

    /** "Clear" confirmed: the read notifications are deleted. */
    fun onDetailsConfirm(screen: EventScreen, shown: Map<String, NotificationModel>) {
        track(NotificationsEventAction.CLICK_CONFIRM_CLEAR, shown.size)
        // Passes the whole list from current store state, not the shown map, which here only sets
        // the tracked count.
        userProvider.userId?.let { store.dispatch(DeleteReadNotificationsAction(it, store.state.notifications)) }
    }

    fun onDetailsDismiss(screen: EventScreen, shown: Map<String, NotificationModel>, state: NotificationsState) =
        track(NotificationsEventAction.CLICK_CANCEL_CLEAR, shown.size)

    /**
     * These three handlers send only a tracking event, with count left null.
     */
    fun onBackClicked(screen: EventScreen) = track(NotificationsEventAction.CLICK_EXIT)

    fun onPreferencesClicked(screen: EventScreen) = track(NotificationsEventAction.CLICK_SETTING_ICON)

    fun onNavigate(screen: EventScreen) = track(NotificationsEventAction.CLICK_START_MAKING_PICKS)
}
