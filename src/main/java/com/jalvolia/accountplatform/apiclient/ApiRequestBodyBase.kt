package com.jalvolia.accountplatform.apiclient

/** Base of the request bodies the account platform posts. */
abstract class ApiRequestBodyBase
