package com.bralevex.library.http.entity

/**
 * A request that failed in transport, with an HTTP error status or while parsing the answer.
 */
class VenusHttpError(val msg: String?, val throwable: Throwable? = null)
