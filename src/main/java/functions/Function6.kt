/*
 * Declares a function type over six non-null parameter types, producing a non-null R.
 */
package functions

interface Function6<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, in P5 : Any, in P6 : Any, out R : Any> : Function<R>
