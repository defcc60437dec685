/*
 * Environment whose env label is "Production"; instances hold no other state.
 */
package com.jalvolia.mobilebase

class Production: DKMobileBaseEnvironment("Production")
