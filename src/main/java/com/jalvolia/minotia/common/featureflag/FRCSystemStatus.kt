package com.jalvolia.minotia.common.featureflag

/**
 * Lifecycle states of FRC; UNKNOWN is separate from NOT_INITIALIZED and FAILED_TO_INITIALIZE.
 */
enum class FRCSystemStatus {
    /**
     * FRC is not initialized
     */
    NOT_INITIALIZED,

    /**
     * FRC is initializing
     */
    INITIALIZING,

    /**
     * FRC is initialized and ready
     */
    INITIALIZED_AND_READY,

    /**
     * FRC failed to initialize
     */
    FAILED_TO_INITIALIZE,

    /**
     * The FRC status is unknown
     */
    UNKNOWN,
}
