/*
 * Tests the redux Store. combineReducers chains reducers in order, applyMiddleware nests
 * middleware with the first one outermost, and a middleware may not dispatch while the store is
 * still building it. State is a List<String> that records each reducer or middleware step, so the
 * expected lists show the order directly.
 */
package com.jalvolia.redux

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class StoreTest {
    private data class Add(val n: Int) : Action

    private val add = { state: List<String>, action: Action -> if (action is Add) state + "add${action.n}" else state }
    private val tag = { state: List<String>, action: Action -> if (action is Add) state + "tag" else state }

    @Test
    fun reducersRunInOrderEachSeeingThePreviousResult() {
        // For Add(1), add gives [add1], then tag sees that list and gives [add1, tag]. The null
        // means no middleware.
        val store = createStore(combineReducers(add, tag), emptyList(), null)
        store.dispatch(Add(1))
        assertEquals(listOf("add1", "tag"), store.state)
        assertEquals(store.state, store.stateFlow.value)
    }

    @Test
    fun firstMiddlewareIsOutermost() {
        val seen = mutableListOf<String>()
        fun mw(name: String) = createMiddleware<List<String>> { _, next, action ->
            seen += "$name>"
            next(action)
            seen += "<$name"
        }
        val store = createStore(add, emptyList(), applyMiddleware(listOf(mw("a"), mw("b"))))
        store.dispatch(Add(2))
        // a runs first and finishes last, wrapping b, which in turn wraps the reducer's dispatch.
        assertEquals(listOf("a>", "b>", "<b", "<a"), seen)
        assertEquals(listOf("add2"), store.state)
    }

    @Test
    fun dispatchWhileMiddlewareIsCreatedThrows() {
        // Dispatches from inside the middleware factory, that is, during createStore and before
        // any chain exists.
        val eager: Middleware<List<String>> = { store ->
            store.dispatch(Add(0))
            val chain: ((Action) -> Unit) -> (Action) -> Unit = { next -> next }
            chain
        }
        assertThrows(IllegalStateException::class.java) {
            createStore(add, emptyList(), applyMiddleware(listOf(eager)))
        }
    }
}
