/*
 * Pins the exact formats AuthSigner builds: pipe-joined Token and Signature headers, group keys
 * joined with "@@@", pipe-joined bytes, and a Base64 HMAC-SHA1 checked against a known result.
 * hmacSha1Base64 takes the data first and the key second, and it returns bytes.
 */
package com.torsavio.module.basecommon.tcp

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthSignerTest {
    @Test
    fun headersKeysAndSignature() {
        assertEquals("Token|ak|i1", AuthSigner.buildTokenHeader("ak", "i1"))
        assertEquals("Signature|ak|i1", AuthSigner.buildSignatureHeader("ak", "i1"))
        assertEquals("g1@@@u1", AuthSigner.buildGroupKey("g1", "u1"))
        // toPipeBytes returns bytes, so they are decoded back into a String for the comparison.
        assertEquals("a|b|c", String(AuthSigner.toPipeBytes("a", "b", "c")))
        // the widely published example: HMAC-SHA1("key", "The quick brown fox jumps over the lazy dog")
        assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=",
            String(AuthSigner.hmacSha1Base64("The quick brown fox jumps over the lazy dog", "key")))
    }
}
