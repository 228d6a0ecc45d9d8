/*
 * Sizes a disk cache from the volume holding a directory and checks or prepares cache paths:
 * existence, directory creation, writability, readable files and external storage state.
 * calculateCacheSize reads StatFs through the two block helpers, and canWriteDirectory runs
 * ensureDirectory first, so checking writability may create or replace the path.
 */
package app.cache.disk

import android.os.Environment
import android.os.StatFs
import app.core.util.deleteQuietly
import java.io.File

object DiskCacheUtils {

    private const val MAX_SIZE = 50 * 1024 * 1024 //50mb
    private const val MIN_SIZE = 5 * 1024 * 1024 //5mb
    private const val DIVISOR: Long = 50

    /**
     * Multiplies the total block count by the block size, takes a fiftieth and clamps it to 5..50
     * MiB; a 1 GiB volume gives 1073741824 / 50 = 21474836 bytes. If StatFs rejects the path, the
     * result falls back to 5 MiB.
     */
    fun calculateCacheSize(dir: File): Long {
        return try {
            val stat = StatFs(dir.absolutePath)
            val availableBytes = getBlockCount(stat) * getBlockSize(stat)
            maxOf(minOf(availableBytes / DIVISOR, MAX_SIZE.toLong()), MIN_SIZE.toLong())
        } catch (e: IllegalArgumentException) {
            MIN_SIZE.toLong()
        }
    }

    /**
     * A missing path is created. An existing non-directory is deleted and then recreated as a
     * directory. Null gives false.
     */
    fun ensureDirectory(path: File?): Boolean {
        var isSuccess = false

        if (path == null) return isSuccess

        if (exists(path).not()) {
            isSuccess = path.mkdirs()
        } else if (path.isDirectory || (delete(path) && path.mkdirs())) {
            isSuccess = true
        }

        return isSuccess
    }

    fun canWriteDirectory(dir: File?): Boolean {
        return (dir != null && ensureDirectory(dir) && dir.canWrite())
    }

    private fun delete(path: File): Boolean {
        return deleteQuietly(path)
    }

    fun exists(path: File?): Boolean {
        return path != null && path.exists()
    }

    private fun getBlockCount(stat: StatFs): Long {
        return stat.blockCountLong
    }

    private fun getBlockSize(stat: StatFs): Long {
        return stat.blockSizeLong
    }

    fun isReadableFile(dir: File?): Boolean {
        return dir != null && exists(dir) && dir.isFile && dir.canRead()
    }

    fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
