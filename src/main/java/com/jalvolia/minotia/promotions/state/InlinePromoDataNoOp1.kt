/*
 * File-private function object whose invocation does nothing and returns Unit.
 */
package com.jalvolia.minotia.promotions.state

private object InlinePromoDataNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
