/*
 * Adapts a plain lambda into a lifecycle observer.
 */
package com.jalvolia.minotia.bootstrapping.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Calls [onResume] each time the observed lifecycle resumes (e.g. back from the OS settings). */
class OnResumeObserver(private val onResume: () -> Unit) : DefaultLifecycleObserver {
    /**
     * Runs on every resume, including the catch-up resume when the observer is added to a
     * lifecycle that is already resumed.
     */
    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }
}
