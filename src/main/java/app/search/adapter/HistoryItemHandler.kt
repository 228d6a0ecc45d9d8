package app.search.adapter

/**
 * 历史记录的处理器
 */
class HistoryItemHandler(val onClick: (String) -> Unit)
