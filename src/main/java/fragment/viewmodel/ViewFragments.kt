/*
 * Casts the fragment FragmentManager.findFragment returns for this view to F, failing with
 * ClassCastException on a mismatch.
 */
package fragment.viewmodel

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

inline fun <reified F : Fragment> View.findFragment(): F {
    return FragmentManager.findFragment(this) as F
}
