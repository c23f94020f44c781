package com.calbedor.mediaplayer.utils;

import com.calbedor.mediaplayer.widget.IMediaController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 进程内所有已设置地址的播放控制, 以便一次释放全部播放器(比如进入另一个全局播放时).
 */
public class AHGlobalMediaControllerHelper {
    private static final java.util.Set<IMediaController> sControllers =
            Collections.newSetFromMap(new WeakHashMap<IMediaController, Boolean>());

    public static synchronized void register(IMediaController controller) {
        sControllers.add(controller);
    }

    public static synchronized void unregister(IMediaController controller) {
        sControllers.remove(controller);
    }

    public static void releaseAllMediaPlayer() {
        List<IMediaController> all;
        synchronized (AHGlobalMediaControllerHelper.class) {
            all = new ArrayList<>(sControllers);
        }
        for (IMediaController controller : all) {
            controller.release();
        }
    }
}
