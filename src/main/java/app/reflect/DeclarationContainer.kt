/*
 * A marker interface with no members; implementing it only adds this type.
 */
package app.reflect

interface DeclarationContainer
