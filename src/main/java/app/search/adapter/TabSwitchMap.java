package app.search.adapter;

import app.search.model.TagType;

public final class TabSwitchMap {
    /**
     * Sized by values().length; unlisted TagType constants keep 0, listed ones 1–3.
     */
    public static final int[] $SwitchMap$app$search$model$TagType = new int[TagType.values().length];

    static {
        $SwitchMap$app$search$model$TagType[TagType.HOT.ordinal()] = 1;
        $SwitchMap$app$search$model$TagType[TagType.NEW.ordinal()] = 2;
        $SwitchMap$app$search$model$TagType[TagType.NORMAL.ordinal()] = 3;
    }
}
