/*
 * Returns the result of the flag manager's remote config get(), typed as a nullable Any.
 */
package com.jalvolia.minotia.di

import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager

class NewRelicLoggerEnabledCallback(private val frcFeatureFlagManager: FrcFeatureFlagManager): () -> Any? {
    override fun invoke(): Any? {
       return frcFeatureFlagManager.remoteConfig.get()
    }
}
