/*
 * Wires the notifications feature into Hilt's singleton component. NotificationsContainerImpl
 * supplies the store's empty starting state and its API middleware, and the module binds it as the
 * NotificationsContainer. A second module provides the user key the endpoints take, read from the
 * auth system's store.
 */
package com.minotia.notifications.di

import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.minotia.notifications.redux.NotificationsContainer
import com.minotia.notifications.redux.NotificationsState
import com.minotia.notifications.redux.middleware.createNotificationsApiMiddleware
import com.minotia.notifications.repository.NotificationsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.minotia.notifications.viewmodel.NotificationsUserProvider
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/** The notifications store: an empty inbox, then the API middleware over [repository]. */
class NotificationsContainerImpl @Inject constructor(
    private val repository: NotificationsRepository,
) : NotificationsContainer {
    /**
     * A fresh state on each call, so every store starts with an empty inbox.
     */
    override fun createInitialState(): NotificationsState = NotificationsState()

    /**
     * Builds a new middleware list each call, tied to the given scope, so API calls started by one
     * store end when that scope is cancelled.
     */
    override fun createMiddlewares(scope: CoroutineScope): List<(Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit> =
        listOf(createNotificationsApiMiddleware(repository, scope))
}

@Module
@InstallIn(SingletonComponent::class)
interface NotificationsModule {
    @Binds
    fun bindNotificationsContainer(impl: NotificationsContainerImpl): NotificationsContainer
}

@Module
@InstallIn(SingletonComponent::class)
object NotificationsUserModule {
    /** The notifications endpoints take the signed-in user's key. */
    @Provides
    fun provideNotificationsUser(userAuthSystem: UserAuthSystem): NotificationsUserProvider =
        NotificationsUserProvider { userAuthSystem.store.state.user?.key }
}
