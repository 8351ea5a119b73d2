package com.bralevex.library.takephoto.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object TpUtil {

    /**
     * Decodes the picture at [path], sampled down by powers of two while it stays at least the
     * screen's size. Null when the file is no picture.
     */
    fun path2Bitmap(context: Context, path: String): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        val metrics = context.resources.displayMetrics
        var sampleSize = 1
        while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels &&
            options.outHeight / (sampleSize * 2) >= metrics.heightPixels
        ) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }
}
