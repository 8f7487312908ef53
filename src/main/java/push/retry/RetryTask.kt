package push.retry

/**
 * A pending push re-notification, as PushRetryManager holds it.
 */
class RetryTask
