/*
 * Shows contacts in a RecyclerView and passes row taps to one listener. The adapter keeps the very
 * list it was given, so additions made by the caller show only after it notifies the adapter. Each
 * ViewHolder is its own row's click handler and hands the row's current position to the listener,
 * which looks the contact up in the same list.
 */
package com.peldalix.callerid.global.numbertracer.blocker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalix.callerid.global.numbertracer.blocker.R;
import com.peldalix.callerid.global.numbertracer.blocker.model.CountryInfo;

import java.util.ArrayList;

/**
 * One row per contact: its name and number. Rows follow the list given, which the caller fills.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final ArrayList<CountryInfo> items;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ContactAdapter(ArrayList<CountryInfo> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryInfo item = items.get(position);
        holder.tvName.setText(item.name);
        // The number is shown exactly as stored, with any spaces or '+' kept.
        holder.tvNumber.setText(item.number);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvName;
        final TextView tvNumber;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time because holders are reused. NO_POSITION, seen
            // during removals or pending data changes, means the tap is dropped rather than passed
            // on with a stale index.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    }
}
