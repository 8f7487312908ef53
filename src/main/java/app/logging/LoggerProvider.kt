/*
 * Shares one logger tagged "log", so its messages start "[:log] ".
 */
package app.logging

object LoggerProvider {
  val logger: Logger = Logger2.newLogger("log")
}
