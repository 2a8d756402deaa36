/*
 * Lists the current user's recovered conversations in a vertical RecyclerView with dividers, and
 * has a button that opens the buy-VIP screen. The adapter shares one VipTextProcessor. In each
 * onResume the processor's permission flag is set from the free-time and chat-view rights, and
 * then the whole list is redrawn. As a result, a change in rights made on another screen shows
 * when the user comes back.
 */
package com.pribevel.wechatrestore.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.core.services.TextProcessor;
import com.pribevel.wechatrestore.core.services.VipTextProcessor;
import com.pribevel.wechatrestore.ui.AppData;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.adapters.ConversationAdatper;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;

import java.util.ArrayList;

public class ConversationFragment extends BaseFragment {
    private View rootView;
    ConversationAdatper conversationAdatper;
    private RecyclerView lvConversation;
    private TextView tvbtnBuyVip;
    private View vNoVipTip;

    TextProcessor textProcessor;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wechat_conversation,container,false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // Created before the adapter that receives it. onResume relies on this field being set,
        // which holds because onCreateView runs before onResume.
        textProcessor = new VipTextProcessor();
        lvConversation = rootView.findViewById(R.id.lvConverstion);
        tvbtnBuyVip = rootView.findViewById(R.id.tvbtnBuyVip);
        vNoVipTip = rootView.findViewById(R.id.vNoVipTip);
        // With no current user data the adapter gets an empty list, so the screen shows no rows
        // rather than failing on a null.
        if(AppData.getCurrentUserData() == null){
            conversationAdatper = new ConversationAdatper(getContext(),new ArrayList<>(),textProcessor);
        }else{
            conversationAdatper = new ConversationAdatper(getContext(),AppData.getCurrentUserData().getrConversations(),textProcessor);
        }

        lvConversation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        lvConversation.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        lvConversation.setAdapter(conversationAdatper);
        tvbtnBuyVip.setOnClickListener((v)->{
            NavigateUtil.goBuyVipActivity(getContext());
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        textProcessor.setCanViewText(CacheUtil.isFreeTime() || CacheUtil.canViewChat());
        // Rebinds every row so it uses the flag set on the line above.
        conversationAdatper.notifyDataSetChanged();
    }
}
