// Stand-in for the Android-Image-Cropper library's CropImage: there is no crop screen; the picked image comes back uncropped as the crop result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/**
 * {@code activity(uri)...start(activity)} starts {@link CropImageActivity} for result with
 * request code {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. That activity finishes at once with
 * {@code RESULT_OK} and the same Uri (or {@link #CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} when it
 * got no Uri). {@link #getActivityResult(Intent)} reads that result intent.
 * CropImageActivity must be declared in the app manifest.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_ASPECT_RATIO_X = "com.theartofdev.edmodo.cropper.ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "com.theartofdev.edmodo.cropper.ASPECT_RATIO_Y";
    static final String EXTRA_CROP_MENU_TITLE = "com.theartofdev.edmodo.cropper.CROP_MENU_TITLE";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    /** Starts a crop request for the image at {@code uri}. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result delivered to onActivityResult for {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}.
     * A null intent gives a result with no Uri and no error.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return new ActivityResult(null, null);
        }
        Serializable error = data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(data.getData(), error instanceof Exception ? (Exception) error : null);
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectRatioX;
        private int aspectRatioY;
        private CharSequence cropMenuCropButtonTitle;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            this.cropMenuCropButtonTitle = title;
            return this;
        }

        /** Starts {@link CropImageActivity} for result ({@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}). */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            if (cropMenuCropButtonTitle != null) {
                intent.putExtra(EXTRA_CROP_MENU_TITLE, cropMenuCropButtonTitle.toString());
            }
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The "cropped" image: the picked image itself. */
        public Uri getUri() {
            return uri;
        }

        /** Set when the crop failed (no image was given). */
        public Exception getError() {
            return error;
        }
    }
}
