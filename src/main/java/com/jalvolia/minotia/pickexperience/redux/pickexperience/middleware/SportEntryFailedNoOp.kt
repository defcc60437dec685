/*
 * A no-argument callback that does nothing when invoked.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

object SportEntryFailedNoOp : () -> kotlin.Unit {
    override fun invoke() {}
}
