/*
 * Walks the AI partner flow as OWNER against the stub server. `openBarriers` goes from the My tab
 * through partner home and the game dialog to the catalog list, confirms a catalog, checks its
 * choice in preferences and opens the barriers screen. One test feeds generated WAV files to the
 * record button's listener: silence leaves the first word unpassed, and a 440 Hz tone passes it.
 * The other checks barrier exchanges against the fish-bean balance read from the server.
 * Reflection reaches the record listener and the reader's word list.
 */
package com.cyrabex.hexiaoyu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.FishCoinBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameWordBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.AiPartnerHomeActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameBarriersActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameCatalogsActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameWordActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerReadWordActivity;
import com.cyrabex.hexiaoyu.ui.dialog.partner.ExchangeBarrierDialog;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** AI partner: from the My tab to a game, a catalog, a barrier's words read and scored; exchanges by balance. */
public class PartnerTest extends MiscTest {

    /** My tab → partner home → game list → game 1 → its catalog list → first catalog's barriers. */
    static PartnerGameBarriersActivity openBarriers() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.main_bottom_tab4));
        click(main.findViewById(R.id.ai_partner_rl));
        AiPartnerHomeActivity home = next(AiPartnerHomeActivity.class);
        click(home.findViewById(R.id.select_game_tv));
        Dialog games = ShadowDialog.getLatestDialog();
        // The game dialog's list must show two rows, and the first, game 1, is tapped.
        click(rows(games.getWindow().getDecorView(), R.id.recyclerview, 2).getChildAt(0));
        PartnerGameCatalogsActivity catalogs = next(PartnerGameCatalogsActivity.class);
        // The catalog rows must be loaded before the confirm tap, or there would be nothing to
        // confirm.
        rows(decor(catalogs), R.id.recyclerview, 2);
        click(catalogs.findViewById(R.id.sure_tv));
        long userId = UserManager.getInstance().getUserInfo().getUserId();
        // The choice is stored per user and game under "game_catolog_<userId>_1", with the
        // catalog's id and title joined by an underscore.
        assertEquals("101_第一单元", PreferenceHelper.getInstance(catalogs).getString("game_catolog_" + userId + "_1", ""));
        return next(PartnerGameBarriersActivity.class);
    }

    @Test
    public void barrierWordsAreReadAndScored() throws Exception {
        login(OWNER);
        PartnerGameBarriersActivity barriers = openBarriers();
        click(rows(decor(barriers), R.id.recyclerview, 3).getChildAt(0));
        PartnerGameWordActivity game = next(PartnerGameWordActivity.class);
        click(rows(decor(game), R.id.recyclerview, 3).getChildAt(0));
        PartnerReadWordActivity read = next(PartnerReadWordActivity.class);
        @SuppressWarnings("unchecked")
        List<PartnerGameWordBean> words = (List<PartnerGameWordBean>) read.getIntent().getSerializableExtra("dataList");
        assertEquals(3, words.size());

        RecordView.RecordListener recorder = recorder(read);
        // silence scores below 30: the word is not passed
        recorder.onRecordFinished("", wav(false), 1000);
        settle(500);
        assertFalse(wordPassed(read, 0));
        // a voiced reading passes it
        recorder.onRecordFinished("", wav(true), 1000);
        settle(500);
        assertTrue(wordPassed(read, 0));
        // Passing one of the three words must not close the reading screen.
        assertFalse(read.isFinishing());
    }

    @Test
    public void lockedBarrierIsExchangedOnlyWithinTheBalance() throws Exception {
        login(OWNER);
        PartnerGameBarriersActivity barriers = openBarriers();
        // The seeded balance for OWNER is 60 fish beans.
        assertEquals(60, balance());
        // barrier 3 costs 100 fish beans, more than the 60 held: the exchange is refused
        click(rows(decor(barriers), R.id.recyclerview, 3).getChildAt(2));
        // The dialog is found by its cost, so a dialog left from another barrier is not pressed.
        click(exchangeDialog(barriers, 100).getView().findViewById(R.id.sure_tv));
        settle(800);
        // Any toast but the success text counts as refused, and the unchanged balance below
        // confirms nothing was charged.
        assertNotEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(60, balance());

        // barrier 2 costs 10: it is exchanged, paid for, and then opens its words
        click(rows(decor(barriers), R.id.recyclerview, 3).getChildAt(1));
        click(exchangeDialog(barriers, 10).getView().findViewById(R.id.sure_tv));
        // Success is seen through the toast because the exchange answers asynchronously.
        waitFor(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        // 60 beans less the cost of 10 leaves 50.
        assertEquals(50, balance());
        // The wait lets the list redraw barrier 2 as unlocked before its row is fetched anew and
        // tapped.
        settle(800);
        click(((RecyclerView) barriers.findViewById(R.id.recyclerview)).getChildAt(1));
        next(PartnerGameWordActivity.class);
    }

    /** The shown exchange dialog asking this cost. */
    static ExchangeBarrierDialog exchangeDialog(PartnerGameBarriersActivity activity, long cost) throws Exception {
        final ExchangeBarrierDialog[] found = new ExchangeBarrierDialog[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A dialog matches only while it is added, has a view, and its "useCoin" argument
                // equals the asked cost.
                if (f instanceof ExchangeBarrierDialog && f.getView() != null && f.isAdded()
                        && f.getArguments().getLong("useCoin") == cost) {
                    found[0] = (ExchangeBarrierDialog) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static long balance() throws Exception {
        final FishCoinBean[] bean = new FishCoinBean[1];
        HttpRequestClient.sendPostRequest("v1/integral/getIntegral", new NoDataParams(), FishCoinBean.class,
                new HttpRequestClient.ResultHandler<FishCoinBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(FishCoinBean b) {
                        bean[0] = b;
                    }
                });
        waitFor(() -> bean[0] != null);
        // This asks the server anew on each call, so the balance reflects exchanges already made.
        return bean[0].getBalance();
    }

    /** The listener the record button hands its recording to (the microphone is played by the test). */
    static RecordView.RecordListener recorder(PartnerReadWordActivity read) throws Exception {
        // `listener` is private in `RecordView`, so reflection is the way to hand a finished
        // recording straight to the screen.
        Field f = RecordView.class.getDeclaredField("listener");
        f.setAccessible(true);
        return (RecordView.RecordListener) f.get(read.findViewById(R.id.record_view));
    }

    @SuppressWarnings("unchecked")
    static boolean wordPassed(PartnerReadWordActivity read, int index) throws Exception {
        Field f = PartnerReadWordActivity.class.getDeclaredField("wordList");
        f.setAccessible(true);
        // `isAudioRight` on the reader's own list entry tells whether the scoring marked that word
        // as passed.
        return ((List<PartnerGameWordBean>) f.get(read)).get(index).isAudioRight();
    }

    /** One second of 16 kHz mono WAV: a 440 Hz tone or silence. */
    static String wav(boolean voiced) throws Exception {
        // 16000 samples make one second at 16 kHz.
        int n = 16000;
        // A 44-byte header plus 2 bytes per 16-bit sample gives 44 + 32000 = 32044 bytes.
        byte[] b = new byte[44 + n * 2];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 + 32000, which is the file length minus 8. Then come a 16-byte fmt chunk
        // with PCM format 1, one channel, a 16000 Hz rate, a byte rate of 32000 (16000 × 2), block
        // align 2, 16 bits per sample, and a data chunk of 32000 bytes.
        h.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            // The tone's amplitude is 8000 out of the 32767 full scale, and `i / 16000` is the
            // sample's time in seconds.
            h.putShort(voiced ? (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)) : 0);
        }
        // Each call writes a new temp file, and its path is what the listener receives.
        File file = File.createTempFile(voiced ? "voiced" : "silent", ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b);
        }
        return file.getPath();
    }
}
