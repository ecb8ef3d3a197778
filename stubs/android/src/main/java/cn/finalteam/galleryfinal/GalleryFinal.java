// Stand-in for GalleryFinal: keeps its settings; there is no photo picker here, so a pick answers failure.
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * Unlike GalleryFinal, which opens its photo picker, this stub never reports success: it posts
     * onHanlderFailure to the main thread.
     */
    public static void openGalleryMuti(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, coreConfig == null ? "GalleryFinal is not initialised" : "no photo picker on this device");
            }
        });
    }
}
