package com.jalvolia.networking

/**
 * One back-end host. Its base URL is looked up per [Environment] and read again for every
 * request, so a changed setting applies to the next call. [defaultHeaders] are added to every
 * request to it, and [pathSegments] are put in front of every path that the service interface
 * writes as relative (without a leading "/").
 */
class BaseDomain(
    val id: String,
    val environments: Map<Environment, () -> String>,
    val defaultHeaders: (BaseDomain, Environment) -> List<Header> = { _, _ -> emptyList() },
    val pathSegments: (BaseDomain, Environment) -> List<String> = { _, _ -> emptyList() },
) {
    /** The base URL of this host in [environment]. */
    fun resolve(environment: Environment): String =
        requireNotNull(environments[environment]) { "Base domain $id has no URL for $environment" }()
}
