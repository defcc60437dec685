/*
 * Adapts a remote experiment service to the ExperimentRepository interface. Reading mappings runs
 * the service call in appScope and emits a single response, with empty maps when no data arrives.
 * Override and touch are fire-and-forget launches on the provider's dispatcher that only log the
 * data, exception and error code results. Only override calls onComplete, once its result has been
 * logged.
 */
package com.jalvolia.minotia.repositories

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.experiments.ExperimentMappingsResponse
import com.jalvolia.minotia.experiments.HiggsService
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as PickExperienceSystem
import kotlinx.coroutines.flow.map

class HiggsRepository(
    private val higgsService: HiggsService,
    private val onComplete: suspend () -> Unit,
    private val appScope: PickExperienceSystem,
) : ExperimentRepository {
    override fun observeExperiments(): Flow<ExperimentSnapshot> =
        getMapping().map { ExperimentSnapshot(it.experimentMap, it.experimentGroupMap) }

    override fun touchExperiment(name: String) = touch(name)

    override fun setExperimentValue(name: String, value: String) = override(name, value)

    fun getMapping(): Flow<ExperimentMappingsResponse> =
        flow {
            emit(
                appScope
                    .async {
                        // Empty mappings are emitted when the request fails
                        var mappingsResponse = ExperimentMappingsResponse(emptyMap(), emptyMap())
                        // The data, exception and error code checks are independent. A result
                        // carrying both data and an error code keeps the mappings and still logs
                        // the error.
                        higgsService.mappings().apply {
                            data()?.run {
                                mappingsResponse =
                                    ExperimentMappingsResponse(
                                        this.experimentMap ?: emptyMap(),
                                        this.experimentGroupMap ?: emptyMap(),
                                    )
                            }
                            exception()?.let {
                                DkLog.e(LOG_TAG, it.message.orEmpty(), it)
                            }
                            errorCode()
                                ?.let {
                                    DkLog.e(LOG_TAG, "HTTP Error: $it")
                                }
                        }
                        mappingsResponse
                    }.await(),
            )
        }

    fun override(
        name: String,
        value: String,
    ) {
        // This returns at once, so callers never see whether the override succeeded.
        appScope.launch(DispatcherProvider.dispatcher()) {
            higgsService.override(name, value).apply {
                data()?.run {
                    DkLog.i(LOG_TAG, "Override $name Success")
                }
                exception()?.let {
                    DkLog.e(LOG_TAG, it.message.orEmpty(), it)
                }
                errorCode()
                    ?.let {
                        DkLog.e(LOG_TAG, "HTTP Error: $it")
                    }
            }
            // This runs after the override result is logged, whether it succeeded or not.
            onComplete()
        }
    }

    fun touch(name: String) {
        // Unlike override, touch never triggers onComplete.
        appScope.launch(DispatcherProvider.dispatcher()) {
            higgsService.touch(name).apply {
                data()?.run {
                    DkLog.i(LOG_TAG, "Touch $name Success")
                }
                exception()?.let {
                    DkLog.e(LOG_TAG, it.message.orEmpty(), it)
                }
                errorCode()
                    ?.let {
                        DkLog.e(LOG_TAG, "Http Error: $it")
                    }
            }
        }
    }

    companion object {
        private const val LOG_TAG = "HiggsRepository"
    }
}
