package com.jalvolia.accountplatform.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.jalvolia.accountplatform.contracts.ConnectivityState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 *  Class that listens in on network connectivity changes.
 *
 *  Employs the use of [ConnectivityState] to upstream the connectivity state and [ConnectivityManager] for
 *  determining its current state.
 *
 *  @param context The context used to obtain the [ConnectivityManager] on which the callback is registered.
 */
internal class NetworkConnectivityManager(private val context: Context) :
    ConnectivityManager.NetworkCallback(), AutoCloseable {
    /**
     * The cast is needed because getSystemService with a class returns a nullable platform type.
     */
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
    /**
     * This changes in onAvailable and onLost, and the initial check records the state it emits,
     * so it is Unknown only until that check runs.
     */
    private var previousConnectivityState: ConnectivityState = ConnectivityState.Unknown
    /**
     * replay = 1 gives each new collector the latest state. With DROP_OLDEST and no suspending,
     * tryEmit never blocks the binder callback thread.
     */
    private val _state = MutableSharedFlow<ConnectivityState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Registering before reading the active network means a change between the two calls is still
     * delivered to the callbacks.
     */
    init {
        connectivityManager.registerDefaultNetworkCallback(this)
        updateInitialConnectivityState()
    }

    /**
     * Emits Disconnected when there is no active network, when it has no capabilities, or when it
     * lacks the INTERNET capability.
     */
    private fun updateInitialConnectivityState() {
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        val isConnected = when {
            activeNetwork == null || networkCapabilities == null -> false
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
            else -> false
        }

        // Update the state accordingly
        previousConnectivityState = if (isConnected) ConnectivityState.Connected else ConnectivityState.Disconnected
        _state.tryEmit(
            if (isConnected) {
                ConnectivityState.Connected
            } else {
                ConnectivityState.Disconnected
            }
        )
    }


    /**
     * Unregisters the callback. Calling close a second time passes an unregistered callback to
     * ConnectivityManager, which rejects it.
     */
    override fun close() {
        unregisterCallback()
    }

    val state: Flow<ConnectivityState>
        get() = _state

    /**
     * This emits Connected only after Disconnected was recorded, by a loss or by the initial check.
     * While the recorded state is still Unknown, onAvailable is silent because the initial check emits.
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (previousConnectivityState == ConnectivityState.Disconnected) {
            previousConnectivityState = ConnectivityState.Connected
            _state.tryEmit(ConnectivityState.Connected)
        }
    }

    /**
     * Any state other than Disconnected, including Unknown, leads to one Disconnected emission.
     * Repeated losses emit nothing further.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        if (previousConnectivityState != ConnectivityState.Disconnected) {
            previousConnectivityState = ConnectivityState.Disconnected
            _state.tryEmit(ConnectivityState.Disconnected)
        }
    }

    fun unregisterCallback() {
        connectivityManager.unregisterNetworkCallback(this)
    }
}
