package com.jalvolia.minotia.common.pusher

/**
 * No-argument callback that does nothing and returns Unit.
 */
object UnitCallback : () -> Unit {

    /**
     * A single shared instance works wherever a () -> Unit is required, so callers need not
     * allocate an empty lambda each time.
     */
    override fun invoke(): Unit {
        return Unit
    }
}
