/*
 * Holds a private lambda that does nothing when invoked.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

private val myPicksPickSlipSubmitNoOp1: () -> Unit = {}
