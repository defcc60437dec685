/*
 * Keeps the latest experiment lookup maps in memory, sends each experiment touch to the repository
 * at most once per key until the app process stops, and resolves variant values from JWT claims.
 * On construction it observes the process lifecycle and starts an IO coroutine that copies every
 * snapshot from the repository's experiment flow into the two maps. getValue returns null until
 * the first snapshot has arrived.
 */
package com.jalvolia.minotia.experiments

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.auth0.android.jwt.JWT
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.repositories.ExperimentRepository
import com.jalvolia.minotia.repositories.HiggsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class HiggsExperimentManager(
    private val jwtProvider: () -> JWT?,
    higgsRepository: HiggsRepository,
) : ExperimentTouchHandler,
    ValueStore<String>,
    DefaultLifecycleObserver {

    private val repository: ExperimentRepository = higgsRepository
    /**
     * A key is added before the repository call, so a touch that throws is not retried until
     * onStop clears the set.
     */
    private val touchedExperiments = hashSetOf<String>()

    private var experimentNamesById: Map<Int, String>? = null
    private var variantValuesById: Map<Int, String>? = null

    init {
        // Registering on the process lifecycle lets it call onStop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        CoroutineScope(Dispatchers.IO).launch {
            repository.observeExperiments()
                .collect { snapshot ->
                    experimentNamesById = snapshot.experimentNamesById
                    variantValuesById = snapshot.variantValuesById
                }
        }
    }

    /**
     * Returns true only when the key is new and the repository call succeeds; repeats and logged
     * failures return false.
     */
    override fun touch(key: String): Boolean {
        if (!touchedExperiments.contains(key)) {
            touchedExperiments.add(key)
            try {
                repository.touchExperiment(key)
                return true
            } catch (exception: IllegalStateException) {
                DkLog.logError(
                    "HiggsExperimentManager",
                    "Failed to perform touch for experiment $key",
                    null,
                )
            }
        }
        return false
    }

    /**
     * Clears the set of touched experiments.
     */
    override fun onStop(owner: LifecycleOwner) {
        touchedExperiments.clear()
    }

    override fun setValue(value: String, name: String) {
        repository.setExperimentValue(name, value)
    }

    override fun getType(): Int = 2

    /**
     * Finds the experiment's id by name, reads the matching "dke-" claim from the JWT
     * and maps that claim's value to the variant value.
     */
    override fun getValue(name: String): String? {
        if (experimentNamesById != null && variantValuesById != null) {
            jwtProvider.invoke()?.let { decodedJwt ->
                val experimentId = experimentNamesById?.entries?.find { it.value == name }?.key ?: 0
                val dfoId = decodedJwt.getClaim("dke-$experimentId").asInt()

                return variantValuesById?.get(dfoId)
            }
        }
        return null
    }
}
