/*
 * Wraps the promotions tracking lambda as a middleware for any state type.
 */
package com.jalvolia.minotia.promotions.tracking

import com.jalvolia.redux.Middleware
import com.jalvolia.redux.createMiddleware

fun <S> createPromotionsTrackingMiddleware(): Middleware<S> = createMiddleware(PromotionsTrackingMiddlewareLambda)
