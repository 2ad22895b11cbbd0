/*
 * Shows call-log rows in a RecyclerView and passes row taps to one listener. The adapter keeps the
 * very list it was given, so later changes to it appear only after the caller notifies the
 * adapter. Each ViewHolder makes itself the click handler of its row and reports the row's current
 * adapter position to the listener set through setOnItemClickListener.
 */
package com.peldalix.callerid.global.numbertracer.blocker.adapter;

import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalix.callerid.global.numbertracer.blocker.R;
import com.peldalix.callerid.global.numbertracer.blocker.model.NumberDetails;

import java.util.ArrayList;

/**
 * One row per call: title is the number, subtitle the cached name, detail the duration in
 * seconds and count the CallLog type code. Rows follow the list given, which the caller fills.
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final ArrayList<NumberDetails> items;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public CallLogAdapter(ArrayList<NumberDetails> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_call_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NumberDetails item = items.get(position);
        holder.tvNumber.setText(item.title);
        holder.tvName.setText(item.subtitle);
        // The duration is stored as text, so the suffix is appended as it is: a detail of "65"
        // shows "65 sec".
        holder.tvDuration.setText(item.detail + " sec");
        // count carries the CallLog type code rather than a count; getCallType turns it into a
        // label.
        holder.tvType.setText(getCallType(item.count));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps the platform type codes 1, 2 and 3 to "Incoming", "Outgoing" and "Missed"; every other
     * code falls to "Other".
     */
    private static String getCallType(int type) {
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                return "Incoming";
            case CallLog.Calls.OUTGOING_TYPE:
                return "Outgoing";
            case CallLog.Calls.MISSED_TYPE:
                return "Missed";
            default:
                return "Other";
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvNumber;
        final TextView tvName;
        final TextView tvDuration;
        final TextView tvType;

        ViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvType = itemView.findViewById(R.id.tvType);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not stored when the holder is created, because
            // holders are reused for other rows. NO_POSITION shows up while a row is being removed
            // or a data change waits for layout, and such taps are dropped.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    }
}
