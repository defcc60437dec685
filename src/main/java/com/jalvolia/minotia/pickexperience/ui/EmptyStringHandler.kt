package com.jalvolia.minotia.pickexperience.ui

/**
 * No-op string handler.
 */
internal object EmptyStringHandler : (String) -> Unit {
    /**
     * Ignores its argument, for callers that need a string callback but no reaction.
     */
    override fun invoke(it: String) { /* no-op */ }
}
