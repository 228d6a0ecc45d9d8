// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served here).
// The app's DataBinderMapperImpl maps a layout id to its generated binding class.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
