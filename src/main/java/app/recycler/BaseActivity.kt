/*
 * Base activity that splits onCreate into two required hooks, run in order: view setup with the
 * saved state, then data loading.
 */
package app.recycler

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Calls [initView] and then [initData] from onCreate. The content view is set in initView.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
        initData()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
