package com.jalvolia.networking

/**
 * A deployment of the back end (Prod, PreProd, Test ...). [BaseDomain]s give one base URL per
 * environment; [variant] tells apart deployments that share a [name], or is null.
 */
data class Environment(val name: String, val variant: String?)
