/*
 * Maps the ordinals of five MineAction constants to distinct numbers, HISTORY 1, SETTING 2, HELP
 * 3, POLICY 4 and ABOUT 5, once at class load; any other constant maps to 0.
 */
package app.menu.map;

import app.mine.MineAction;

public final class MenuSwitchMap {
    public static final int[] $SwitchMap$app$menu$model$MenuItem = new int[MineAction.values().length];

    static {
        $SwitchMap$app$menu$model$MenuItem[MineAction.HISTORY.ordinal()] = 1;
        $SwitchMap$app$menu$model$MenuItem[MineAction.SETTING.ordinal()] = 2;
        $SwitchMap$app$menu$model$MenuItem[MineAction.HELP.ordinal()] = 3;
        $SwitchMap$app$menu$model$MenuItem[MineAction.POLICY.ordinal()] = 4;
        $SwitchMap$app$menu$model$MenuItem[MineAction.ABOUT.ordinal()] = 5;
    }
}
