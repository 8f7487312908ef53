/*
 * Maps each of the three biometric-only auth modes to its matching key from the shared AuthModule
 * config. A null config value comes back as an empty string.
 */
package identity.verify

import app.auth2.AuthModule
import app.types.AuthMode
import scene.SceneLabeler

class BioSceneTextSource : SceneLabeler {

    override fun format(scene: AuthMode): String {
        val config = AuthModule.config
        return when (scene) {
            AuthMode.FD_BIO_ONLY -> config.webankFdKey.orEmpty()
            AuthMode.FV_BIO_ONLY -> config.webankFvKey.orEmpty()
            AuthMode.RP_BIO_ONLY -> config.webankRpKey.orEmpty()
        }
    }

}
