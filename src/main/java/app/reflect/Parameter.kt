/*
 * Marks a callable's parameter, which carries only annotations here; callBy uses it as the key
 * type.
 */
package app.reflect

interface Parameter : Annotated
