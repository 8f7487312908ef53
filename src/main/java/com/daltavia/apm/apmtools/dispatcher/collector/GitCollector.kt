/*
 * Groups the client's commit id, commit message, code tag and branch into a nested object under
 * git_data; commit_id reuses the APM version value.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.GIT_DATA

import org.json.JSONObject

class GitCollector : ICollector {
    override fun collect(context: Context, collectData: JSONObject) {
        val gitData = JSONObject()
        gitData.put("commit_id", MiApmClient.getApmVersion())
        gitData.put("commit_msg", MiApmClient.getCommitMsg())
        gitData.put("code_tag", MiApmClient.getApmCodeTag())
        gitData.put("git_branch", MiApmClient.getBranch())

        collectData.put(GIT_DATA.GIT_DATA_KEY, gitData)
    }
}
