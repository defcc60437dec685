package com.jalvolia.minotia.mypicks.ui.bottomsheets

/**
 * Converts a number value to a float.
 */
internal val myPicksPickSlipSubmitNumberToFloat: (Any) -> Float = { value -> (value as Number).toFloat() }
