/*
 * A success may still carry null data; onNext receives it unchanged.
 */
package com.bralevex.library.http.entity

/**
 * A server answer in the result envelope: LxHttpUtil hands readData() on when isSuccess(), else the
 * code and message as a VenusApiException.
 */
interface VenusHttpResult<T> {
    fun isSuccess(): Boolean

    fun readCode(): Int

    fun readData(): T?

    fun readMsg(): String?
}
