/*
 * Describes a type only through its annotations; Invocable.returnType uses it.
 */
package app.reflect

interface TypeInfo : Annotated
