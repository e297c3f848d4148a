/*
 * Small working replacement for the PhotoPicker library (not served here), with the members
 * AddOrModifyFragment calls: it asks the phone's gallery for an image; PhotoPickUtils reads the
 * answer.
 */
package com.lee.monkey.ui.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    /** Kept from the last start, so that the answer's content Uri can be read back to a path. */
    static Context appContext = null;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private boolean showCamera = false;
        private int photoCount = 1;

        /**
         * With the camera shown, the chooser also offers taking a photo.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * More than one lets the gallery hand back several images.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public void start(Activity activity) {
            appContext = activity.getApplicationContext();
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            Intent intent = pick;
            if (showCamera) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
