/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package com.bralevex.arch.mvp

interface BaseView
