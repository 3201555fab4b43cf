/*
 * Binds a list of FunctionBean entries to rows inflated from item_test_safe. Each row's icon, name
 * and content come from the bean, and its status picks a label and colour from two parallel
 * arrays. Taps go back to the owner through OnItemClickListener, which receives the row position.
 * setData swaps the whole list and redraws every row.
 */
package com.hh.wifikey.ui.home;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.wifikey.R;
import com.hh.wifikey.bean.FunctionBean;

import java.util.ArrayList;

/**
 * The safety check's items: icon, name, what was found, and what the status means. A ready item
 * (status 0) runs when tapped; the status label shows only while the status flag is true.
 */
public class TestSafeAdapter extends RecyclerView.Adapter<TestSafeAdapter.ItemHolder> {

    /**
     * Parallel to STATUS_COLORS and indexed by a bean's status, so status must be 0, 1 or 2; any
     * other value throws ArrayIndexOutOfBoundsException during binding.
     */
    private static final String[] STATUS_TEXTS = {"立即检测", "检测中...", "已完成"};
    private static final int[] STATUS_COLORS = {Color.rgb(41, 98, 255), Color.GRAY, Color.rgb(46, 160, 67)};

    private final RecyclerView recyclerView;
    private ArrayList<FunctionBean> list;
    /**
     * A null flag hides the status label just as false does, because only Boolean.TRUE shows it.
     */
    private final Boolean statusFlag;
    private final OnItemClickListener listener;

    public TestSafeAdapter(RecyclerView recyclerView, ArrayList<FunctionBean> list, Boolean statusFlag, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.statusFlag = statusFlag;
        this.listener = listener;
    }

    public void setData(ArrayList<FunctionBean> list) {
        this.list = list;
        // notifyDataSetChanged rebinds every row, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, because RecyclerView attaches the row
        // itself.
        return new ItemHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_test_safe, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        FunctionBean bean = list.get(position);
        holder.icon.setImageResource(bean.getResourceId());
        holder.name.setText(bean.getName());
        holder.content.setText(bean.getContent());
        holder.status.setText(STATUS_TEXTS[bean.getStatus()]);
        holder.status.setTextColor(STATUS_COLORS[bean.getStatus()]);
        holder.status.setVisibility(Boolean.TRUE.equals(statusFlag) ? View.VISIBLE : View.GONE);
        // The status is read when tapped, not when bound, so a bean that has moved past 0 since
        // binding no longer fires. The position sent is the one this row was bound at.
        holder.itemView.setOnClickListener(view -> {
            if (bean.getStatus() == 0) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView content;
        final TextView status;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            status = itemView.findViewById(R.id.status);
        }
    }
}
