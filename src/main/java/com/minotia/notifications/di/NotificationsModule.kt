package com.minotia.notifications.di

import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.minotia.notifications.redux.NotificationsContainer
import com.minotia.notifications.redux.NotificationsState
import com.minotia.notifications.redux.middleware.createNotificationsApiMiddleware
import com.minotia.notifications.repository.NotificationsRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/** The notifications store: an empty inbox, then the API middleware over [repository]. */
class NotificationsContainerImpl @Inject constructor(
    private val repository: NotificationsRepository,
) : NotificationsContainer {
    override fun createInitialState(): NotificationsState = NotificationsState()

    override fun createMiddlewares(scope: CoroutineScope): List<(Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit> =
        listOf(createNotificationsApiMiddleware(repository, scope))
}

@Module
@InstallIn(SingletonComponent::class)
interface NotificationsModule {
    @Binds
    fun bindNotificationsContainer(impl: NotificationsContainerImpl): NotificationsContainer
}
