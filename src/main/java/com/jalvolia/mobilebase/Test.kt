/*
 * Environment whose env label is "Test"; instances hold no other state.
 */
package com.jalvolia.mobilebase

class Test: DKMobileBaseEnvironment("Test")
