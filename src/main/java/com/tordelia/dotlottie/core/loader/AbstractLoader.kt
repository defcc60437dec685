/*
 * Base for asynchronous loaders. Subclasses implement fetchData, and load runs it on the IO
 * dispatcher. The result or exception is then posted to the listener on the main thread. The scope
 * comes from the nearest LifecycleOwner found in the context chain, falling back to GlobalScope.
 */
package com.tordelia.dotlottie.core.loader

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.LoadResult

abstract class AbstractLoader(val context: Context) {

    @Throws(IOException::class)
    abstract suspend fun fetchData(): LoadResult

    fun load(listener: LoadListener) {
        // Unwrap up to 20 ContextWrapper levels looking for a LifecycleOwner
        var current = context
        var remaining = 20
        // Stops on a LifecycleOwner, after 20 unwraps, or at a context that is not a
        // ContextWrapper.
        while (remaining-- > 0 && current !is LifecycleOwner) {
            current = (current as? ContextWrapper)?.baseContext ?: break
        }
        val lifecycleOwner = current as? LifecycleOwner

        // lifecycleScope cancels the load when its owner is destroyed. GlobalScope never cancels,
        // so the listener may outlive the screen.
        val scope = lifecycleOwner?.lifecycleScope ?: GlobalScope
        scope.launch(Dispatchers.IO) {
            try {
                val data = fetchData()
                withContext(Dispatchers.Main) {
                    listener.onLoaded(data)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    listener.onError(e)
                }
            }
        }
    }
}
