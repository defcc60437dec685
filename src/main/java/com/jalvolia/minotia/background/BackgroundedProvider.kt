/*
 * Watches the whole process's lifecycle rather than one activity's. It registers itself with
 * ProcessLifecycleOwner when built, stamps the time on stop, and on the next start emits the time
 * elapsed since.
 */
package com.jalvolia.minotia.background

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the app is in the background ([isBackgrounded]), and, each time it comes back to the
 * foreground, how long it was away in milliseconds ([backgrounded]).
 */
@Singleton
class BackgroundedProvider @Inject constructor() : DefaultLifecycleObserver {

    private val _isBackgrounded = MutableStateFlow(false)
    val isBackgrounded: StateFlow<Boolean> = _isBackgrounded

    /**
     * The extra buffer slot lets tryEmit succeed without suspending while a collector is slow.
     * With no collector, the value is dropped.
     */
    private val _backgrounded = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val backgrounded: Flow<Long> = _backgrounded

    private var backgroundedAt = 0L

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        backgroundedAt = SystemClock.elapsedRealtime()
        _isBackgrounded.value = true
    }

    override fun onStart(owner: LifecycleOwner) {
        // Only a start that follows a stop emits. For example, a stop at 10000 ms and a start at
        // 25000 ms emits 15000.
        if (_isBackgrounded.value) _backgrounded.tryEmit(SystemClock.elapsedRealtime() - backgroundedAt)
        _isBackgrounded.value = false
    }
}
