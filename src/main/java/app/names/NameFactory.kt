/*
 * Builds a Name from any string without checks; each call makes a new instance, equal to any other
 * holding the same text.
 */
package app.names

object NameFactory {
    fun of(name: String): Name {
        return Name(name)
    }
}
