package app.recycler

/**
 * Row model of a divider row: its layout binds nothing.
 */
class DividerHolder
