package app.menu.map;

import app.menu.model.MenuItem;

public final class MenuSwitchMap {
    /**
     * Sized by values().length so any ordinal indexes safely; unlisted constants keep 0, listed
     * ones map 1–5.
     */
    public static final int[] $SwitchMap$app$menu$model$MenuItem = new int[MenuItem.values().length];

    static {
        $SwitchMap$app$menu$model$MenuItem[MenuItem.HISTORY.ordinal()] = 1;
        $SwitchMap$app$menu$model$MenuItem[MenuItem.SETTING.ordinal()] = 2;
        $SwitchMap$app$menu$model$MenuItem[MenuItem.HELP.ordinal()] = 3;
        $SwitchMap$app$menu$model$MenuItem[MenuItem.POLICY.ordinal()] = 4;
        $SwitchMap$app$menu$model$MenuItem[MenuItem.ABOUT.ordinal()] = 5;
    }
}
