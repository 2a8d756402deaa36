/*
 * Binds the images of a store-backed list to grid cells, with each cell's thumbnail loaded by
 * Fresco and a check mark shown when the image is selected. The row count is kept apart from the
 * list's size and moves only in notifyChanged, so a list that grows on a scan thread never shows
 * the RecyclerView rows it hasn't been told about. Taps change the selection here and then inform
 * the delegate; long presses only inform it.
 */
package com.data9du.zhaopianhuifu.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.data9du.zhaopianhuifu.entity.ImageInfo;
import com.data9du.zhaopianhuifu.itf.AdapterDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pribevel.wechatrestore.ui.R;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

/**
 * A grid of image thumbnails: a tap flips the image's selection, a long press asks for the
 * preview. Rows added to the list show after notifyChanged.
 */
public class ImageRecoverAdapter extends RecyclerView.Adapter<ImageRecoverAdapter.Holder> {
    private final AdapterDelegate delegate;
    private final UnqliteArray imageInfos;
    /**
     * The number of rows the RecyclerView has been told about; getItemCount returns this, not
     * imageInfos.size().
     */
    private int count;

    public ImageRecoverAdapter(AdapterDelegate delegate, UnqliteArray imageInfos) {
        this.delegate = delegate;
        this.imageInfos = imageInfos;
    }

    /** Shows what was added to or removed from the list since the last call. */
    public void notifyChanged() {
        // Example: count 5 and size 8 set count to 8 and report 3 rows inserted from position 5; a
        // smaller size redraws everything, since which rows went is not known; an equal size does
        // nothing.
        int size = imageInfos.size();
        if (size > count) {
            int from = count;
            count = size;
            notifyItemRangeInserted(from, size - from);
        } else if (size < count) {
            count = size;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_recover, parent, false));
        // Listeners are set once per holder, so the position is read at click time; a recycled
        // holder may show another row.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION comes while the row is being removed or before layout has placed it.
            if (position != RecyclerView.NO_POSITION) {
                ImageInfo info = (ImageInfo) imageInfos.get(position);
                info.setSelect(!info.isSelect());
                delegate.showSelectPhotoCount(info, position);
                // Rebinds the row so the check mark follows the flipped flag.
                notifyItemChanged(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                delegate.onItemLongClick((ImageInfo) imageInfos.get(position), position);
            }
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageInfo info = (ImageInfo) imageInfos.get(position);
        // Reusing the old controller lets Fresco drop the recycled cell's earlier request;
        // ResizeOptions of 200 by 200 decodes a thumbnail instead of the full image.
        holder.ivImage.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(holder.ivImage.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(info.getPath())))
                        .setResizeOptions(new ResizeOptions(200, 200)).build())
                .build());
        holder.ivSelect.setVisibility(info.isSelect() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView ivImage;
        final View ivSelect;

        Holder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
