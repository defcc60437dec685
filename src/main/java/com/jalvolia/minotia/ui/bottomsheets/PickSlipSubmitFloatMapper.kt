/*
 * Casts a Number argument to Float; any other type throws ClassCastException.
 */
package com.jalvolia.minotia.ui.bottomsheets

internal object PickSlipSubmitFloatMapper : (Any) -> Float { override fun invoke(it: Any): Float = (it as Number).toFloat() }
