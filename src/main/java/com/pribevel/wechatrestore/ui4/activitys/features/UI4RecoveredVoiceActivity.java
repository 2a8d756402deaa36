/*
 * Shows the files of the recovered-voice folder with VoiceListAdapter, using one player that stops
 * when the screen pauses. initView empties a named UnqliteArray store, refills it from the
 * folder's current listing, and then hands that store to the adapter.
 */
package com.pribevel.wechatrestore.ui4.activitys.features;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.commonfinder.ExtFile;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.adapters.Mp3Palyer2;
import com.pribevel.wechatrestore.ui.adapters.VoiceListAdapter;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

/**
 * The voices restored into the recovered-voice folder; a tap plays one.
 */
public class UI4RecoveredVoiceActivity extends BaseActivity {
    /**
     * One player serves every row, so onPause can stop whatever is playing.
     */
    private final Mp3Palyer2 mp3Palyer = new Mp3Palyer2();

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("已恢复的语音").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
        UnqliteArray files = new UnqliteArray("recoveredvoicelist");
        // The store is cleared first, so entries from an earlier visit, perhaps for files since
        // deleted, don't linger or appear twice.
        files.clear();
        File[] recovered = new File(PathUtil.getRecoveredVoiceDir()).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the store then
        // stays empty.
        if (recovered != null) {
            for (File f : recovered) {
                files.add(new ExtFile(f.getAbsolutePath()));
            }
        }
        VoiceListAdapter adapter = new VoiceListAdapter(this, true, mp3Palyer);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The store is filled before it reaches the adapter, so the rows reflect the folder as it
        // was when the screen opened.
        adapter.addVoices(files);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops on pause so audio doesn't keep going after the user leaves the screen.
        mp3Palyer.stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recovered_list;
    }
}
