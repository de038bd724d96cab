/*
 * Wraps Kotlin's File read, write and append helpers so callers get false or null instead of an
 * exception, and turns a list of JSON strings into a counted summary. Each method stands alone,
 * and none keeps state between calls.
 */
package com.ixrovo.support.util

import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.ixrovo.support.uploadcount.UploadCountEntity
import java.io.File

object FileReadWrite {

    @JvmStatic
    fun writeFileText(@NonNull file: File, content: String): Boolean {
        try {
            file.writeText(content)
            return true
        } catch (ex: Exception) {
            return false
        }
    }

    @JvmStatic
    fun buildUploadCountJson(uploadInfoList: List<String>?): String {
        if (uploadInfoList.isNullOrEmpty()) {
            return ""
        }
        // Keys are the whole strings, so identical entries group together in first-seen order; for
        // [a, b, a] the map holds a with two copies and b with one.
        val uploadCountMap = LinkedHashMap<String, ArrayList<String>>()
        for (uploadInfo in uploadInfoList) {
            val keyField = uploadInfo
            val logCountList = uploadCountMap[keyField]
            if (logCountList == null) {
                val logCountArrayList = ArrayList<String>()
                logCountArrayList.add(uploadInfo)
                uploadCountMap[keyField] = logCountArrayList
            } else {
                logCountList.add(uploadInfo)
            }
        }
        val uploadCountArrayList: MutableCollection<UploadCountEntity> = ArrayList(uploadCountMap.size)
        for ((key, value) in uploadCountMap) {
            // Each distinct string is parsed once, and if parsing yields null a default entity
            // still carries the count.
            val entity: UploadCountEntity = GsonUtil.fromJson2(key, UploadCountEntity::class.java) ?: UploadCountEntity()
            entity.count = value.size
            uploadCountArrayList.add(entity)
        }
        return GsonUtil.toJson2(uploadCountArrayList) ?: ""
    }

    @JvmStatic
    @Nullable
    fun readFileBytes(@NonNull file: File): ByteArray? {
        // A missing path or a directory returns null before any read is tried, the same result as
        // a failed read.
        if (!file.exists() || !file.isFile) {
            return null
        }
        try {
            return file.readBytes()
        } catch (ex: Exception) {
            return null
        }
    }

    @JvmStatic
    @Nullable
    fun readFileLines(@NonNull file: File): List<String>? {
        if (!file.exists() || !file.isFile) {
            return null
        }
        try {
            return file.readLines()
        } catch (ex: Exception) {
            return null
        }
    }

    @JvmStatic
    fun readFirstLines(@NonNull file: File, top: Int): List<String>? {
        // The whole file is read before trimming, and a negative top makes take throw.
        return readFileLines(file)?.take(top)
    }

    @JvmStatic
    fun appendFileText(@NonNull file: File, content: String): Boolean {
        try {
            file.appendText(content)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun writeTextToPath(@NonNull file: String, content: String): Boolean {
        if (TextUtils.isEmpty(file)) {
            return false
        }
        // Appends rather than overwriting, and creates the file if it is absent.
        return appendFileText(File(file), content)
    }
}
