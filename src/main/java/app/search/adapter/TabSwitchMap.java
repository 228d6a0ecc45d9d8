package app.search.adapter;

import app.search.model.HotspotType;

public final class TabSwitchMap {
    /**
     * Sized by values().length; unlisted TagType constants keep 0, listed ones 1–3.
     */
    public static final int[] $SwitchMap$app$search$model$TagType = new int[HotspotType.values().length];

    static {
        $SwitchMap$app$search$model$TagType[HotspotType.HOT.ordinal()] = 1;
        $SwitchMap$app$search$model$TagType[HotspotType.NEW.ordinal()] = 2;
        $SwitchMap$app$search$model$TagType[HotspotType.NORMAL.ordinal()] = 3;
    }
}
