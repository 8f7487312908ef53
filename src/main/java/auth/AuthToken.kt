package auth

/**
 * The member id and login token that a sign-in returns; the token is later exchanged for the API
 * access token.
 */
data class AuthToken(val userId: String, val token: String)
