/*
 * Debounces click handlers by time, keeping the last accepted tap in each wrapper's own closure.
 */
package com.jalvolia.accountplatform.core.clickhandling

/** Taps closer together than this after an accepted one are dropped. */
private const val CLICK_INTERVAL_MS = 500L

/**
 * Wraps [onClick] so that rapid repeated taps run it once: a tap within [CLICK_INTERVAL_MS] of the
 * last accepted one is ignored.
 */
fun clickableSingle(onClick: () -> Unit): () -> Unit {
    var lastClick = 0L
    return {
        val now = System.currentTimeMillis()
        // Take taps at 1000, 1300 and 1600 ms. The first runs because lastClick starts at 0. The
        // one at 1300 is dropped. The one at 1600 runs, since dropped taps do not move lastClick.
        if (now - lastClick >= CLICK_INTERVAL_MS) {
            lastClick = now
            onClick()
        }
    }
}

/** The click handler as a [clickableSingle] one. */
@JvmName("clickableSingleOf")
fun (() -> Unit).clickableSingle(): () -> Unit = clickableSingle(this)
