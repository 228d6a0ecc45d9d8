/*
 * Answers a web page's geolocation request. Missing location permissions are requested through the
 * library's ActionActivity. When a callback is given, the answer goes back through it with retain
 * false, either at once or from GeoPermissionListener after the request completes.
 */
package app.web.client

import android.app.Activity
import android.os.Bundle
import android.webkit.GeolocationPermissions
import app.log.AppLog
import com.just.agentweb.Action
import com.just.agentweb.ActionActivity
import com.just.agentweb.AgentWebPermissions
import com.just.agentweb.AgentWebUtils

/**
 * 定位权限请求辅助工具类
 *
 * 封装定位动态权限的申请流程，处理权限授予/拒绝结果。
 */
object GeoPermissionHelper {

    /**
     * 请求定位权限，处理授予/拒绝结果
     *
     * @param activity 当前 Activity
     * @param origin 请求方网页的源（协议+域名+端口）
     * @param callback 定位权限回调，通知网页是否允许访问地理位置
     */
    fun requestGeoPermission(
        activity: Activity,
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // Without a callback the page cannot be answered, so no permission request is made.
        if (callback == null) return

        // Lists the location permissions not yet granted; an empty list means all of them are
        // held.
        val permList = AgentWebUtils.getDeniedPermissions(activity, AgentWebPermissions.LOCATION)
        if (permList.isEmpty()) {
            // 权限已被授予，允许网页使用地理位置
            AppLog.trace()
            // With retain false the grant is not remembered for the origin, so the page's next
            // request is checked again.
            callback.invoke(origin, true, false)
            return
        }

        val permAction = Action.createPermissionsAction(permList.toTypedArray())
        // 定位权限请求的来源标识
        permAction.setFromIntention(96)
        // The listener is set before the permission screen starts and carries this request's
        // activity, callback and origin.
        ActionActivity.setPermissionListener(GeoPermissionListener(activity, callback, origin))
        ActionActivity.start(activity, permAction)
    }

    /**
     * 释放与 [activity] 相关的资源（当前为空实现）
     */
    fun release(activity: Activity) {
    }

    /**
     * 定位权限结果监听器
     *
     * 权限申请完成后执行 [callback]，通知网页定位权限是否被授予。
     *
     * @param activity 当前 Activity（用于复查权限状态）
     * @param callback 定位权限回调
     * @param origin 请求方网页的源（协议+域名+端口）
     */
    private class GeoPermissionListener(
        private val activity: Activity,
        private val callback: GeolocationPermissions.Callback,
        private val origin: String?
    ) : ActionActivity.PermissionListener {

        override fun onRequestPermissionsResult(
            permissions: Array<out String>,
            grantResults: IntArray,
            bundle: Bundle?
        ) {
            // Grants are checked again through hasPermission on the activity instead of being read
            // from grantResults. That result is passed to the page unchanged.
            val result = AgentWebUtils.hasPermission(activity, *permissions)
            callback.invoke(origin, result, false)
        }
    }
}
