/*
 * Wraps the logo's click callback and forwards each invocation to it unchanged.
 */
package com.minotia.header.ui

internal class LogoClick(
        private val logoOnClick: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        logoOnClick()
    }
}
