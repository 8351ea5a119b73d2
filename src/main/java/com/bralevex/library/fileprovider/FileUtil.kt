/*
 * Turns a picked Uri into a local file path in three tries: the Uri's own path, then the media
 * store's data column, and last a copy of the content in the cache directory.
 */
package com.bralevex.library.fileprovider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException

object FileUtil {

    /**
     * The file behind [uri]: a file Uri's own path; for a content Uri the media store's path when
     * it gives a readable one, else a copy of the content in the cache dir. Null when the content
     * cannot be read.
     */
    fun getFilePathWithUri(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        // Any other scheme, such as http, gives null.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        val resolver = context.contentResolver
        var dataPath: String? = null
        var name: String? = null
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (dataIndex >= 0) dataPath = cursor.getString(dataIndex)
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) name = cursor.getString(nameIndex)
            }
        }
        // The media store path is used only when this process can read it; otherwise the content
        // is copied.
        dataPath?.let { if (File(it).canRead()) return it }
        val input = try {
            resolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            null
        } ?: return null
        val dir = File(context.cacheDir, "uri_files").apply { mkdirs() }
        // The time prefix keeps copies with the same name apart, e.g. 1712345678901_photo.jpg. The
        // name is the display name, else the last path segment, else file.
        val file = File(dir, "${System.currentTimeMillis()}_${name ?: uri.lastPathSegment ?: "file"}")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }
}
