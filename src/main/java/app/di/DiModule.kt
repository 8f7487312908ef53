/*
 * Registers Koin factory bindings that wire up the Webank authentication and face-verification
 * stack, so each get() builds a fresh instance. WebankAuthImpl gets its WebankApi from
 * ApiClientManager, and WebankAuthManager is assembled from WebankAuth, FaceVerifier and a Logger.
 */
package app.di

import app.webank.WebankApi
import app.webank.WebankAuth
import app.webank.WebankAuthImpl
import app.face.FaceVerifier
import app.face.WebankFaceVerifier
import webank.WebankAuthManager
import webank.ActivityBinder
import network.ApiClientManager
import scene.SceneLabeler
import org.koin.dsl.module as createModule
import app.logging.Logger

object DiModule {

  val module =
    createModule {
      factory<WebankApi> {
        ApiClientManager.instance.getService(WebankApi::class.java)
      }
      
      factory<WebankAuth> { WebankAuthImpl(get<Logger>(), get<WebankApi>()) }
      
      factory<FaceVerifier> { WebankFaceVerifier(get<SceneLabeler>(), get<Logger>()) }
      
      // WebankAuthManager is exposed only as ActivityBinder, so here it resolves only under that
      // type.
      factory<ActivityBinder> {
        WebankAuthManager(
            get<WebankAuth>(),
            get<FaceVerifier>(),
            get<Logger>(),
        )
      }
  }
}
