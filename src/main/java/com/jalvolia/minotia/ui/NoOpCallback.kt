package com.jalvolia.minotia.ui

/** A callback that does nothing. */
internal object NoOpCallback : () -> Unit {
    /**
     * Stands in wherever a no-argument callback is required but no work should happen.
     */
    override fun invoke() {}
}
