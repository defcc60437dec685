package com.jalvolia.marketingplatformsdk.redux

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import kotlinx.coroutines.flow.StateFlow

/**
 * A wrapper for the original store that applies postware after an action is dispatched.
 * This allows for actions to trigger additional side effects after they complete.
 */
public fun <S> createStore(
    backingStore: Store<S>,
    postware: (S, S, ReduxAction) -> Unit
): Store<S> = object : Store<S> {
    // State is read before and after the backing dispatch so postware can compare the two;
    // postware runs only after the backing dispatch returns, and not at all if it throws.
    override var dispatch: (ReduxAction) -> Unit = { action ->
        val stateBeforeAction = backingStore.state
        backingStore.dispatch.invoke(action)
        val stateAfterAction = backingStore.state

        postware.invoke(
            stateBeforeAction,
            stateAfterAction,
            action
        )
    }

    /**
     * Expose the state flow from the wrapped store.
     */
    override val stateFlow: StateFlow<S> get() = backingStore.stateFlow

    /**
     * Expose the current state from the wrapped store.
     */
    override val state: S get() = backingStore.state
}
