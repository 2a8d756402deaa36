/*
 * Shows four paid recovery services, marks the ones already unlocked, preselects the first locked
 * one and sends the chosen service's product type number to the payment screen. getData builds the
 * entries from a string array plus CacheUtil flags and sets currnetPosition as it goes. The item
 * listener moves that position unless the tapped service is already open. The confirm button maps
 * the position to a ProductTypeEnum value. The view and its list are built once and kept in
 * rootView.
 */
package com.pribevel.wechatrestore.ui2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.fragments.BaseFragment;
import com.pribevel.wechatrestore.ui2.activitys.NewMainActivity;
import com.pribevel.wechatrestore.ui2.adapter.VipServiceAdapter;
import com.pribevel.wechatrestore.ui2.bean.ServiceBean;
import com.pribevel.wechatrestore.ui3.activitys.settings.UI3PayActivity;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVipServiceFragment extends BaseFragment {
    /**
     * List positions shared by getData and the confirm button, so the vip_service_name array order
     * (image, file, video, voice) must match these indices.
     */
    private final static int ZERO = 0;//位置0
    private final static int ONE = 1;//位置1
    private final static int TWO = 2;//位置2
    private final static int THREE = 3;//位置3
    private TextView tvFeaturesPrompt;
    private RecyclerView recyclerView;
    private TextView tvConfirm;
    private VipServiceAdapter adapter;
    private List<ServiceBean> list;
    private NewMainActivity mainActivity;
    /**
     * Selected list index, or -1 when nothing is selected; while it is -1 the confirm button does
     * nothing.
     */
    private int currnetPosition;
    private View rootView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public NewVipServiceFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments Bundle so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static NewVipServiceFragment newInstance(String param1, String param2) {
        NewVipServiceFragment fragment = new NewVipServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the view only when rootView is still null; a later call returns the same view with
     * its listeners and list, and getData is not run again, so entries are never added twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_vip_service, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            tvFeaturesPrompt = rootView.findViewById(R.id.tv_title_prompt);
            tvConfirm = rootView.findViewById(R.id.tv_confirm);
            tvFeaturesPrompt.setText("选择你要购买的服务类型");
            list = new ArrayList<>();
            // Reset before getData, which may overwrite it with the first locked service's index.
            currnetPosition = -1;
            adapter = new VipServiceAdapter(list, getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            //确认购买
            tvConfirm.setOnClickListener(v -> {
                // With no locked service found and none tapped, the position stays -1 and no
                // payment screen opens.
                if (currnetPosition != -1) {
                    Intent intent = new Intent(getActivity(), UI3PayActivity.class);
                    // Example: position 2 puts TYPE_VIDEO_RECOVER's typeno under "producttypeno";
                    // a position outside 0 to 3 would start UI3PayActivity without that extra.
                    switch (currnetPosition) {
                        case ZERO:
                            intent.putExtra("producttypeno", ProductTypeEnum.TYPE_IMAGE_RECOVER.getTypeno());
                            break;
                        case ONE:
                            intent.putExtra("producttypeno", ProductTypeEnum.TYPE_FILE_RECOVER.getTypeno());
                            break;
                        case TWO:
                            intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VIDEO_RECOVER.getTypeno());
                            break;
                        case THREE:
                            intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VOICE_RECOVER.getTypeno());
                            break;
                    }
                    startActivity(intent);
                }
            });
            // Tapping an open service only shows a toast and keeps the earlier selection;
            // otherwise the index is stored and toggleSelection highlights that row.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                ServiceBean serviceBean = list.get(position);
                if (serviceBean.isOpen()) {
                    ToastUtil.showToast("您已开通此服务");
                } else {
                    currnetPosition = position;
                    this.adapter.toggleSelection(position);
                }
            });
            getData();
        }
        return rootView;
    }

    /**
     * Creates one ServiceBean per name in vip_service_name, setting its open flag and choosing the
     * default selection, then hands the list to the adapter.
     */
    private void getData() {
        String[] serviceName = getResources().getStringArray(R.array.vip_service_name);
        int length = serviceName.length;
        for (int i = 0; i < length; i++) {
            ServiceBean serviceBean = new ServiceBean();
            serviceBean.setName(serviceName[i]);
            switch (i) {
                case ZERO:
                    // Image is preselected whenever canRecoverImage is false, even if isFreeTime
                    // marks it open; the later cases only claim the selection while it is still
                    // -1.
                    if (!CacheUtil.canRecoverImage()) {
                        //照片没有权限的话，可以默认进行购买
                        currnetPosition = ZERO;
                    }
                    serviceBean.setOpen(CacheUtil.isFreeTime() || CacheUtil.canRecoverImage());
                    break;
                case ONE:
                    serviceBean.setOpen(CacheUtil.canRecoverFile());
                    // Example: image unlocked, file locked, so position stays -1 after case 0 and
                    // becomes 1 here; video and voice then leave it alone.
                    if (currnetPosition == -1 && !CacheUtil.canRecoverFile()) {
                        currnetPosition = ONE;
                    }
                    break;
                case TWO:
                    serviceBean.setOpen(CacheUtil.canRecoverVideo());
                    if (currnetPosition == -1 && !CacheUtil.canRecoverVideo()) {
                        currnetPosition = TWO;
                    }
                    break;
                case THREE:
                    // During free time voice is shown open, but preselection here tests
                    // canRecoverVoice alone.
                    serviceBean.setOpen(CacheUtil.isFreeTime() || CacheUtil.canRecoverVoice());
                    if (currnetPosition == -1 && !CacheUtil.canRecoverVoice()) {
                        currnetPosition = THREE;
                    }
                    break;
            }
            list.add(serviceBean);
        }
        // Passes the same list object the adapter was constructed with.
        adapter.setNewData(list);
        // If all four services are unlocked nothing is highlighted and confirm stays inactive
        // until a tap.
        if (currnetPosition != -1) {
            adapter.toggleSelection(currnetPosition);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host activity is a NewMainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (NewMainActivity) getActivity();
    }
}
