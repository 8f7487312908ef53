/*
 * Actions the interest-tag page asks of its presenter; detach drops the view.
 */
package lib.shared.module.login.tag

interface InterestTagPresenter {

    fun loadInterestTags(sex: Int)

    fun submitTags(ids: List<Int>)

    fun finishRegister()

    fun detach()
}
