/*
 * A process-wide holder; the last component set wins.
 */
package com.jalvolia.accountplatform.di

/** Holds the SDK's graph once [SdkInjector] has built it. */
internal object InjectorProvider {
    /**
     * Volatile, so a component set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var component: SdkComponent? = null

    fun setInstance(component: SdkComponent) {
        this.component = component
    }

    /** Throws IllegalStateException until AccountPlatformSdk.initialize has run. */
    fun getInstance(): SdkComponent =
        checkNotNull(component) { "AccountPlatformSdk.initialize has not been called" }
}
