package app.online.sync

import java.util.concurrent.TimeUnit

/**
 * How long a request may take: amount in unit.
 */
class Timeout(amount: Long, unit: TimeUnit)
