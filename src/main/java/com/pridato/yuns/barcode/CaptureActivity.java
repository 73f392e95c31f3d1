/*
 * A single capture-and-decode round trip: onCreate calls takePicture, and the answer comes back
 * through onActivityResult. That method gets a bitmap from pictureOf, hands it to the static
 * ZXing-based decode, and then finishes the activity with either RESULT_OK plus the text or
 * RESULT_CANCELED. A result with another request code is passed to the superclass only, and the
 * activity stays open.
 */
package com.pridato.yuns.barcode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import zenlebex.ui.Toasts;

/**
 * Scans a QR code: the camera app takes a picture (or, without one, the user picks a picture),
 * the code in it is decoded, and its text goes back to the caller as result extra "SCAN_RESULT".
 */
public class CaptureActivity extends BaseActivity {
    /**
     * One request code serves both the camera intent and the picker fallback, so onActivityResult
     * handles either answer the same way.
     */
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not when BaseActivity already sent the user to sign in.
        if (savedInstanceState == null && !isFinishing()) {
            takePicture();
        }
    }

    private void takePicture() {
        try {
            // Without EXTRA_OUTPUT, the camera app returns only a thumbnail bitmap in the "data"
            // extra, which is what pictureOf reads first.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        } catch (ActivityNotFoundException e) {
            try {
                // With no camera app, a gallery or file picker is offered instead; its answer
                // carries a content URI rather than a bitmap.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
            } catch (ActivityNotFoundException e1) {
                Toasts.showFailure(mContext, R.string.scan_no_camera);
                // Neither kind of app exists, so the caller gets a cancel right away instead of
                // waiting for a result that never comes.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * The camera returns a small bitmap in extra "data"; a picked picture comes as a content URI.
     */
    private Bitmap pictureOf(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && extras.get("data") instanceof Bitmap) {
            return (Bitmap) extras.get("data");
        }
        Uri uri = data.getData();
        if (uri != null) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                // decodeStream returns null when the content is not an image, and onActivityResult
                // then shows scan_not_found.
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Reached when there is neither a bitmap extra nor a URI, or when the stream could not be
        // opened.
        return null;
    }

    /**
     * The text of the QR code in the picture, or null when there is none.
     */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row with a stride of width, the layout RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and TRY_HARDER spends extra time searching the picture.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results meant for other requests are left to the superclass, and the activity does not
        // finish.
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        String text = null;
        // A cancelled camera or an empty answer skips the toast and ends as RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            Bitmap picture = pictureOf(data);
            if (picture != null) {
                text = decode(picture);
            }
            // The failure toast is shown only when a picture was returned but no QR text was
            // found, including when the picture could not be read.
            if (text == null) {
                Toasts.showFailure(mContext, R.string.scan_not_found);
            }
        }
        if (text != null) {
            Intent result = new Intent();
            result.putExtra("SCAN_RESULT", text);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
