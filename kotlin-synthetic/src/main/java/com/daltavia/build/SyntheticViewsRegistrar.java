/*
 * A Kotlin compiler plugin entry point. For each project the compiler sets up, it registers only
 * the view-extension components through the Android extensions registrar. The configuration and
 * project are passed through unchanged.
 */
package com.daltavia.build;

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/** Starts the kotlinx.android.synthetic view accessors of kotlin-android-extensions, and nothing else of it. */
public final class SyntheticViewsRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, false, project);
    }
}
