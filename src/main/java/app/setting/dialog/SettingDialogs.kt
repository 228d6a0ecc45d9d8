/*
 * Builds and shows two bottom-sheet pickers, one for the search engine and one for the user agent,
 * each with four rows and a parallel list of check icons. A row's position in its list is the
 * index reported back. A local selected variable, captured by every row listener and by the
 * confirm listener, holds the current choice. Confirm hands that index to confirmBlock and, by
 * default, dismisses the sheet.
 */
package app.setting.dialog

import android.content.Context
import android.view.View
import androidx.core.view.isInvisible
import app.ui.sheet.LayoutBottomSheetDialog
import app.ui.binding.isVisibleOrGone
import app.util.dismissSafely
import app.util.showSafely
import com.bravonix.browser.R

object SettingDialogs {

    fun showEngineDialog(
        context: Context,
        selectedIndex: Int = 0,
        dismissOnConfirm: Boolean = true,
        confirmBlock: (Int) -> Unit
    ) {
        val engineDialog = LayoutBottomSheetDialog(context, layoutId = R.layout.dialog_setting_change_engine)
        val rootView: View = engineDialog.layoutView
        // The order here fixes the index, from 0 for the first row to 3 for the last.
        // imgEngineChecks must keep the same order so the indices line up.
        val cslEngines = listOf<View>(
            rootView.findViewById(R.id.cslEngineSogou),
            rootView.findViewById(R.id.cslEngineBing),
            rootView.findViewById(R.id.cslEngineGoogle),
            rootView.findViewById(R.id.cslEngineBaidu)
        )
        val imgEngineChecks = listOf<View>(
            rootView.findViewById(R.id.imgEngineSogouCheck),
            rootView.findViewById(R.id.imgEngineBingCheck),
            rootView.findViewById(R.id.imgEngineGoogleCheck),
            rootView.findViewById(R.id.imgEngineBaiduCheck)
        )
        val tvConfirm = rootView.findViewById<View>(R.id.tvConfirm)

        // An index outside the list leaves nothing preselected
        cslEngines.getOrNull(selectedIndex)?.isSelected = true
        imgEngineChecks.getOrNull(selectedIndex)?.isVisibleOrGone(true)
        // Starts as the passed index, so confirming without a tap returns it unchanged, even out
        // of range (5 in, 5 out).
        var selected = selectedIndex

        // Each listener captures its own index. Tapping row 2 marks only row 2 selected, shows
        // check 2, makes every other check INVISIBLE rather than GONE, and stores 2.
        cslEngines.forEachIndexed { index, constraintLayout ->
            constraintLayout.setOnClickListener {
                cslEngines.forEachIndexed { i, cslEngine ->
                    cslEngine.isSelected = index == i
                }
                imgEngineChecks.forEachIndexed { i, imgEngineCheck ->
                    imgEngineCheck.isInvisible = index != i
                }
                selected = index
            }
        }

        tvConfirm.setOnClickListener {
            confirmBlock(selected)
            // When dismissOnConfirm is false the sheet stays up, and each further tap calls
            // confirmBlock again with the current choice.
            if (dismissOnConfirm) {
                engineDialog.dismissSafely()
            }
        }

        engineDialog.showSafely()
    }

    fun showUaDialog(
        context: Context,
        selectedIndex: Int = 0,
        dismissOnConfirm: Boolean = true,
        confirmBlock: (Int) -> Unit
    ) {
        val uaDialog = LayoutBottomSheetDialog(context, layoutId = R.layout.dialog_setting_change_ua)
        val rootView: View = uaDialog.layoutView
        val cslUAS = listOf<View>(
            rootView.findViewById(R.id.cslUAAndroid),
            rootView.findViewById(R.id.cslUAIPhone),
            rootView.findViewById(R.id.cslUAIPad),
            rootView.findViewById(R.id.cslUAPC)
        )
        val imgUAChecks = listOf<View>(
            rootView.findViewById(R.id.imgUIAndroidCheck),
            rootView.findViewById(R.id.imgUIIPhoneCheck),
            rootView.findViewById(R.id.imgUIIpadCheck),
            rootView.findViewById(R.id.imgUIPCCheck)
        )
        val tvConfirm = rootView.findViewById<View>(R.id.tvConfirm)

        // An index outside the list leaves nothing preselected
        cslUAS.getOrNull(selectedIndex)?.setBackgroundResource(R.drawable.bg_setting_ua_item_selected)
        imgUAChecks.getOrNull(selectedIndex)?.isVisibleOrGone(true)
        var selected = selectedIndex

        cslUAS.forEachIndexed { index, constraintLayout ->
            constraintLayout.setOnClickListener {
                // Every row is repainted on each tap, so the previously chosen row falls back to
                // the plain background.
                cslUAS.forEachIndexed { i, cslUA ->
                    cslUA.setBackgroundResource(
                        if (index == i) {
                            R.drawable.bg_setting_ua_item_selected
                        } else {
                            R.drawable.bg_setting_ua_item
                        }
                    )
                }
                imgUAChecks.forEachIndexed { i, imgUACheck ->
                    imgUACheck.isInvisible = index != i
                }
                selected = index
            }
        }

        tvConfirm.setOnClickListener {
            confirmBlock(selected)
            if (dismissOnConfirm) {
                uaDialog.dismissSafely()
            }
        }

        uaDialog.showSafely()
    }
}
