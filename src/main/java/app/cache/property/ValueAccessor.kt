/*
 * A single read-write value that property classes expose over config.
 */
package app.cache.property

interface ValueAccessor<KT, VT> {
    var value: VT
}
