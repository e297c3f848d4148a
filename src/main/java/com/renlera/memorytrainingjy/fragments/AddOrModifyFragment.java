/*
 * Dialog for adding, editing or viewing one FileBase item, with a name, a description and an
 * optional photo. A caller builds it through getInstants with a Bundle carrying the mode, an id
 * and, for edit and view, the item. onCreate reads that Bundle and onCreateDialog builds the view
 * for the chosen mode. Photos picked through PhotoPicker come back through onActivityResult into
 * photosSelectedList, whose first entry takes priority over the stored path for preview and
 * saving. Pressing any dialog button hands the item, the button, the mode and the original Bundle
 * to the host activity, but only if it implements OnButtonClick.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.activitys.ManagerActivity;
import com.renlera.memorytrainingjy.files.FileBase;
import com.lee.monkey.ui.photopicker.PhotoPickUtils;
import com.lee.monkey.ui.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

public class AddOrModifyFragment extends DialogFragment{
    public static final String ADD_MODIFY_FRAGMENT_TAG = "MOD_ADD_dialogfragment";
    public static final String KEY_FUCTION_ID = "KEY_FUCTION_ID";
    public static final String KEY_DIALOG_MODE = "KEY_DIALOG_MODE";
    public static final String KEY_SUB_FILE = "KEY_SUB_FILE";

    public static final int DIALOG_MODE_ADD = 1;//添加
    public static final int DIALOG_MODE_MOD = 2;//修改
    public static final int DIALOG_MODE_LST = 3;//只看
    private Bundle arguments = null;
    /**
     * Stays 0 when the Bundle lacks KEY_DIALOG_MODE, and onCreateDialog treats 0 like view mode,
     * so it then needs a subFile as well.
     */
    private int dialogModel = 0;
    private FileBase subFile = null;//传入的
    private String fuctionId ="";

    private EditText editTextName;
    private EditText editTextDesc;
    private ImageView imageViewPhoto;
    private ImageView imageViewPhotoSelected;
    private ImageView imageViewPhotoDele;

    /**
     * Arguments are attached only when the Bundle is non-null, yet onCreate reads getArguments()
     * without a check, so callers must pass one.
     */
    public static AddOrModifyFragment getInstants(Bundle bundle) {
        AddOrModifyFragment addOrModifyFragment = new AddOrModifyFragment();
        if(bundle != null) {
            addOrModifyFragment.setArguments(bundle);
        }

        return addOrModifyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        dialogModel = arguments.getInt(KEY_DIALOG_MODE);
        fuctionId = arguments.getString(KEY_FUCTION_ID);
        // The item is optional in add mode, but onCreateDialog dereferences it in every other
        // mode, so edit and view callers must supply it.
        if(arguments.containsKey(KEY_SUB_FILE)){
            if(arguments.getParcelable(KEY_SUB_FILE)!=null) {
                subFile = arguments.getParcelable(KEY_SUB_FILE);
            }
        }
        // Replaces the empty list from the field initializer, so until a pick succeeds the list is
        // null; every reader checks both null and size.
        photosSelectedList = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootview = getActivity().getLayoutInflater().inflate(R.layout.layout_modify_item,null);
        editTextName = (EditText)rootview.findViewById(R.id.editTextName);
        editTextDesc = (EditText)rootview.findViewById(R.id.editTextDescrip);

        imageViewPhoto = (ImageView)rootview.findViewById(R.id.imageViewPhoto);
        imageViewPhoto.setOnClickListener(onContentViewButtonClick);

        imageViewPhotoSelected = (ImageView)rootview.findViewById(R.id.imageViewPhotoSelected);
        imageViewPhotoSelected.setOnClickListener(onContentViewButtonClick);

        imageViewPhotoDele = (ImageView)rootview.findViewById(R.id.imageViewPhotoDele);
        imageViewPhotoDele.setOnClickListener(onContentViewButtonClick);
        // In add mode there is nothing to preview or delete until a photo is picked, and
        // takePhotoSelected makes both views visible again.
        if(dialogModel == DIALOG_MODE_ADD){
            imageViewPhoto.setVisibility(View.GONE);
            imageViewPhotoDele.setVisibility(View.GONE);
        }else {
            editTextName.setText(subFile.fileName);
            editTextDesc.setText(subFile.description);

            // Glide loads the stored file path and falls back to the error image if loading fails;
            // with no path, the preview and delete views are hidden.
            if(subFile.imgPath!=null&&!subFile.imgPath.isEmpty()){

                Glide.with(getActivity()).load(Uri.fromFile(new File(subFile.imgPath))).error(R.mipmap.ic_load_img_error)
                        .into(imageViewPhoto);
            }else{
                imageViewPhoto.setVisibility(View.GONE);
                imageViewPhotoDele.setVisibility(View.GONE);
            }
            // View mode is read-only: the text fields are disabled and the delete and pick views
            // are hidden, leaving only the tap to preview.
            if(dialogModel == DIALOG_MODE_LST ){
                editTextDesc.setEnabled(false);
                editTextName.setEnabled(false);
                imageViewPhotoDele.setVisibility(View.GONE);
                imageViewPhotoSelected.setVisibility(View.GONE);
                if(subFile.imgPath == null || subFile.imgPath.isEmpty()){
                    TextView textView = (TextView)rootview.findViewById(R.id.textViewImgDescriptioin);
                    textView.setText("无");
                }
            }
        }
        // Add and edit get save and give-up buttons; any other mode value is titled as a view and
        // relabels the positive button as confirm.
        String btnNamePositive = getString(R.string.com_save);
        String btnNameNegative = getString(R.string.com_giveup);
        String title = "";
        if(dialogModel == DIALOG_MODE_ADD) {
            title = getString(R.string.com_add);
        }else if(dialogModel == DIALOG_MODE_MOD){
            title = getString(R.string.com_modify);
        }else{
            title = getString(R.string.com_view);
            btnNamePositive = getString(R.string.com_confirm);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only the view style omits the negative button, so in that case the host can only receive
        // BUTTON_POSITIVE from here.
        if(dialogModel != DIALOG_MODE_MOD && dialogModel != DIALOG_MODE_ADD) {
            builder.setView(rootview).setTitle(title)
                    .setPositiveButton(btnNamePositive, onClickListener);
        }else{
            builder.setView(rootview).setTitle(title)
                    .setPositiveButton(btnNamePositive, onClickListener)
                    .setNegativeButton(btnNameNegative,onClickListener);

        }
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Runs for both buttons. The item is filled in only on the positive button, while a negative
     * press forwards subFile unchanged, which in add mode is whatever the arguments held and may
     * be null.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() instanceof OnButtonClick){
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    if (DIALOG_MODE_ADD == dialogModel) {
                        // A new item takes its type from the Bundle (-1 if absent) and an id that
                        // is the current time in milliseconds as a decimal string, e.g. 12345
                        // becomes "12345".
                        subFile = new FileBase();
                        subFile.fileType = arguments.getInt(ManagerActivity.KEY_FILE_TYPE, -1);
                        subFile.fileId = "" + System.currentTimeMillis();
                        subFile.createTime = System.currentTimeMillis();
                    }
                    subFile.fileName = editTextName.getText().toString();
                    subFile.description = editTextDesc.getText().toString();
                    // The stored path is replaced only when a new photo was picked; otherwise it
                    // keeps its old value, or null if the delete view cleared it in edit mode.
                    if(photosSelectedList != null && photosSelectedList.size() > 0){
                        subFile.imgPath = photosSelectedList.get(0);
                    }
                }
                ((OnButtonClick) getActivity()).onButtonClick(subFile, which, dialogModel, arguments);
            }
        }
    };
    /**
     * Handles taps on the three image views inside the dialog content, separately from the dialog
     * buttons.
     */
    private View.OnClickListener onContentViewButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.imageViewPhotoDele:
                    imageViewPhotoDele.setVisibility(View.GONE);
                    imageViewPhoto.setVisibility(View.GONE);
                    // Add mode only drops the pending pick, while edit mode also clears
                    // subFile.imgPath so the removal is saved on the positive button; the delete
                    // view is hidden in view mode.
                    if(dialogModel == DIALOG_MODE_ADD){
                        photosSelectedList = null;
                    }else if(dialogModel == DIALOG_MODE_MOD){
                        photosSelectedList = null;
                        subFile.imgPath = null;
                    }
                    break;
                case R.id.imageViewPhotoSelected:
                    // The picker is started against the host activity rather than this fragment,
                    // and picked paths are handled in this fragment's onActivityResult.
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setPhotoCount(0)
                            .start(getActivity());
                    break;
                case R.id.imageViewPhoto:
                    // A freshly picked photo takes priority over the stored path. The file is
                    // shared through the FileProvider authority with a read grant, so the external
                    // viewer can open the content URI.
                    if(photosSelectedList != null && photosSelectedList.size()>0) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri imageUri = FileProvider.getUriForFile(getActivity(),
                                "com.renlera.memorytrainingjy.fileprovider", new File(photosSelectedList.get(0)));
                        intent.setDataAndType(imageUri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }else{
                        // Add mode has no stored item, and an empty stored path leaves nothing to
                        // show, so both cases do nothing.
                        if(dialogModel == DIALOG_MODE_ADD){
                            break;
                        }
                        if(subFile.imgPath == null || subFile.imgPath.isEmpty()){
                            break;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri imageUri = FileProvider.getUriForFile(getActivity(),
                                "com.renlera.memorytrainingjy.fileprovider", new File(subFile.imgPath));
                        intent.setDataAndType(imageUri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
    /**
     * Holds the paths from the last successful pick; only the first one is used for preview and
     * saving.
     */
    ArrayList<String> photosSelectedList = new ArrayList<>();

    /**
     * Null or empty results are ignored, so an earlier pick stays. Otherwise the preview and
     * delete views are shown again even if the delete view had hidden them.
     */
    private void takePhotoSelected(ArrayList<String> photos){
        if (photos != null && photos.size() > 0){
            photosSelectedList = photos;
            imageViewPhotoDele.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Uri.fromFile(new File(photos.get(0)))).error(R.mipmap.ic_load_img_error)
                    .into(imageViewPhoto);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoPickUtils dispatches the result to the handler: success updates the preview,
        // failure shows the error text, and cancel or preview-back are ignored.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                takePhotoSelected(photos);
            }
            @Override
            public void onPreviewBack(ArrayList<String> photos) {
            }
            @Override
            public void onPickFail(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onPickCancle() {

            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implemented by the host activity to receive the dialog result; buttonIndex is the
     * DialogInterface button constant that was pressed.
     */
    public interface OnButtonClick{
        void onButtonClick(FileBase subFile, int buttonIndex, int dialogModel, Bundle arguments);
    }
}
