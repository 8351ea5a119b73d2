/*
 * Finds Kotlin classes from a class identifier or a JavaClass and returns a LookupResult or null.
 * A result either wraps a JvmBinaryClass or carries only raw file bytes. getBinaryClass lets
 * callers get the binary class without checking which subtype they hold.
 */
package com.fenrano.api

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.KotlinMetadataFinder

interface KotlinClassLookup : KotlinMetadataFinder {
    sealed class LookupResult {
        class BinaryClassFound(private val kotlinJvmBinaryClass: JvmBinaryClass, private val fileBytes: ByteArray? = null) :
            LookupResult() {
            fun getKotlinJvmBinaryClass(): JvmBinaryClass {
                return kotlinJvmBinaryClass
            }
        }

        class ContentOnlyFound protected constructor() : LookupResult() {
            private val fileBytes: ByteArray? = null

            fun getFileBytes(): ByteArray? {
                return fileBytes
            }
        }

        fun getBinaryClass(): JvmBinaryClass? {
            // Any subtype other than BinaryClassFound yields null.
            return if (this is BinaryClassFound) {
                this.getKotlinJvmBinaryClass()
            } else {
                null
            }
        }
    }

    fun findKotlinClass(classIdentifier: ClassIdentifier): LookupResult?

    fun findKotlinClassFromJava(javaClass: JavaClass): LookupResult?
}
