/*
 * Lists AES and RSA, each holding a private code string, "1" and "2".
 */
package app.option

enum class EncryptionType(private val value: String) {
    AES("1"), RSA("2");
}
