/*
 * Downloads the image named by the key, gets storage write permission if it is not already
 * granted, saves the image as a PNG in the public DCIM/Camera folder, and registers it with the
 * media store. runAction checks its input and stores the activity, URL and extra text in fields
 * that saveImage and finishSaveImageSuccessful read later, so those helpers depend on runAction
 * setting them first. File work runs on the IO dispatcher, and the scanner broadcast and dialog
 * switch to the main dispatcher.
 */
package app.action.item

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.common.text.digest
import app.core.util.ImageResult
import app.core.util.isValidUrl
import app.core.util.isWritableDirectory
import app.log.AppLog
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import app.renratec.config.online.bean.CopyTextDownloadImageBean
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 下载图片
 */
class DownloadImageActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {
    private lateinit var activity: Activity
    private lateinit var imageUrl: String
    private var extraText: String? = null

    override suspend fun runAction(params: ActionParams): Boolean {
        val context = this.context
        // Requesting permission needs an Activity, so any other kind of context fails here before
        // anything is downloaded.
        if ( context !is Activity ) { AppLog.logger.log("Not in activity ~~"); return false }
        val bean = CopyTextDownloadImageBean.parse(key)
        val imageUrl = bean?.content?.imageUrl
        val extraText = bean?.extraText
        // The URL must be non-blank and pass isValidUrl before a download is attempted.
        if ( imageUrl.isNullOrBlank() || !isValidUrl(imageUrl) ) { return false }
        this.activity = context
        this.imageUrl = imageUrl
        this.extraText = extraText
        val completed = itemContext.actionDefineContext.downloadImage(imageUrl)
        // Any result other than ImageResult.Success returns false without asking for permission.
        if ( completed !is ImageResult.Success ) { return false }
        // Permission is checked only after the download, so the image is fetched even when saving
        // is later refused.
        if ( !checkPermissions() ) { return false }
        return saveImage(completed.bitmap)
    }

    private suspend fun checkPermissions(): Boolean {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val defineContext = itemContext.actionDefineContext
        // If the permission is already held, no request is shown; otherwise the result of the
        // request decides whether saving goes ahead.
        if ( defineContext.hasPermissions(context, permissions) ) {
            return true
        }
        return defineContext.requestPermission(activity, permissions)
    }

    private suspend fun saveImage(bitmap: Bitmap): Boolean {
        return withContext(Dispatchers.IO) {
            // The file name comes from a digest of the URL rather than from the URL itself, with a
            // fixed prefix and a .png suffix.
            val fileName = ("Bind-QR-" + imageUrl.digest()) + ".png"
            val diskDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val dir = File(diskDir.absolutePath, "Camera")
            // If DCIM/Camera is not a writable directory, saving stops with false.
            if ( !isWritableDirectory(dir) ) { return@withContext false }
            try {
                val file = File(dir, fileName)
                BufferedOutputStream(FileOutputStream(file)).use { os ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os)
                }
                // Besides the PNG written above, the bitmap is also inserted through
                // MediaStore.insertImage under the same title.
                MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, fileName, null)
                finishSaveImageSuccessful(file)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    private suspend fun finishSaveImageSuccessful(file: File) {
        // Main.immediate runs the broadcast and the dialog on the main thread and skips a
        // redispatch when the code is already on that thread.
        withContext(Dispatchers.Main.immediate) {
            // 发送广播刷新下相册
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context.sendBroadcast(intent)
            // 显示提示文本
            val text = extraText
            if ( !text.isNullOrBlank() ) {
                itemContext.actionDefineContext.showDialog(text)
            }
        }
    }
}
