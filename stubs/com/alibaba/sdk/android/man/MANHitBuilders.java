// Stand-in for com.alibaba.sdk.android.man.MANHitBuilders (Alibaba MAN SDK, not served here).
// build() gives the properties plus the event name under EVENT_LABEL and, when set, the page under EVENT_PAGE.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {
    public static final String EVENT_LABEL = "_event_label";
    public static final String EVENT_PAGE = "_event_page";

    public static class MANCustomHitBuilder {
        private final String mEventLabel;
        private final Map<String, String> mProperties = new HashMap<>();
        private String mEventPage;

        public MANCustomHitBuilder(String eventLabel) {
            mEventLabel = eventLabel;
        }

        public MANCustomHitBuilder setEventPage(String eventPage) {
            mEventPage = eventPage;
            return this;
        }

        public MANCustomHitBuilder setProperties(Map<String, String> properties) {
            mProperties.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(mProperties);
            hit.put(EVENT_LABEL, mEventLabel);
            if (mEventPage != null) {
                hit.put(EVENT_PAGE, mEventPage);
            }
            return hit;
        }
    }
}
