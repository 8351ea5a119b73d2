/*
 * An exception that carries a nullable response code and message. toString includes both.
 */
package com.bralevex.library.baselibrary.http

class CodeFilterException(
    var code: Int?, var msg: String?
) : Exception() {
    override fun toString(): String {
        return "CodeFilterException --> code : $code,msg:$msg"
    }
}
