/*
 * Returns the KoinApplication produced by passing appDeclaration to createApp on the object that
 * a_2.a.a() returns.
 */
package app.builder

import l40.a_2
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

fun createApp(appDeclaration: KoinAppDeclaration): KoinApplication {
    return a_2.a.a().createApp(appDeclaration)
}
