/*
 * Copies a picked content URI into a new cache file named by the current time and returns it; a
 * null input stream throws.
 */
package com.alrivan

import android.content.Context
import android.net.Uri
import java.io.File

// 선택한 이미지(content uri)를 캐시 파일로 복사
fun uriToFile(context: Context, uri: Uri): File {
    val file = File(context.cacheDir, "profile_${System.currentTimeMillis()}.jpg")
    context.contentResolver.openInputStream(uri)!!.use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
    return file
}
