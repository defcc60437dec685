/*
 * Does nothing when invoked; a shared empty () -> Unit.
 */
package com.jalvolia.minotia.ui.bottomsheets

internal object PickSlipSubmitNoOp : () -> Unit { override fun invoke() {} }
