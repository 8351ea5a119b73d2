package com.torsavio.module.basecommon.tcp

import android.util.Base64
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class AuthSigner {

    companion object {
        private const val HMAC_SHA1_ALGORITHM = "HmacSHA1"
        private const val SPLITOR = "|"

        /**
         * Constructs the token header: Token|accessKey|instanceId.
         */
        fun buildTokenHeader(accessKey: String, instanceId: String): String {
            return "Token" + SPLITOR + accessKey + SPLITOR + instanceId
        }

        /**
         * Constructs the signature header: Signature|accessKey|instanceId.
         */
        fun buildSignatureHeader(accessKey: String, instanceId: String): String {
            return "Signature" + SPLITOR + accessKey + SPLITOR + instanceId
        }

        /**
         * Builds the group key.
         */
        fun buildGroupKey(groupId: String, uId: String): String {
            // For example, "g1" and "u1" give "g1@@@u1".
            return groupId + "@@@" + uId
        }

        /**
         * Concatenates parameters with the | separator and returns the UTF-8 encoded bytes.
         */
        fun toPipeBytes(vararg tokens: String): ByteArray {
            // For example, tokens "a" and "b" give the UTF-8 bytes of "a|b". With no tokens the
            // builder is empty, and substring(0, -1) throws.
            val builder = StringBuilder()
            for (item in tokens) {
                builder.append(item).append(SPLITOR)
            }
            // Drops the trailing separator that the loop adds after the last token.
            return builder.substring(0, builder.length - 1).toByteArray()
        }

        /**
         * Signs the client id with HMAC-SHA1 using the secret key and returns the Base64 (no wrap) bytes.
         */
        @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
        fun hmacSha1Base64(clientId: String, secretKey: String): ByteArray {
            val instance = Mac.getInstance(HMAC_SHA1_ALGORITHM)
            val keySpec = SecretKeySpec(secretKey.toByteArray(), HMAC_SHA1_ALGORITHM)
            instance.init(keySpec)
            // HMAC-SHA1 yields 20 bytes, so the result is always 28 Base64 characters with no line
            // break. Both strings are encoded as UTF-8.
            return Base64.encode(instance.doFinal(clientId.toByteArray()), Base64.NO_WRAP)
        }
    }
}
