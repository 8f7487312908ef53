/*
 * Reads a CashPreview to decide whether the wallet may submit an account change or withdraw,
 * showing a short toast when it may not. The status helpers compare the certification status, or
 * the preview's own status, with enum values and give false for a null preview. isLocked joins the
 * payout and review checks, and canSubmit and canWithdraw build on them.
 */
package money

import android.content.Context
import android.widget.Toast
import com.daltavia.ui.me.bean.RealNameCertification
import com.daltavia.ui.wallet.model.CashPreview
import java.text.DecimalFormat

/**
 * Wallet amounts, kept in fen, shown in yuan; and the state of a withdrawal's real-name
 * certification.
 */
object MoneyFormatter {

    /**
     * 1234 fen gives "12.34", 1200 gives "12", 5 gives "0.05".
     */
    @JvmStatic
    fun format(fen: Int): String = DecimalFormat("0.##").format(fen / 100.0)

    /**
     * Zero counts as invalid, as do negatives.
     */
    @JvmStatic
    fun isAmountInvalid(fen: Int): Boolean = fen <= 0

    @JvmStatic
    fun hasCertification(preview: CashPreview?): Boolean = preview?.real_name_certification != null

    /**
     * False for a null preview, a missing certification, or a null or empty login.
     */
    @JvmStatic
    fun hasAlipayAccount(preview: CashPreview?): Boolean =
        !preview?.real_name_certification?.alipay_login.isNullOrEmpty()

    @JvmStatic
    fun isRealNameVerified(preview: CashPreview?): Boolean =
        preview?.real_name_certification?.status == RealNameCertification.Status.AVALIABLE.value

    @JvmStatic
    fun isReviewing(preview: CashPreview?): Boolean =
        preview?.real_name_certification?.status == RealNameCertification.Status.CHECKING.value

    @JvmStatic
    fun isRejected(preview: CashPreview?): Boolean =
        preview?.real_name_certification?.status == RealNameCertification.Status.REFUSED.value

    /**
     * A withdrawal is being paid out while its status is processing.
     */
    @JvmStatic
    fun isPaying(preview: CashPreview?): Boolean = preview?.status == CashPreview.CashStatus.PROCESSING.value

    /**
     * The account can't be changed while a payout or a review is under way.
     */
    @JvmStatic
    fun isLocked(preview: CashPreview?): Boolean = isPaying(preview) || isReviewing(preview)

    @JvmStatic
    fun canSubmit(context: Context?, preview: CashPreview?): Boolean {
        if (isLocked(preview)) {
            // The payout message wins when the preview is paying. With a null context the method
            // still returns false, just without a toast.
            context?.let { Toast.makeText(it, if (isPaying(preview)) "打款中，暂不能修改" else "审核中，暂不能修改", Toast.LENGTH_SHORT).show() }
            return false
        }
        return true
    }

    @JvmStatic
    fun canWithdraw(context: Context?, preview: CashPreview?): Boolean {
        // Checks run in order: with no login and an amount of 0, the toast is the account message
        // rather than the amount one. A null preview returns false with no toast.
        val message = when {
            preview == null -> return false
            !hasAlipayAccount(preview) -> "请先绑定支付宝账号"
            isAmountInvalid(preview.amount) -> "暂无可提现金额"
            else -> return true
        }
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        return false
    }
}
