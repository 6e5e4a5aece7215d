/*
 * Serves a game request to pick one image: open parses the request and adds a headless
 * PickFragment to the current activity, whose onCreate starts the system picker; its
 * onActivityResult reads the chosen image, recompresses it as JPEG when asked, writes it to the
 * cache directory and sends base64 and path back under the request id.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCOpenAlbumData;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCOnAlbumSelectData;

import org.cocos2dx.javascript.CCJSBManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 游戏打开相册选一张图: 经系统选择器取图, 存进缓存, 以onOpenAlbumSelect把路径和base64告诉游戏
 */
public class AlbumHelper {
    /**
     * Request code that onActivityResult checks before using a result.
     */
    private static final int REQUEST_ALBUM = 0x3a1;

    public void open(String json) {
        CCReqData<CCOpenAlbumData> req = JsonUtil.getInstance().fromJson(json,
                new TypeToken<CCReqData<CCOpenAlbumData>>() {
                }.getType());
        final Activity activity = CCJSBManager.getInstance().currentActivity();
        // Without a current activity no picker opens and the game gets no answer.
        if (activity == null) {
            return;
        }
        // Missing params mean no compression.
        final boolean compress = req.getParams() != null && req.getParams().isCompress();
        // Fragment transactions run on the UI thread; commitAllowingStateLoss lets the add go
        // through even after the activity has saved its state.
        activity.runOnUiThread(() -> {
            PickFragment fragment = new PickFragment();
            fragment.id = req.getId();
            fragment.compress = compress;
            activity.getFragmentManager().beginTransaction().add(fragment, "cc_album").commitAllowingStateLoss();
        });
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickFragment extends Fragment {
        /**
         * Kept across recreation through onSaveInstanceState so the answer still carries the right
         * request id.
         */
        String id;
        boolean compress;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment only restores its fields, so the picker is not started a second
            // time.
            if (savedInstanceState != null) {
                id = savedInstanceState.getString("cc_album_id");
                compress = savedInstanceState.getBoolean("cc_album_compress");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        }

        @Override
        public void onSaveInstanceState(android.os.Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("cc_album_id", id);
            outState.putBoolean("cc_album_compress", compress);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            // Removed first so that a cancelled or failed pick also leaves no fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled pick or an empty result sends nothing to the game.
            if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            try {
                byte[] bytes = read(activity, data.getData());
                if (compress) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality 60 on a 0 to 100 scale; the output is JPEG whatever the source
                    // format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    bytes = out.toByteArray();
                }
                // The timestamp in the name separates successive picks so they do not overwrite
                // each other.
                File file = new File(activity.getCacheDir(), "cc_album_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                // NO_WRAP keeps the base64 free of line breaks inside the JSON; the compress flag
                // is echoed back.
                GameManager.getInstance().sendToJs(new CCReqData<>(id, CCTypeConstants.onOpenAlbumSelect,
                        new CCOnAlbumSelectData(Base64.encodeToString(bytes, Base64.NO_WRAP), file.getPath(), compress)).toJson());
            } catch (Exception e) {
                // Any read, decode or write error is only printed; the game gets no reply.
                e.printStackTrace();
            }
        }

        private static byte[] read(Activity activity, Uri uri) throws Exception {
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; up to 8 KB are
                // copied per pass.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        }
    }
}
