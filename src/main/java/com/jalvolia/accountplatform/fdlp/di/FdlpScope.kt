/*
 * Custom javax.inject scope for FDLP dependencies, kept at runtime.
 */
package com.jalvolia.accountplatform.fdlp.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FdlpScope
