/*
 * Lists ProductData items as name and price rows and keeps one selected position. A tap runs the
 * click listener attached in onCreateViewHolder, which updates the selection, rebinds every row
 * and informs the optional listener. onBindViewHolder marks the row whose position matches.
 * setList replaces the data and clears the selection, so after a reload nothing is chosen until
 * the user taps or selectItem is called again.
 */
package com.pribevel.wechatrestore.ui3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.http.response.ProductData;
import com.pribevel.wechatrestore.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one type on the pay screens; a tap selects one.
 */
public class UI3PayAdapter extends RecyclerView.Adapter<UI3PayAdapter.Holder> {
    private List<ProductData> list = new ArrayList<>();
    /**
     * -1 means nothing is chosen, and getSelectedItem returns null then.
     */
    private int selectedPosition = -1;
    private OnVipSelectChangedListener onVipSelectChangedListener;

    public interface OnVipSelectChangedListener {
        void onVipSelectedChanged(ProductData vipListItemData);
    }

    public void setOnVipSelectChangedListener(OnVipSelectChangedListener listener) {
        this.onVipSelectChangedListener = listener;
    }

    public void setList(List<ProductData> list) {
        // The list is held as given, not copied, so the caller must pass a non-null list. Later
        // changes to it show only after a notify.
        this.list = list;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * There is no range check here, and getSelectedItem guards instead. For example, position 5 on
     * a three-item list marks no row and yields null.
     */
    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public ProductData getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < list.size() ? list.get(selectedPosition) : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ui3_pay, parent, false));
        // One listener is set per holder, and it reads the holder's position at tap time, because
        // a recycled holder shows different rows over its life.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs while the holder is being removed or laid out again, and the tap
            // is then ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is stored before the listener runs, so a listener calling
            // getSelectedItem already sees the tapped product.
            selectItem(position);
            if (onVipSelectChangedListener != null) {
                onVipSelectChangedListener.onVipSelectedChanged(list.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductData product = list.get(position);
        holder.tvName.setText(product.getName());
        // The price text is the yuan sign followed by whatever string concatenation gives for
        // getCurrentprice.
        holder.tvPrice.setText("￥" + product.getCurrentprice());
        // setSelected drives the row's selected-state look. Because selectItem rebinds every row,
        // the previously chosen row is cleared here too.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPrice;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvPrice = itemView.findViewById(R.id.tv_product_price);
        }
    }
}
