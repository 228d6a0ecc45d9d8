/*
 * Base activity that gives its layout id to the AppCompatActivity constructor and then runs a
 * setup hook for views once in every onCreate.
 */
package app.core.common.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets [layoutId] as the content view, then calls [initViews], so the views can be looked up there.
 */
abstract class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must come first, because the content view is set there.
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * A screen whose layout needs no setup keeps this default.
     */
    open fun initViews() {
    }
}
