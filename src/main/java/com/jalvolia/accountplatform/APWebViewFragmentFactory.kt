/*
 * Supplies the fragment manager with a factory that can build the web view fragment with
 * constructor arguments. When asked for DKStandardWebViewFragment it passes in the held
 * configuration and optional listeners, and every other class name goes to the default reflection
 * path.
 */
package com.jalvolia.accountplatform

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.jalvolia.mobilebase.DKStandardWebViewFragment
import com.jalvolia.mobilebase.DKWebViewConfiguration
import com.jalvolia.mobilebase.client.listener.OnPageFinishedListener
import com.jalvolia.mobilebase.client.listener.OnShouldOverrideUrlLoadingListener

internal class APWebViewFragmentFactory(
    private val configuration: DKWebViewConfiguration,
    private val overrideUrlLoadingListener: OnShouldOverrideUrlLoadingListener? = null,
    private val onPageFinishedListener: OnPageFinishedListener? = null
) : FragmentFactory() {
    override fun instantiate(
        classLoader: ClassLoader,
        className: String
    ): Fragment {
        return when (className) {
            // Only an exact name match takes this branch, so a subclass of this fragment falls
            // through to the default path.
            DKStandardWebViewFragment::class.java.name -> {
                DKStandardWebViewFragment(
                    configuration,
                    overrideUrlLoadingListener,
                    onPageFinishedListener
                )
            }

            else -> {
                super.instantiate(classLoader, className)
            }
        }
    }
}
