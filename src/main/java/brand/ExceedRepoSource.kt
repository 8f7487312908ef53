/*
 * Suspending source of garland-expiry data, which ExceedRepoFetcher implements and which returns
 * null when nothing applies.
 */
package brand

import com.daltavia.ui.live.brand.ExceedRepoBean

interface ExceedRepoSource {
    suspend fun fetchExceedRepo(): ExceedRepoBean?
}
