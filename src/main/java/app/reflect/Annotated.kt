/*
 * Exposes the Java annotations on a reflected element; Invocable, Parameter and TypeInfo build on
 * it.
 */
package app.reflect

import java.lang.annotation.Annotation

interface Annotated {
    val annotations: List<Annotation>
}
