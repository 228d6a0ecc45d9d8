/*
 * Names the five destinations a mine menu row can open.
 */
package app.mine

enum class MineAction { HISTORY, SETTING, HELP, POLICY, ABOUT }
