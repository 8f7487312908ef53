package privacy2

/**
 * Lists three privacy states: unknown, not agreed and agreed.
 */
enum class PrivacyStatus {
    PRIVACY_UNKNOWN, PRIVACY_NOT_AGREED, PRIVACY_AGREED;
}
