package app.login.presenter

/**
 * The sign-in flow's shared types.
 */
class LoginPresenter {

    /** Why the phone page is opened: to sign in with the phone, or to bind a phone to the account. */
    enum class LoginType {
        PHONE_LOGIN, PHONE_BIND
    }
}
