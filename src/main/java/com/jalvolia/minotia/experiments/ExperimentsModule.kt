/*
 * Wires the experiments feature into Hilt's singleton graph. One HiggsExperimentManager backs both
 * the touch handler and the value store bindings. The repository and the overrides store share the
 * one IO coroutine scope this module holds.
 */
package com.jalvolia.minotia.experiments

import android.content.Context
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.repositories.HiggsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The experiments service (Higgs) behind [ExperimentCoordinator], and the dev-settings overrides. */
@Module
@InstallIn(SingletonComponent::class)
object ExperimentsModule {
    /**
     * A SupervisorJob keeps one failed child from cancelling the others in this scope; nothing
     * here cancels the scope, so it lasts as long as the process.
     */
    private val experimentsScope = CoroutineScope(SupervisorJob() + DispatcherProvider.io())

    /**
     * The empty lambda is passed as the repository's second argument unchanged.
     */
    @Provides
    @Singleton
    fun provideHiggsRepository(higgsService: HiggsService): HiggsRepository =
        HiggsRepository(higgsService, {}, experimentsScope)

    /**
     * The variant claims come from the signed-in user's token; until the user auth system hands
     * one over, no variant is known and experiments fall back to their overrides.
     */
    @Provides
    @Singleton
    fun provideHiggsExperimentManager(higgsRepository: HiggsRepository): HiggsExperimentManager =
        HiggsExperimentManager({ null as JWT? }, higgsRepository)

    /**
     * Unscoped, but it returns the singleton manager, so every injection of a touch handler or
     * value store gets that same object.
     */
    @Provides
    fun provideTouchHandler(manager: HiggsExperimentManager): ExperimentTouchHandler = manager

    @Provides
    fun provideValueStore(manager: HiggsExperimentManager): ValueStore<String> = manager

    @Provides
    @Singleton
    fun provideOverridesStore(@ApplicationContext context: Context, gson: Gson): ExperimentOverridesStore =
        ExperimentDataStore(context, gson, experimentsScope, DispatcherProvider.io())
}
