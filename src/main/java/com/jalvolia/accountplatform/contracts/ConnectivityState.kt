package com.jalvolia.accountplatform.contracts

/**
 * Sealed class representing the current connectivity state of the device.
 */
sealed class ConnectivityState {

    /** Device has internet connectivity */
    object Connected : ConnectivityState()

    /** Device has no internet connectivity */
    object Disconnected : ConnectivityState()

    /** Connectivity state is unknown */
    object Unknown : ConnectivityState()
}
