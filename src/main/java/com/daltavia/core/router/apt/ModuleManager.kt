/*
 * Registers five route modules with the AbstractModule base when initialize runs: App, AuthApi,
 * Moment, Publish and Uikit, in that order.
 */
package com.daltavia.core.router.apt

import core.module.AbstractModule

class ModuleManager : AbstractModule() {
    override fun initialize() {
        register(com.daltavia.core.router.apt.modules.AppModule())
        register(com.daltavia.core.router.apt.modules.AuthApiModule())
        register(com.daltavia.core.router.apt.modules.MomentModule())
        register(com.daltavia.core.router.apt.modules.PublishModule())
        register(com.daltavia.core.router.apt.modules.UikitModule())
    }
}
