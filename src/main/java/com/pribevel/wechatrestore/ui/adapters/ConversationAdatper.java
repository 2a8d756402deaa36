/*
 * Inflates one item_conversation row per list entry and fills the holder's two TextViews on every
 * bind. Rows are recycled by RecyclerView, so binding must set both texts each time rather than
 * relying on earlier values.
 */
package com.pribevel.wechatrestore.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.core.beans.RConversation;
import com.pribevel.wechatrestore.core.services.TextProcessor;
import com.pribevel.wechatrestore.ui.R;

import java.util.List;

/**
 * A row a recovered conversation: its name and last message, the text through the processor.
 */
public class ConversationAdatper extends RecyclerView.Adapter<ConversationAdatper.Holder> {
    private final Context context;
    private final List<RConversation> conversations;
    private final TextProcessor textProcessor;

    /**
     * The list is kept as given, not copied, so later changes to it appear only after the adapter
     * is notified.
     */
    public ConversationAdatper(Context context, List<RConversation> conversations, TextProcessor textProcessor) {
        this.context = context;
        this.conversations = conversations;
        this.textProcessor = textProcessor;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position is always below getItemCount, which reads the same list's size.
        RConversation conversation = conversations.get(position);
        holder.tvName.setText(conversation.getName());
        holder.tvMessage.setText(textProcessor.process(conversation.getLastMessage()));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Looks up the two TextViews once per inflated row, so binds do no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvMessage;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_conversation_name);
            tvMessage = itemView.findViewById(R.id.tv_conversation_message);
        }
    }
}
