package com.jalvolia.minotia.pickexperience.ui

// Callback that does nothing.
internal object PickExperienceComposable_1 : () -> Unit {
    /**
     * Used where a no-argument callback is required but nothing should happen.
     */
    override fun invoke() {
    }
}
