package app.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Patterns
import android.webkit.URLUtil
import app.log.AppLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Objects

    /**
     * Checks if the app is running in the main thread.
     * If it is not, an IllegalStateException is thrown with the result of 'message',
     * or with a standard message if 'message' is null.
     */
    fun checkMainThread(
        message: (() -> Any)?
    ) {
        // The message lambda is evaluated only when the check fails.
        check(isMainThread()) { (message ?: { "Must called form main thread" })() }
    }

    /**
     * Returns false for null or when any step fails. An existing non-directory file is deleted and
     * replaced by a directory.
     */
    fun ensureDirectory(directory: File?): Boolean {
        if (directory == null) return false
        var result = false
        when {
            !directory.exists() -> result = directory.mkdirs()
            directory.isDirectory -> result = true
            deleteQuietly(directory) -> result = directory.mkdirs()
        }
        return result
    }

    fun isWritableDirectory(dir: File?): Boolean {
        // Creates the directory as a side effect before testing write access.
        return dir != null && ensureDirectory(dir) && dir.canWrite()
    }

    /**
     * Deletes all the contents of a directory
     */
    fun deleteContents(
        directory: File
    ) {
        // Tries every entry even after a failure, then rethrows the most recent IOException.
        // Exceptions of other types propagate at once.
        listFilesOrThrow(directory).fold(null as? IOException) { previous, it ->
            val failure = try {
                deleteFile(it)
                null
            } catch(exception: IOException){
                exception
            }
            failure?: previous
        }?.run { throw this }
    }


    /**
     * Recursively deletes a directory and everything contained in it.
     */
    fun deleteRecursively(directory: File) {
        if (!directory.exists()) return
        // A link is deleted without touching its target's contents.
        if (!isSymbolicLink(directory)) deleteContents(directory)
        if (!directory.delete()) {
            throw IOException("Unable to delete directory $directory.")
        }
    }

    /**
     * Returns only whether the final delete succeeded. Errors while emptying a directory are
     * ignored.
     */
    fun deleteQuietly(d: File?): Boolean {
        if (d == null) return false
        try {
            if (d.isDirectory) {
                deleteContents(d)
            }
        } catch (ignored: Exception) {
        }
        return try {
            d.delete()
        } catch (ignored: Exception) {
            false
        }

    }

    /**
     * Deletes a file. If file is a directory, delete it and all sub-directories.
     *
     *
     * The difference between File.delete() and this method are:
     *
     *  *
     * A directory to be deleted does not have to be empty.
     *  *
     * You get exceptions when a file or directory cannot be deleted.
     * (java.io.File methods returns a boolean)
     *
     */
    fun deleteFile(file: File) {
        if (file.isDirectory) {
            deleteRecursively(file)
        } else {
            // Existence is checked before deleting so that a failed delete can be reported as a
            // missing file rather than an undeletable one.
            val filePresent = file.exists()
            if (!file.delete()) {
                if (!filePresent) {
                    throw FileNotFoundException("File does not exist: $file")
                }
                throw IOException("Unable to delete file: $file")
            }
        }
    }


    private fun existsCanonicallyInParent(
        file: File
    ): Boolean {
        // Returns false whenever the file exists, so it only inspects paths that are absent.
        if(file.exists()) return false
        val canon = file.canonicalFile
        val parent = canon.parentFile
        return parent?.exists() == true && parent.listFiles { file: File -> file == canon }?.isNotEmpty() == true
    }

    /**
     * Returns `true` if the caller runs on the main thread
     */
    fun isMainThread(): Boolean {
        // Looper.isCurrentThread exists only from API 23. Older versions compare the current
        // looper with the main one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Looper.getMainLooper() == Looper.myLooper()
        }
    }

    /**
     * Returns `true` if this file is a symbolic link, `false` if not
     *
     * The detection mechanism used is to resolve the canonical pathname of the given file and
     * compare it to the absolute path. If a file resides in a symbolically linked directory the
     * canonical path is expected to deviate from the absolute path.
     *
     * Note that in a extremely unlikely case, the absolute path might just represents an symlink
     * path that has been created in a symlink file structure. In that case this method is expected
     * to produce false results. That is why I also added the check if the canonical path is in
     * a different file structure. This should nearly eliminate false negatives as well.
     */
    fun isSymbolicLink(file: File): Boolean {
        Objects.requireNonNull(file, "File must not be null")
        // The path is rebuilt from the parent's canonical form plus its own name. Links in
        // ancestor directories are resolved away, so only the last component can make the paths
        // differ.
        val canonDir = when {
            file.parent == null -> file
            else -> file.parentFile?.run {
                canonicalFile?.let {
                    File(it, file.name)
                }
            }
        }
        return (canonDir != null && canonDir.canonicalFile != canonDir.absoluteFile) || existsCanonicallyInParent(file)
    }

    /**
     * Tells if the url provided is valid or not
     *
     * @param urlStr url to be checked
     *
     * @return true if the provided url is valid and false otherwise
     *
     */
    fun isValidUrl(urlStr: String): Boolean {
        try {
            // Both checks must pass. An exception from either counts as invalid.
            return URLUtil.isValidUrl(urlStr) && Patterns.WEB_URL.matcher(urlStr).matches()
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * Returns false when the package is not installed or has no launch intent.
     */
    fun launchPackage(context: Context, packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager
                .getPackageInfo(packageName, 0);
        } catch (e1: PackageManager.NameNotFoundException) {
        }
        if(null != packageInfo){
            val intent = context.packageManager.getLaunchIntentForPackage(packageName);
            if(intent != null){
                context.startActivity(intent)
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the app in play store
     *
     * @param context         the context to get play store url from
     * @param preferablePackage the package you want to search for
     */
    fun openInPlayStore(
        context: Context,
        preferablePackage: String?
    ) = (preferablePackage?: context.packageName)
        .run {
            // The market scheme is tried first, with the web page as a fallback when no activity
            // handles it. A null package means this app.
            startActivitySafely(
                context,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$this")
                )
            ) || startActivitySafely(
                context,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$this")
                )
            )
        }

    fun openUrl(
        context: Context,
        url: String
    ) = startActivitySafely(
        context,
        Intent(Intent.ACTION_VIEW, Uri.parse(url))
    )

    fun <T: Context>startActivitySafely(
        context: T?,
        intent: Intent?,
        options: Bundle? = null
    ) = try{
        // Returns false for a null context or intent. Any Throwable is logged and reported as
        // false.
        if(context!=null && intent != null)context.run {
            if (this !is Activity) {
                // Starting an activity from a non-Activity context requires NEW_TASK. This mutates
                // the caller's intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent, options)
            true
        } else false
    } catch (e: Throwable) {
        AppLog.logger.log(e)
        false
    }

    /**
     * This method returns files/folders inside the given directory. It throws
     * IllegalArgumentException if the directory does not exist or is not a directory, and
     * IOException if its contents cannot be listed
     * @param directory the directory to be listed
     */
    fun listFilesOrThrow(
        directory: File?
    ): Array<File> {
        // A null directory fails here with NullPointerException.
        if (!directory!!.exists()) {
            throw IllegalArgumentException("$directory does not exist")
        } else if (!directory.isDirectory()) {
            throw IllegalArgumentException("$directory is not a directory")
        } else {
            val files = directory.listFiles()
            // listFiles returns null on an I/O error, which is turned into an IOException.
            if (files == null) {
                throw IOException("Failed to list contents of $directory")
            } else {
                return files
            }
        }

    }
