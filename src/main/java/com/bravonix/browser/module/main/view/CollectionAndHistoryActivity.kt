package com.bravonix.browser.module.main.view

import android.app.Activity
import android.content.Intent
import app.core.common.base.BaseActivity
import app.util.startActivityForResultSafely
import com.bravonix.browser.R
import com.bravonix.browser.module.search.view.SearchActivity

class CollectionAndHistoryActivity : BaseActivity(R.layout.activity_collection_and_history) {
    companion object {
        fun start(activity: Activity) {
            activity.startActivityForResultSafely(Intent(activity, CollectionAndHistoryActivity::class.java), 1)
        }
    }

    fun finishWithUrl(url: String){
        // The result carries the URL under "param_result_url" with RESULT_OK, so whoever reads
        // this result must use the same key. Started without expecting a result, the page opens here.
        setResult(Activity.RESULT_OK, Intent().putExtra("param_result_url", url))
        if (callingActivity == null) SearchActivity.start(this, 1, url)
        finish()
    }
}
