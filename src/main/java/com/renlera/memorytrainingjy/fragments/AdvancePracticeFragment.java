/*
 * Practice screen that steps through the sub-items of one FilePractice, showing each as a card
 * picture, a set of dice or a user photo, depending on the practice type. onCreate copies the
 * sub-items from the arguments, and onViewCreated finds the views and draws the first item. The
 * previous and next buttons move position and redraw through showInfo. Until setShow(true) is
 * called, the supported types show a placeholder instead of the content and the buttons only show
 * a toast; setShow also returns to the first item.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.files.FileBase;
import com.renlera.memorytrainingjy.files.FilePractice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdvancePracticeFragment extends Fragment {

    public static final String KEY_DATA_FILE = "KEY_DATA_FILE";

    private TextView textIndex;//1/10
    private TextView textTitle;
    private ImageView imagePukeIcon;

    private View diceLayout;
    private ImageView imageDice1,imageDice2,imageDice3,imageDice4;
    /**
     * Whether items are revealed; it gates both navigation and what the setData methods draw.
     */
    private boolean isShow = false;

    /**
     * Index into dataSubFileList, which the navigation methods only move while it stays between 0
     * and size minus 1.
     */
    private int position = 0;
    private FilePractice dataFile = null;
    private ArrayList<FilePractice> dataSubFileList = new ArrayList<>();
    private ImageView imageBtnPre,imageBtnNext;

    public static AdvancePracticeFragment getInstants(Bundle bundle){
        AdvancePracticeFragment advancePracticeFragment = new AdvancePracticeFragment();
        if(bundle!=null){
            advancePracticeFragment.setArguments(bundle);
        }
        return advancePracticeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every entry of subFileList is cast to FilePractice, so all of the argument's children
        // must be that type; initView and showInfo read dataFile.fileType, so the argument must be
        // present before the view is created.
        dataFile = getArguments().getParcelable(KEY_DATA_FILE);
        if(dataFile!=null){
            for (FileBase fb:dataFile.subFileList) {
                dataSubFileList.add((FilePractice)fb);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advance_practice,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be found before showInfo writes to them.
        initView();
        showInfo();
    }

    private void initView(){
        textIndex = (TextView)getView().findViewById(R.id.advace_index);
        textTitle = (TextView)getView().findViewById(R.id.advace_title);
        imagePukeIcon = (ImageView)getView().findViewById(R.id.advace_puke_icon);
        diceLayout = getView().findViewById(R.id.advace_diceLayout);
        imageDice1 = (ImageView)getView().findViewById(R.id.advace_imageViewDice1);
        imageDice2 = (ImageView)getView().findViewById(R.id.advace_imageViewDice2);
        imageDice3 = (ImageView)getView().findViewById(R.id.advace_imageViewDice3);
        imageDice4 = (ImageView)getView().findViewById(R.id.advace_imageViewDice4);

        imageBtnPre = (ImageView)getView().findViewById(R.id.advaceBtnPre);
        imageBtnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preOne();
            }
        });
        imageBtnNext = (ImageView)getView().findViewById(R.id.advaceBtnNext);
        imageBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextOne();
            }
        });

        // dice
        if(dataFile.fileType == FileBase.TYPE_DICE){
            // The dice type swaps the single image for the four dice views.
            diceLayout.setVisibility(View.VISIBLE);
            imagePukeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to the first item whenever reveal is toggled, so hiding and then showing again
     * restarts the sequence.
     */
    public void setShow(boolean isShow){
        this.isShow = isShow;
        position = 0;
        showInfo();
    }


    private void nextOne(){
        if(!isShow){
            Toast.makeText(getActivity(),"请打开计时器",Toast.LENGTH_SHORT).show();
        }else{
            // At the last item the position stays and a toast is shown, e.g. with 10 items
            // position 9 stays 9; showInfo still redraws.
            if(position>=dataSubFileList.size()-1){
                Toast.makeText(getActivity(),"已是最后一项",Toast.LENGTH_SHORT).show();
            }else{
                position++;
            }
            showInfo();
        }
    }

    private void preOne(){
        if(!isShow){
            Toast.makeText(getActivity(),"请打开计时器",Toast.LENGTH_SHORT).show();
        }else{
            // Mirrors nextOne at the lower bound: position 0 stays 0.
            if(position<=0){
                Toast.makeText(getActivity(),"已是第一项",Toast.LENGTH_SHORT).show();
            }else{
                position--;
            }
            showInfo();
        }
    }


    private void showInfo(){
        // The counter is one-based, e.g. position 2 of 10 items shows "3/10"; types other than the
        // four handled here only update the counter.
        textIndex.setText((position + 1) + "/" + dataSubFileList.size());
        if(dataFile.fileType == FileBase.TYPE_DICE){
            setDataDice();
        }else if(dataFile.fileType == FileBase.TYPE_PUKE) {
            setDataPuke();
        }else if(dataFile.fileType == FileBase.TYPE_ROAD
                    ||dataFile.fileType == FileBase.TYPE_TAG){
            setDataTagAndRoad();
        }
    }

    private void setDataPuke() {
        if (isShow) {
            textTitle.setText(dataSubFileList.get(position).fileName);
            // The card image is an asset named by the item's fileId, e.g. fileId "12" loads
            // puke/style1/12.jpg.
            imagePukeIcon.setImageBitmap(getAssetsImg("puke/style1/" + dataSubFileList.get(position).fileId + ".jpg"));
        } else {
            textTitle.setText("");
            imagePukeIcon.setImageResource(R.drawable.ic_puke_bg);
        }
    }

    private void setDataTagAndRoad(){
        if(isShow){
            textTitle.setText(dataSubFileList.get(position).fileName);
            // Road and tag items use a user photo path loaded by Glide, with a no-picture image
            // when the path is null or empty.
            if(dataSubFileList.get(position).imgPath!=null&&!dataSubFileList.get(position).imgPath.isEmpty()) {
                Glide.with(getActivity()).load(Uri.fromFile(new File(dataSubFileList.get(position).imgPath)))
                        .error(R.mipmap.ic_load_img_error)
                        .into(imagePukeIcon);
            }else{
                imagePukeIcon.setImageResource(R.drawable.ic_practice_no_pic);
            }
        }else{
            textTitle.setText("");
            imagePukeIcon.setImageResource(R.drawable.ic_puke_bg);
        }
    }

    private void setDataDice() {
        textTitle.setText("");
        ImageView[] imgs = new ImageView[]{imageDice1, imageDice2, imageDice3, imageDice4};

        // pukeValue holds comma-separated dice faces; e.g. "3,5" shows faces 3 and 5 in the first
        // two views and hides the other two, and values past the fourth are never shown.
        String[] dicePoint = dataSubFileList.get(position).pukeValue.split(",");
        if (isShow) {
            for (int i = 0; i < imgs.length; i++) {
                if (i < dicePoint.length) {
                    imgs[i].setVisibility(View.VISIBLE);
                    imgs[i].setImageBitmap(getAssetsImg("dice/style1/" + dicePoint[i] + ".png"));
                } else {
                    // INVISIBLE rather than GONE keeps the unused slot's space in the layout.
                    imgs[i].setVisibility(View.INVISIBLE);
                    imgs[i].setImageBitmap(getAssetsImg("dice/style1/1.png"));
                }
            }
        } else {
            // While hidden, the question-mark image fills as many slots as there are values, so
            // the number of dice is visible before the faces.
            for (int i = 0; i < imgs.length; i++) {
                if (i < dicePoint.length) {
                    imgs[i].setVisibility(View.VISIBLE);
                    imgs[i].setImageResource(R.mipmap.ic_practice_dice_what);
                } else {
                    imgs[i].setVisibility(View.INVISIBLE);
                    imgs[i].setImageResource(R.mipmap.ic_practice_dice_what);
                }
            }
        }
    }

    /**
     * The stream is closed by try-with-resources; a missing asset is swallowed and null is
     * returned, which leaves the ImageView empty.
     */
    private Bitmap getAssetsImg(String path) {
        Bitmap bitmap = null;
        try (InputStream in = getActivity().getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException error) {
        }
        return bitmap;
    }
}
