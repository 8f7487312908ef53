package message

import app.util5.GlobalConfigHolder

/**
 * Switches of the conversation list that come from the module configuration.
 */
object ConversationSwitches {

    /**
     * The live rooms pinned above the conversations, on while the config's top switch is on.
     */
    fun isLiveTopEnabled(): Boolean =
        GlobalConfigHolder.v3ModuleConfig?.conversation_top_live_switch?.top_switch == true
}
