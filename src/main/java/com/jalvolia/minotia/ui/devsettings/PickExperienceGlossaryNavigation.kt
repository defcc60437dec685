/*
 * Zero-argument callback that, when invoked, passes the fixed route
 * "pick_experience_glossary_route" to onNavigate.
 */
package com.jalvolia.minotia.ui.devsettings

import kotlin.jvm.internal.Lambda

internal class PickExperienceGlossaryNavigation(
    private val onNavigate: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onNavigate("pick_experience_glossary_route")
    }
}
