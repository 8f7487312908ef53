/*
 * Builds a Koin module that wires analytics, auth and scene-labelling dependencies. The analytics
 * service and the auth logger are singletons. SceneLabeler, AuthFlow and AuthRepository are
 * created anew on each request. AuthFlow gets an Activity and a view from the caller and resolves
 * its other collaborators from the graph with get().
 */
package app.di2

import android.app.Activity
import app.analytics3.AnalyticsSdk
import app.auth2.AuthModule
import app.auth5.AuthFlow
import app.auth5.AuthPresenter
import app.auth5.AuthView
import app.sensors.AnalyticsService
import auth.realname.AuthRepository
import auth.realname.AuthRepositoryImpl
import identity.verify.BioSceneTextSource
import org.koin.core.module.Module
import org.koin.dsl.module
import scene.SceneLabeler

object AnalysisModules {

    val module: Module = module {
        single {
            // The lookup runs on first resolution, so the SDK must have registered the service by
            // then; otherwise every resolution attempt throws.
            AnalyticsSdk.getService(AnalyticsService::class.java) ?: run {
                throw RuntimeException("analysis service not initialized")
            }
        }

        single {
            AuthModule.logger
        }

        factory<SceneLabeler> {
            BioSceneTextSource()
        }

        // The parameters are destructured by position, so callers must pass parametersOf(activity,
        // view) in that order.
        factory<AuthFlow> { (activity: Activity, v: AuthView) ->
            AuthPresenter(
                activity = activity,
                view = v,
                repository = get(),
                webankAuthService = get(),
                sensorsService = get(),
                logger = get()
            )
        }

        factory<AuthRepository> { AuthRepositoryImpl() }
    }
}
