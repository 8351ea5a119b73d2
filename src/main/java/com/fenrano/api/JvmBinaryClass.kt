/*
 * Declares an empty class that holds no state and no methods.
 */
package com.fenrano.api

class JvmBinaryClass
