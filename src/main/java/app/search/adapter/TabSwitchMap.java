/*
 * Fills a table once when the class loads that turns a HotspotType ordinal into 1 for HOT, 2 for
 * NEW or 3 for NORMAL.
 */
package app.search.adapter;

import app.search.model.HotspotType;

public final class TabSwitchMap {
    /**
     * Sized by values().length; unlisted HotspotType constants keep 0, listed ones 1–3.
     */
    public static final int[] $SwitchMap$app$search$model$HotspotType = new int[HotspotType.values().length];

    static {
        $SwitchMap$app$search$model$HotspotType[HotspotType.HOT.ordinal()] = 1;
        $SwitchMap$app$search$model$HotspotType[HotspotType.NEW.ordinal()] = 2;
        $SwitchMap$app$search$model$HotspotType[HotspotType.NORMAL.ordinal()] = 3;
    }
}
