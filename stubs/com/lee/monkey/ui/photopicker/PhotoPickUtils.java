/*
 * Small working replacement for the PhotoPicker library's result helper (not served here): it
 * answers only PhotoPicker's request, with the chosen image's file path.
 */
package com.lee.monkey.ui.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class PhotoPickUtils {

    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPreviewBack(ArrayList<String> photos);

        void onPickFail(String error);

        void onPickCancle();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler pickHandler) {
        if (requestCode != PhotoPicker.REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            pickHandler.onPickCancle();
            return;
        }
        String path = data == null || data.getData() == null ? null : getFilePath(data.getData());
        if (path == null) {
            pickHandler.onPickFail("无法获取图片路径");
            return;
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(path);
        pickHandler.onPickSuccess(photos);
    }

    private static String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme()) || PhotoPicker.appContext == null) {
            return null;
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = PhotoPicker.appContext.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
