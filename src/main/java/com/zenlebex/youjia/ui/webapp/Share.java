package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.zenlebex.youjia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenlebex.ui.Toasts;

/**
 * Sharing from the web screens and the score screen.
 */
public class Share {
    /**
     * Authority of the FileProvider (declared in the manifest) through which other apps read the
     * shared picture.
     */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".webapp.share";

    /**
     * Saves the picture as a PNG in the app's cache and offers it, with the text, to the apps
     * that take a shared image. The file name is fixed, so each share overwrites the last picture.
     */
    public static void shareBitmap(Context context, Bitmap bitmap, String text, String title) {
        Uri uri;
        try {
            File dir = new File(context.getCacheDir(), "share");
            dir.mkdirs();
            File file = new File(dir, "share.png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("could not write share picture");
                }
            } finally {
                out.close();
            }
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toasts.showFailure(context, "保存分享图片失败");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Opens the Frontia share panel with a title, a text, a link and a picture, as TopicShare
     * does. The listener hears how the share ended.
     */
    public static void socialShare(Activity activity, String title, String content, String url,
                                   Uri image, FrontiaSocialShareListener listener) {
        FrontiaSocialShare socialShare = Frontia.getSocialShare();
        socialShare.setContext(activity);

        socialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
                "YOUR_SINAWEIBO_APP_KEY");
        socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),
                "YOUR_QQ_APP_ID");
        socialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
                "YOUR_QQ_APP_ID");
        socialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
                activity.getResources().getString(R.string.app_name));
        socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),
                "YOUR_WEIXIN_APP_ID");
        socialShare.setParentView(activity.getWindow().getDecorView());
        FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();
        shareContent.setTitle(title);
        shareContent.setContent(content);
        shareContent.setLinkUrl(url);
        shareContent.setImageUri(image);
        shareContent.setWXMediaObjectType(5);
        shareContent.setQQRequestType(1);
        shareContent.setQQFlagType(0);
        socialShare.show(activity.getWindow().getDecorView(), shareContent,
                FrontiaSocialShare.FrontiaTheme.LIGHT, listener);
    }
}
