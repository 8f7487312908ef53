/*
 * Each row view is looked up once, when the holder is created, and kept in a public field, so the
 * adapter fills rows without searching the view tree again.
 */
package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.daltavia.R;

/**
 * One row of a wallet record list: its icon, description, date, time, status and amount.
 */
public class RecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView descText;
    public TextView dateText;
    public TextView timeText;
    public TextView statusText;
    public TextView amountText;

    /**
     * An id missing from the inflated layout leaves its field null.
     */
    public RecordViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_bill_icon);
        descText = itemView.findViewById(R.id.tv_bill_desc);
        dateText = itemView.findViewById(R.id.tv_bill_date);
        timeText = itemView.findViewById(R.id.tv_bill_time);
        statusText = itemView.findViewById(R.id.tv_bill_status);
        amountText = itemView.findViewById(R.id.tv_bill_amount);
    }
}
