package com.fenrano.api

import kotlin.reflect.jvm.internal.impl.load.java.structure.u1e47
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.u1f2b

interface KotlinClassLookup : u1f2b {
    /**
     * A lookup yields either a binary class or only the file content.
     */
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

        /**
         * Gives the binary class only for BinaryClassFound; every other result gives null.
         */
        fun getBinaryClass(): JvmBinaryClass? {
            return if (this is BinaryClassFound) {
                this.getKotlinJvmBinaryClass()
            } else {
                null
            }
        }
    }

    fun findKotlinClass(classIdentifier: ClassIdentifier): LookupResult?

    fun findKotlinClassFromJava(javaClass: u1e47): LookupResult?
}
