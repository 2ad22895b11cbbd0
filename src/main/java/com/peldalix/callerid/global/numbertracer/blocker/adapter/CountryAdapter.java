/*
 * Shows the country list in a RecyclerView and passes row taps to one listener. The adapter keeps
 * the list it was given; the caller fills it, for example from CountryCodeResponse.results, and
 * then notifies the adapter. Each ViewHolder is its own row's click handler and reports the
 * current position, which the listener uses to index the same list.
 */
package com.peldalix.callerid.global.numbertracer.blocker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalix.callerid.global.numbertracer.blocker.R;
import com.peldalix.callerid.global.numbertracer.blocker.model.KeyValue;

import java.util.ArrayList;

/**
 * One row per country: its name (key) and ISO code (value). Rows follow the list given, which the
 * caller fills.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final ArrayList<KeyValue> items;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public CountryAdapter(ArrayList<KeyValue> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeyValue item = items.get(position);
        holder.tvCountry.setText(item.key);
        // The ISO code is shown next to the name so the user can see which region a choice stands
        // for.
        holder.tvIso.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvCountry;
        final TextView tvIso;

        ViewHolder(View itemView) {
            super(itemView);
            tvCountry = itemView.findViewById(R.id.tvCountry);
            tvIso = itemView.findViewById(R.id.tvIso);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time because holders are reused. Taps that land while
            // the position is NO_POSITION, during removal or a pending change, are dropped.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    }
}
