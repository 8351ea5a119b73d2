package com.bralevex.library.http.entity

/**
 * The server answered with a result that is not a success; code and msg are the result's.
 */
class VenusApiException(val code: Int?, val msg: String?) : Exception(msg)
