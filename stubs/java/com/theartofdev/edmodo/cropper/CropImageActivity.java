// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper): shows the
// CROP_IMAGE_EXTRA_SOURCE image in a CropImageView with the CROP_IMAGE_EXTRA_OPTIONS aspect ratio;
// "Crop" saves the crop as a JPEG in the cache folder and returns RESULT_OK with a
// CropImage.ActivityResult under CROP_IMAGE_EXTRA_RESULT (204 with the error when it fails).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropImageView;
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        CropImageOptions options = null;
        if (bundle != null) {
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            cropImageUri = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropImageView = new CropImageView(this);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });
        root.addView(cropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Only the aspect ratio is applied here. The library's activity also uses options this
        // stub does not have, such as the crop shape, output format, quality and size.
        if (options != null && options.fixAspectRatio) {
            cropImageView.setAspectRatio(options.aspectRatioX, options.aspectRatioY);
        }
        try {
            cropImageView.setImageBitmap(loadBitmap(cropImageUri));
        } catch (Exception e) {
            setResult(null, e);
        }
    }

    /** Saves the crop and finishes with the result. */
    public void cropImage() {
        try {
            // Crops, compresses and writes on the calling main thread, then finishes at once. The
            // library's activity saves the crop in a background task and finishes when that task
            // completes.
            Bitmap cropped = cropImageView.getCroppedImage();
            if (cropped == null) {
                throw new IOException("Nothing to crop");
            }
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            OutputStream stream = new FileOutputStream(out);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
            setResult(Uri.fromFile(out), null);
        } catch (Exception e) {
            setResult(null, e);
        }
    }

    private void setResult(Uri uri, Exception error) {
        Intent intent = new Intent();
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropImageUri, uri, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, intent);
        finish();
    }

    private Bitmap loadBitmap(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        } else {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        if (bitmap == null) {
            throw new IOException("Failed to load " + uri);
        }
        return bitmap;
    }
}
