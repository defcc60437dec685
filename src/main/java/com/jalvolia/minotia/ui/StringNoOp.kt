/*
 * A single shared function that accepts any string and does nothing with it.
 */
package com.jalvolia.minotia.ui

internal object StringNoOp : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
