/*
 * Environment whose env label is "Preproduction"; instances hold no other state.
 */
package com.jalvolia.mobilebase

class Preprod: DKMobileBaseEnvironment("Preproduction")
