package com.pridato.yuns.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.pridato.yuns.app.YunsApp;
import com.zenlebex.timetable.util.Str;

import java.io.File;

public class AvatarUtils {

    /**
     * whether current user has updated the avatar picture.
     */
    public static boolean currentUserAvatarUpdated = false;

    /**
     * Loads only from the local thumb file. When there is only a URL, it is just logged.
     */
    public static void loadAvatarInto(Context context, @NonNull File thumbFile, String url,
            ImageView imageView) {
        if (thumbFile.exists()) {
            Log.i("进来了", url);
            updateAvatarLocally(thumbFile, imageView);

        } else if (!Str.isEmpty(url)) {
            Log.i("进来了", url);
        }
    }

    private static void updateAvatarLocally(File file, ImageView imageView) {
        // After an avatar update the memory cache is skipped, so the rewritten file is read again
        // instead of a cached bitmap.
        if (currentUserAvatarUpdated) {
            YunsApp.picasso().load(file).skipMemoryCache().into(imageView);
        } else {
            YunsApp.picasso().load(file).into(imageView);
        }
    }
}
