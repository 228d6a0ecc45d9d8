/*
 * Thrown by BaseProvider.setOverride when an override's key differs from the provider's own key.
 */
package app.installation.provider

class MismatchedKeyException(
    key: String,
    required: String,
) : RuntimeException("required key: $required got key: $key")
