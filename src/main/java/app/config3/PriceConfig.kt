/*
 * Chooses the 1V1 call price from the global V3 config, and reloads that config at most once every
 * two minutes. Both paths use inGroup, which requires the member id suffix to be in the config's
 * group array and the member to be male.
 */
package app.config3

import app.AppDelegate
import app.api.member.parseMemberIdSuffix
import app.common2.ConfigLoader
import app.live2.LiveLoggerHolder
import app.util5.GlobalConfigHolder
import com.daltavia.model.ext.ExtCurrentMember

object PriceConfig {

    private val tag: String = PriceConfig::class.java.simpleName
    private var lastRefreshTime: Long = 0

    /**
     * 获取 1V1 通话价格
     */
    fun getPrice(): Int {
        val configModal = GlobalConfigHolder.getV3Config()
        val price1v1 = configModal?.price_1v1

        val inGroup = inGroup(price1v1?.group)

        // Defaults apply when the config or its price_1v1 block is missing. For example, with no
        // config the group is null, inGroup is false and the price is 40.
        val groupPrice = price1v1?.group_price ?: 30
        val normalPrice = price1v1?.normal_price ?: 40

        LiveLoggerHolder.logger.info(tag, "getPrice :: inGroup=${inGroup},groupPrice=${groupPrice},normalPrice=${normalPrice}")

        return if (inGroup) groupPrice else normalPrice
    }

    fun inGroup(group: IntArray?): Boolean {
        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val parseMemberIdSuffix = mine.parseMemberIdSuffix()

        // A null group array means nobody is in the group.
        val inGroup = group?.contains(parseMemberIdSuffix) ?: false
        val male = mine.isMale

        //log
        LiveLoggerHolder.logger.info(
            tag,
            "inGroup :: group =${group?.contentToString()},mine id=${mine.member_id},tailId=${parseMemberIdSuffix},inGroup=${inGroup},male=${male}"
        )
        //log

        return inGroup && male
    }

    /**
     * 刷新配置
     */
    fun refresh() {
        val internal = System.currentTimeMillis() - lastRefreshTime
        LiveLoggerHolder.logger.info(tag, "refresh :: internal=${internal}")
        // The timestamp is set only after all checks pass, so a call rejected for group or gender
        // doesn't restart the 120000 ms window.
        if (internal < 1000 * 60 * 2) {
            return
        }

        val price1v1 = GlobalConfigHolder.getV3Config()?.price_1v1
        val inGroup = inGroup(price1v1?.group)
        LiveLoggerHolder.logger.info(tag, "refresh :: inGroup=${inGroup}")
        if (!inGroup) {
            return
        }

        val male = ExtCurrentMember.mine(AppDelegate.requireApplication()).isMale
        LiveLoggerHolder.logger.info(tag, "refresh :: male=${male}")
        if (!male) {
            return
        }

        lastRefreshTime = System.currentTimeMillis()
        ConfigLoader.init(AppDelegate.requireApplication())
    }


}
