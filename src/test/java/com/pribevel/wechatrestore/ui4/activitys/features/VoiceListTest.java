/*
 * Tests the voice list screen, its adapter's change notices, restoring to the recovered voice dir
 * and the playback limit. setUp makes the shadow media player treat every source as a 1000 ms
 * clip. It also writes one voice file inside the messenger cache and one elsewhere on the SD card,
 * so a cache-only scan finds 1 and a full scan finds 2. Play counts are kept by the
 * VoicePlayCounter singleton, which the assertions read by absolute path.
 */
package com.pribevel.wechatrestore.ui4.activitys.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribevel.wechatrestore.TestSupport;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.WxUtil;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.ui.adapters.VoiceListAdapter;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4PayActivity;
import com.pribevel.wechatrestore.utils.EnvironmentUtil;
import com.pribevel.wechatrestore.utils.VoicePlayCounter;
import com.xsl.unqlite.UnqliteArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceListTest {
    /**
     * The voice file inside the messenger cache; kept as a field so tests can read its play count
     * or add it to an array.
     */
    private File cached;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        // Any data source gets a 1000 ms duration with no preparation delay, so playback can
        // prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        cached = new File(WxUtil.getWxCacheDir(), "a1b2/voice2/msg_1.amr");
        cached.getParentFile().mkdirs();
        // After restore, one of the two files comes out as .mp3 and the other as .amr.
        Files.write(cached.toPath(), new byte[]{2, 35, 33, 83, 73, 76, 75});
        File other = new File(EnvironmentUtil.getSDPath(), "Download/note.amr");
        other.getParentFile().mkdirs();
        Files.write(other.toPath(), new byte[]{35, 33, 65, 77, 82});
    }

    /**
     * Only a full scan adds EXTRA_SCAN_ALL, with its own name as the value. The method then waits
     * until the select prompt shows the expected count with none selected.
     */
    private static Activity scan(boolean all, int expected) throws Exception {
        Intent intent = new Intent(WxRApplication.getContext(), UI4VoiceListActivity.class);
        if (all) {
            intent.putExtra(UI4VoiceListActivity.EXTRA_SCAN_ALL, UI4VoiceListActivity.EXTRA_SCAN_ALL);
        }
        Activity activity = Robolectric.buildActivity(UI4VoiceListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ("共" + expected + "个 已选0个").equals(
                ((TextView) activity.findViewById(R.id.tv_select_prompt)).getText().toString()));
        assertEquals("已扫描出" + expected + "个", ((TextView) activity.findViewById(R.id.tv_loading_prompt)).getText().toString());
        return activity;
    }

    @Test
    public void scanListsCacheVoicesOrAllVoicesWithTheCount() throws Exception {
        // Layout creates one row per scanned voice, so the child count equals the scan count: 1
        // for the cache only, 2 for all storage.
        assertEquals(1, TestSupport.layOut(scan(false, 1).findViewById(R.id.rvImagelist)).getChildCount());
        assertEquals(2, TestSupport.layOut(scan(true, 2).findViewById(R.id.rvImagelist)).getChildCount());
    }

    @Test
    public void growingListIsAnnouncedAsInsertedRows() {
        // The observer sums only range-insert notices, leaving other kinds of change uncounted.
        VoiceListAdapter adapter = new VoiceListAdapter(WxRApplication.getContext(), false, null);
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // addVoices with one entry announces 1 inserted row. Adding a second entry to the same
        // array and calling notifyChanged announces 1 more, for a total of 2. So the adapter reads
        // the array's current size and reports only the new tail.
        UnqliteArray voices = new UnqliteArray("growingvoices");
        voices.add(cached);
        adapter.addVoices(voices);
        voices.add(cached);
        adapter.notifyChanged();
        assertEquals(2, inserted[0]);
    }

    @Test
    public void restoreNeedsSelectionAndVoiceRightThenCopiesSelection() throws Exception {
        Activity activity = scan(true, 2);
        activity.findViewById(R.id.tv_restore).performClick();
        assertEquals("请选择要恢复的语音。", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_select_all)).setChecked(true);
        activity.findViewById(R.id.tv_restore).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(UI4PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(ProductTypeEnum.TYPE_VOICE_RECOVER.getTypeno(), pay.getIntExtra("producttypeno", 0));

        TestSupport.setVipInfo("{voicerecover:true}");
        // With the voice right set, restore copies both selected voices and shows the success
        // toast.
        activity.findViewById(R.id.tv_restore).performClick();
        TestSupport.waitFor(() -> "恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        String[] restored = new File(PathUtil.getRecoveredVoiceDir()).list();
        assertEquals(2, restored.length);
        assertTrue(String.join(",", restored).matches(".*\\.mp3.*") && String.join(",", restored).matches(".*\\.amr.*"));

        // The recovered voice screen lists the two restored files.
        Activity recovered = Robolectric.setupActivity(UI4RecoveredVoiceActivity.class);
        RecyclerView list = TestSupport.layOut(recovered.findViewById(R.id.recyclerView));
        assertEquals(2, list.getChildCount());
        // Row 0 is expected to play the file that listFiles returns first.
        File first = new File(PathUtil.getRecoveredVoiceDir()).listFiles()[0];
        for (int i = 0; i < 4; i++) {
            list.getChildAt(0).performClick();
        }
        assertEquals(4, VoicePlayCounter.getInstance().getPlayCount(first.getAbsolutePath()));
    }

    @Test
    public void playbackAllowedUnderThreePlaysWithRightOrInFreeTimeElseBuyTip() throws Exception {
        // In the scan list, a long click on a row plays it.
        RecyclerView list = TestSupport.layOut(scan(false, 1).findViewById(R.id.rvImagelist));
        for (int i = 0; i < 3; i++) {
            list.getChildAt(0).performLongClick();
        }
        // The first three plays are allowed with no right and show no dialog.
        assertEquals(3, VoicePlayCounter.getInstance().getPlayCount(cached.getAbsolutePath()));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The fourth play, with neither the right nor free time, is refused. The count stays at 3
        // and a buy tip dialog shows.
        list.getChildAt(0).performLongClick();
        assertEquals(3, VoicePlayCounter.getInstance().getPlayCount(cached.getAbsolutePath()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A free-time end one minute ahead allows a play, raising the count to 4. After that field
        // is reset to 0, the voice right alone allows another, raising it to 5.
        TestSupport.setLoginField("freetimeend", System.currentTimeMillis() + 60000);
        list.getChildAt(0).performLongClick();
        TestSupport.setLoginField("freetimeend", 0);
        TestSupport.setVipInfo("{voicerecover:true}");
        list.getChildAt(0).performLongClick();
        assertEquals(5, VoicePlayCounter.getInstance().getPlayCount(cached.getAbsolutePath()));
    }
}
