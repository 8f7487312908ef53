/*
 * Bridges the interest-tag view and model. Results reach the view only while it is attached; after
 * detach nulls it, late callbacks do nothing.
 */
package lib.shared.module.login.tag

class InterestTagPresenterImpl(
    private var view: InterestTagView?,
    private val model: InterestTagModel
) : InterestTagPresenter {

    override fun loadInterestTags(sex: Int) {
        model.getTags(sex) { success, data, error ->
            if (success) {
                view?.showInterestTag(data)
            } else {
                view?.showToast(error)
            }
        }
    }

    override fun submitTags(ids: List<Int>) {
        model.submitTags(ids) { success, _, error ->
            if (success) {
                view?.goNextPage()
            } else {
                view?.showToast(error)
            }
        }
    }

    override fun finishRegister() {
        // Success and error are ignored, so the view is sent on even with a null room.
        model.getReceptionRoom { _, room, _ ->
            view?.gotoMatchmakerPage(room)
        }
    }

    override fun detach() {
        view = null
    }
}
