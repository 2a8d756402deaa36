/*
 * Shows voice files from an UnqliteArray as selectable rows that can play audio through a shared
 * Mp3Palyer2. In recovered mode a tap plays the voice; otherwise a tap toggles selection and a
 * long press plays it. Selection is kept in a position-keyed map that outlives rebinding.
 * getItemCount reports a counter that only notifyChanged moves, so rows appear only after
 * addVoices or notifyChanged. Before playing, .amr files from the WeChat cache are converted to an
 * mp3 cached under the voice unzip directory, and a per-path play counter limits repeat plays when
 * no rights apply.
 */
package com.pribevel.wechatrestore.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.silk.JNI;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.WxUtil;
import com.pribevel.wechatrestore.core.services.commonfinder.ExtFile;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.FileUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.pribevel.wechatrestore.utils.ToastUtil;
import com.pribevel.wechatrestore.utils.VoicePlayCounter;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.VoiceListItemHolder> {
    private UnqliteArray files;
    /**
     * Number of rows announced to the RecyclerView; getItemCount returns this rather than
     * files.size(), and only notifyChanged updates it.
     */
    AtomicInteger count = new AtomicInteger(0);
    /**
     * Selected files keyed by adapter position, so onBindViewHolder can restore the check state of
     * a reused holder.
     */
    Map<Integer, File> selectedImages = new HashMap<>();

    private Context context;
    private Mp3Palyer2 mp3Palyer;

    /**
     * When true, tapping a row plays it and no long press is set; when false, tapping selects the
     * row and a long press plays it.
     */
    private boolean isRecoverd;

    public VoiceListAdapter(Context context, boolean isRecoverd, Mp3Palyer2 mp3Palyer) {
        this.context = context;
        this.isRecoverd = isRecoverd;
        this.mp3Palyer = mp3Palyer;
    }

    @NonNull
    @Override
    public VoiceListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_voice_list, parent, false);
        return new VoiceListItemHolder(itemview);
    }


    /**
     * 转换文件大小
     */
    private String formatFileSize(long fileS) {
        double fs = fileS;
        double MB = 1048576;
        double KB = 1024;
        String fileSizeString = "";
        // The comparisons are strict and the result is not rounded: 1024 bytes gives "1024B", 1536
        // gives "1.5KB", and 1048576 gives "1024.0KB".
        if (fileS > MB) {
            fileSizeString = fs / MB + "MB";

        } else if (fileS > KB) {
            fileSizeString = fs / KB + "KB";

        } else {
            fileSizeString = fileS + "B";
        }
        return fileSizeString;
    }


    @Override
    public void onBindViewHolder(@NonNull VoiceListItemHolder holder, int position) {
        if (files == null) {
            return;
        }
        // Entries are cast to File here and to ExtFile in the listeners, so the array must hold
        // ExtFile objects.
        File file = (File) files.get(position);
        if (file == null) {
            return;
        }

        holder.tvFileSize.setText(FileUtil.formatFileSize(file.length()));
        // Selection is reapplied on every bind because holders are reused for other positions.
        holder.setSelected(selectedImages.containsKey(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecoverd) {
                    ExtFile f = (ExtFile) files.get(position);
                    playVoice(f, holder);
                } else {
                    holder.setSelected(!holder.isSelected());
                    if (holder.isSelected()) {
                        // Stored under the bound position, so selectAll, cancelSelectAll and
                        // getSelectedImages all work on the same keys.
                        selectedImages.put(position, (File) files.get(position));
                    } else {
                        selectedImages.remove(position);
                    }
                    if (imageSelectChangedListener != null) {
                        // The last argument is the selection total after this change, for example
                        // 3 when two rows were already selected and this one was added.
                        imageSelectChangedListener.onImageSelectChanged(holder.isSelected(), position, (File) files.get(position), selectedImages.size());
                    }
                }

            }
        });
        if(!isRecoverd){
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ExtFile f = (ExtFile) files.get(position);
                    playVoice(f,holder);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }

    private void playVoice(ExtFile f,VoiceListItemHolder holder){
        try {
            // Playback is allowed in free time, in recovered mode, with voice rights, or while this
            // path has been played fewer than 3 times. Otherwise the buy-VIP tip is shown.
            if (CacheUtil.isFreeTime() || isRecoverd || CacheUtil.canRecoverVoice() || VoicePlayCounter.getInstance().getPlayCount(f.getAbsolutePath()) < 3) {
                if(".amr".equalsIgnoreCase(f.getExtension())){
                    if(f.getAbsolutePath().toLowerCase().startsWith(WxUtil.getWxCacheDir().toLowerCase())){
                        // Voice files from the WeChat cache are converted to mp3 before playing
                        String mp3File =  PathUtil.getVoiceFileUnzipDir()+File.separator+f.getName()+".mp3";
                        // The mp3 is named after the source file, so each voice is converted once
                        // and later plays reuse that file.
                        if(!new File(mp3File).exists()){
                            // The fixed temporary PCM file is deleted first, so the conversion
                            // does not start with data from an earlier run.
                            String tempPCM =  PathUtil.getVoiceFileUnzipDir()+File.separator+"aaa.pcm";
                            new File(tempPCM).delete();
                            JNI.convert(f.getAbsolutePath(),mp3File,tempPCM);
                        }
                        // The holder is recorded before playing, so onViewRecycled and
                        // onViewDetachedFromWindow can tell which row owns the audio.
                        mp3Palyer.setCurrenViewHolder(holder);
                        mp3Palyer.playMp3(context,mp3File,holder.ivImage);
                    }else{
                        mp3Palyer.setCurrenViewHolder(holder);
                        mp3Palyer.playMp3(context,f.getAbsolutePath(),holder.ivImage);
                    }
                }else{
                    mp3Palyer.setCurrenViewHolder(holder);
                    mp3Palyer.playMp3(context,f.getAbsolutePath(),holder.ivImage);
                }
                // This runs after every playback that starts, including free-time and rights
                // cases, so three plays of one path use up the allowance once no other condition
                // holds.
                VoicePlayCounter.getInstance().increasePlayCount(f.getAbsolutePath());
            } else {
                NavigateUtil.showBuyVoiceVipTip(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("播放失败");
        }

    }

    @Override
    public void onViewRecycled(@NonNull VoiceListItemHolder holder) {
        super.onViewRecycled(holder);

            // Stops the audio when the holder of the playing row is recycled, so a reused holder
            // does not carry on the old row's playback.
            if (holder == mp3Palyer.getCurrenViewHolder()) {
                mp3Palyer.stop();
            }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VoiceListItemHolder holder) {
        super.onViewDetachedFromWindow(holder);

            // Applies the same check when the playing row leaves the screen.
            if (holder == mp3Palyer.getCurrenViewHolder()) {
                if (mp3Palyer != null) {
                    mp3Palyer.stop();
                }
            }
    }

    public void addVoices(UnqliteArray imgs) {
        // The old count is kept until notifyChanged compares it with the new array's size.
        this.files = imgs;
        notifyChanged();
    }

    /**
     * Only announces growth as rows inserted after the old count. Any shrink triggers a full
     * refresh. Same size does nothing, so replacing files with another array of equal size needs
     * an explicit notifyDataSetChanged.
     */
    public void notifyChanged() {
        if (files != null) {
            int i = count.get();
            int size = files.size();
            if (i < size) {
                count.set(size);
                notifyItemRangeInserted(i, size - i);
            }else if(i > size){
                count.set(size);
                notifyDataSetChanged();
            }
        }
    }

    public void selectAll() {
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                // Every index from 0 to size-1 is added, replacing any earlier entry under the
                // same key. All rows are then rebound to show the marks.
                selectedImages.put(i, (File) files.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public void cancelSelectAll() {
        selectedImages.clear();
        notifyDataSetChanged();
    }

    public Collection<File> getSelectedImages() {
        // Returns the map's values view, so later selection changes show up in it.
        return selectedImages.values();
    }

    @Override
    public int getItemCount() {
        return count.get();
    }

    public ImageSelectChangedListener getImageSelectChangedListener() {
        return imageSelectChangedListener;
    }

    public VoiceListAdapter setImageSelectChangedListener(ImageSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
        return this;
    }

    private ImageSelectChangedListener imageSelectChangedListener;

    public interface ImageSelectChangedListener {
        void onImageSelectChanged(boolean isSelected, int position, File file, int selected);
    }

    public class VoiceListItemHolder extends RecyclerView.ViewHolder {
        public final ImageView ivImage;
        public final View selectFrame;
        public final View selectCheckIcon;
        public final TextView tvFileSize;
        private boolean selected = false;

        public VoiceListItemHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            selectFrame = itemView.findViewById(R.id.selectFrame);
            selectCheckIcon = itemView.findViewById(R.id.selectCheckIcon);
            tvFileSize = itemView.findViewById(R.id.tvFileSize);
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The frame and the check icon both follow the flag: VISIBLE when selected, GONE
         * otherwise.
         */
        public void setSelected(boolean isselected) {
            this.selected = isselected;
            if (isselected) {
                selectFrame.setVisibility(View.VISIBLE);
                selectCheckIcon.setVisibility(View.VISIBLE);
            } else {
                selectFrame.setVisibility(View.GONE);
                selectCheckIcon.setVisibility(View.GONE);
            }
        }
    }

}
