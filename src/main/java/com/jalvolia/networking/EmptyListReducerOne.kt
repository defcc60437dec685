/*
 * Function object that ignores both arguments and always returns an empty list.
 */
package com.jalvolia.networking

internal object EmptyListReducerOne : (DomainAction, DomainState) -> Any {
    override fun invoke(state: DomainAction, action: DomainState): Any = emptyList<Any>()
}
