/*
 * Plugs into Glide's model loader registry: Factory builds a loader, handles accepts http and
 * https strings case-insensitively, and buildLoadData fetches them with HttpUrlFetcher under a
 * 2500 ms timeout.
 */
package app.image2

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Loads http(s) image url strings into an InputStream; other strings are left to Glide's own loaders.
 */
class ImageUrlLoader : ModelLoader<String, InputStream> {

    /**
     * The GlideUrl is both the cache key and the source the fetcher downloads.
     */
    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        val url = GlideUrl(model)
        return ModelLoader.LoadData(url, HttpUrlFetcher(url, TIMEOUT_MS))
    }

    override fun handles(model: String): Boolean =
        model.startsWith("http://", ignoreCase = true) || model.startsWith("https://", ignoreCase = true)

    class Factory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> = ImageUrlLoader()

        // build creates no shared resources, so teardown has nothing to release.
        override fun teardown() {
        }
    }

    companion object {
        private const val TIMEOUT_MS = 2500
    }
}
