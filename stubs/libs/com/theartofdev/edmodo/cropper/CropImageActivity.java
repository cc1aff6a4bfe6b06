// Stand-in for the Android-Image-Cropper library's CropImageActivity: shows nothing and returns the given image Uri as the crop result. Needs a manifest entry.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Started by {@link CropImage.ActivityBuilder#start(Activity)} with the image Uri as intent data.
 * Finishes at once: {@code RESULT_OK} with that Uri as the result data, or
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} with an error extra when there is no
 * Uri.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request != null ? request.getData() : null;
        Intent result = new Intent();
        if (source != null) {
            result.setData(source);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(CropImage.EXTRA_ERROR, new IllegalArgumentException("No image to crop"));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
