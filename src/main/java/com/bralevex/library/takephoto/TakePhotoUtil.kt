/*
 * Turns a Uri into a file path or a decoded Bitmap, in both cases through FileUtil's path lookup.
 */
package com.bralevex.library.takephoto

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bralevex.library.fileprovider.FileUtil
import com.bralevex.library.takephoto.util.TpUtil

object TakePhotoUtil {
    fun uri2FilePath(context: Context, uri: Uri): String? {
        return FileUtil.getFilePathWithUri(context, uri)
    }

    fun uri2Bitmap(context: Context, uri: Uri): Bitmap? {
        val filePath = FileUtil.getFilePathWithUri(context, uri)
        // Unlike uri2FilePath, which returns null, this throws NullPointerException when no path
        // is found.
        return TpUtil.path2Bitmap(context, filePath!!)
    }
}
