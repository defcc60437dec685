/*
 * Keeps fixed Compose button labels as vals inside singleton objects, so each lambda is created
 * once and the same instance is reused wherever it is passed.
 */
package com.jalvolia.minotia.ui.devsettings.geolocation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {

    // Shared button contents for the geolocation settings screen
    public object GeolocationSettingsComposableKt {

        /**
         * The RowScope receiver lets these lambdas fill row-shaped content slots.
         */
        public val cancelButtonContent: @Composable RowScope.() -> Unit = {
            Text("Cancel")
        }

        public val fetchLicenseButtonContent: @Composable RowScope.() -> Unit = {
            Text("Fetch License")
        }

        public val fetchLicenseForceButtonContent: @Composable RowScope.() -> Unit = {
            Text("Fetch License (Force)")
        }
    }
}
