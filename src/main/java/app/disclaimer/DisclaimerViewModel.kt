/*
 * Holds a fixed disclaimer text in LiveData for a layout to show, and offers a click handler that
 * closes the hosting screen.
 */
package app.disclaimer

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DisclaimerViewModel : ViewModel() {
    val disclaimerContent = MutableLiveData<String>().apply {
        value = "为了更好的提供服务，蓝鲸应用可能会嵌入第三方产品或者服务入口。您在使用第三方提供的产品或服务时，还应该遵守第三方的服务规则。\n" +
                "\n" +
                "蓝鲸应用无法保证第三方产品及服务的安全性、准确性、有效性或及时性，也无法对第三方提供对服务及产品提供任何担保。您在使用第三方软件或服务引发的任何争议或损害，本产品不承担任何责任。\n" +
                "\n" +
                "本声明内容为《蓝鲸应用用户协议》及《蓝鲸应用用户隐私政策》的简要版本，具体用户使用协议及隐私政策的内容以《蓝鲸应用用户协议》和《蓝鲸应用用户隐私政策》为准。"
    }

    /**
     * Finishes only when the view's context is itself an Activity; any other context makes the
     * call do nothing.
     */
    fun close(view: View) {
        (view.context as? Activity)?.finish()
    }
}
