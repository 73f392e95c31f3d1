/*
 * Binds the text and images of one post onto views found under a root view. The constructor looks
 * up every view once and attaches the caller's click listeners. setData then shows or hides the
 * text and hands the url list to setImageUrl, which picks an image layout by count and loads each
 * picture with Picasso. Each shown image carries a ClickImageParam tag, so the shared image
 * listener can read the list and the index from the clicked view.
 */
package com.pridato.yuns.ui.topic;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.app.TimeTableApp;

import java.util.ArrayList;

public class ContentArea {
    /**
     * The nine grid slots in display order; slot i here shows urls.get(i).
     */
    private static final int[] itemImages = new int[] { R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5,
            R.id.image6, R.id.image7, R.id.image8 };
    private static final int itemImagesMaxCount = itemImages.length;
    private ImageView[] images = new ImageView[itemImagesMaxCount];
    // 照片
    private ImageView imageSingle;
    private View imageLayout0, imageLayout1, imageLayout2;
    // 主要是文字
    TextView showAllButton, content;
    CharSequence contentText = "";

    public ContentArea(View rootView, OnClickListener onClickContentListener, OnClickListener onClickImageListener) {
        content = (TextView) rootView.findViewById(R.id.comment);
        // LinkMovementMethod makes clickable spans in the text respond to taps; without it links
        // are drawn but do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setOnClickListener(onClickContentListener);

        showAllButton = (TextView) rootView.findViewById(R.id.show_all);
        showAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllButton.setVisibility(View.GONE);
                content.setText(contentText);
            }
        });

        imageSingle = (ImageView) rootView.findViewById(R.id.imageSingle);
        imageSingle.setOnClickListener(onClickImageListener);
        imageSingle.setFocusable(false);
        imageSingle.setLongClickable(true);

        imageLayout0 = rootView.findViewById(R.id.imagesLayout0);
        imageLayout1 = rootView.findViewById(R.id.imagesLayout1);
        imageLayout2 = rootView.findViewById(R.id.imagesLayout2);
        for (int i = 0; i < itemImagesMaxCount; ++i) {
            images[i] = (ImageView) rootView.findViewById(itemImages[i]);
            images[i].setOnClickListener(onClickImageListener);
            images[i].setFocusable(false);
            images[i].setLongClickable(true);
            // Grid slots start hidden. setImageUrl shows the first urls.size() slots and hides the
            // rest.
            images[i].setVisibility(View.GONE);
        }

    }

    /**
     * Chooses the layout by count: 0 hides everything, 1 uses the single image, 2–3 show row 0,
     * 4–6 rows 0 and 1, and 7 or more all three rows. For example, 5 urls show rows 0 and 1, fill
     * slots 0–4 and hide slots 5–8. The list must not be null.
     */
    private void setImageUrl(ArrayList<String> urls) {
        // 判断需要显示布局
        if (urls.size() == 0) {
            imageSingle.setVisibility(View.GONE);
            imageLayout0.setVisibility(View.GONE);
            imageLayout1.setVisibility(View.GONE);
            imageLayout2.setVisibility(View.GONE);
        } else if (urls.size() == 1) {
            imageSingle.setVisibility(View.VISIBLE);
            imageLayout0.setVisibility(View.GONE);
            imageLayout1.setVisibility(View.GONE);
            imageLayout2.setVisibility(View.GONE);
        } else if (urls.size() <= 3) {
            imageSingle.setVisibility(View.GONE);
            imageLayout0.setVisibility(View.VISIBLE);
            imageLayout1.setVisibility(View.GONE);
            imageLayout2.setVisibility(View.GONE);
        } else if (urls.size() <= 6) {
            imageSingle.setVisibility(View.GONE);
            imageLayout0.setVisibility(View.VISIBLE);
            imageLayout1.setVisibility(View.VISIBLE);
            imageLayout2.setVisibility(View.GONE);
        } else {
            imageSingle.setVisibility(View.GONE);
            imageLayout0.setVisibility(View.VISIBLE);
            imageLayout1.setVisibility(View.VISIBLE);
            imageLayout2.setVisibility(View.VISIBLE);
        }
        // 加载图片
        if (urls.size() == 1) {
            // The tag holds the whole list plus the index, so a click handler can open the full
            // set at this position.
            imageSingle.setTag(new ContentArea.ClickImageParam(urls, 0, false));
            // A failing load is printed and skipped so the rest of the binding still runs.
            try {
                TimeTableApp.picasso().load(urls.get(0)).into(imageSingle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < urls.size(); ++i) {
                images[i].setVisibility(View.VISIBLE);
                images[i].setTag(new ContentArea.ClickImageParam(urls, i, false));
                // Catching per slot lets the remaining slots still load if one call throws.
                try {
                    TimeTableApp.picasso().load(urls.get(i)).into(images[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Slots past the list end are hidden and their tags cleared, so a reused view keeps no
            // images or click data from an earlier post.
            for (int i = urls.size(); i < itemImagesMaxCount; ++i) {
                images[i].setVisibility(View.GONE);
                images[i].setTag(null);
            }
        }

    }

    /**
     * comment must be non-null because its length is read. An empty one hides the text view but
     * leaves its old text in place.
     */
    public void setData(CharSequence comment, ArrayList<String> urls) {
        // 处理文字
        if (comment.length() == 0) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(comment);
        }

        // 处理图片
        // 显示相应图片布局，加载图片
        this.setImageUrl(urls);
    }

    /**
     * 设置正文的点击监听
     */
    public void setOnClickContentListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    /**
     * Click payload stored as a view tag: the full url list, the clicked index, and an edit flag
     * that is always false in this file.
     */
    public static class ClickImageParam {
        public ArrayList<String> urls;
        public int pos;
        public boolean needEdit;

        public ClickImageParam(ArrayList<String> urls, int pos, boolean needEdit) {
            this.urls = urls;
            this.pos = pos;
            this.needEdit = needEdit;
        }
    }
}
