package app.online.sync

import java.util.concurrent.TimeUnit

/**
 * How long a request may take: amount in unit.
 */
class Timeout(val amount: Long, val unit: TimeUnit)
