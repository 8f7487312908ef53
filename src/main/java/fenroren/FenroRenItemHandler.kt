package fenroren

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class FenroRenItemHandler : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int {
        // 54 must match the view type accepted by FenroRenViewFactory, or these items get no view
        // holder.
        return 54
    }

    override fun accept(data: MessageUIBean) {
        // Copies the hobby question onto the UI bean before binding; it stays null when the
        // message is null.
        data.mFenroRen = data.mMessage?.hobbyQuestion
    }
}
