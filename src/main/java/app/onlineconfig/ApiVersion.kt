/*
 * Selects which synchronizer OnlineConfig.Builder.build creates for syncing.
 */
package app.onlineconfig

enum class ApiVersion {
    V1, V2
}
