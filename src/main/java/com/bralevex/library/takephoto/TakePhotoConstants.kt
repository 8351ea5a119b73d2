/*
 * Groups one shared string constant, an intent extra key, in a singleton object.
 */
package com.bralevex.library.takephoto

object TakePhotoConstants {
    const val INTENT_KEY_EXTRA_OUTPUT = "output"
}
