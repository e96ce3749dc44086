/*
 * Runs a two-stage image picker on BaseActivity. onCreate shows the app.lyrics.editor
 * AlbumFragment in frame_image_picker, and showAlbumImages puts an ImagePickerFragment for the
 * chosen album into frame_image_picker1. The picks in selectedImages feed the horizontal
 * PickedImageAdapter strip. Undoing a pick clears its enabled flag in the MediaLoader list and
 * redraws the current grid. The title and the back button share one handler that returns to the
 * album list when the image fragment asks for it, and the next button hands the selection to
 * LYRCMagicSwapAndEditActivity only when it holds exactly eight images.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.ads.BaseActivity;
import app.gallery.picker.ImageAdapter;
import app.lyrics.editor.AlbumFragment;
import app.lyrics.editor.ImagePickerFragment;
import app.lyric.render.MediaLoader;
import app.lyric.render.LyricViewFactory;
import app.gallery.picker.AlbumAdapter;
import app.gallery.picker.PickedImageAdapter;
import app.lyric.render.MagicSelectionDialog;
import app.lyric.render.LabeledText;
import app.lyrics.ui.ArrowToggleClickListener;
import app.magic.album.MagicUtils;
import app.ads.AdManager;
import app.magic.album.AdBannerLoader;

import vid.vido.android.R;

/**
 * currentFragment stays null until showAlbumImages runs. onRemoveImageClick catches the failure
 * this causes, and the clear path checks for null.
 */
public class LYRCMagicImagePickerActivity extends BaseActivity implements View.OnClickListener, PickedImageAdapter.PickedImageClickListener, AlbumAdapter.OnAlbumClickListener, ImageAdapter.ImageClickListener {

    /**
     * Shared by reference with albumFragment.albumImages; picks are found in it with indexOf,
     * which uses equals.
     */
    public ArrayList<LabeledText> images;
    public TextView nextText;
    public static TextView titleText;
    public ImageView backButton, clearButton;
    public static ImageView ivNext;
    public static  FrameLayout frameImagePicker, frameImagePicker1;
    public RecyclerView pickedImagesRecycler;
    public PickedImageAdapter pickedAdapter;
    public ArrayList<LabeledText> currentImages;
    public AlbumFragment albumFragment;
    public ImagePickerFragment currentFragment;

    public MediaLoader mediaLoader;

    public TextView selectedCountText;
    /**
     * Passed to pickedAdapter's constructor; every change made here is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<LabeledText> selectedImages;
    public static View separatorView;
    public static ImageView textBg;
    public static ImageView ivNext2;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_image_picker);
        Log.d("fdddd", "ssdsdsdsdssss");
        // The banner container is only a local variable here, and no later path touches it.
        LinearLayout bannerLayout = findViewById(R.id.llBanner);
        AdBannerLoader.loadAdaptiveBanner(LYRCMagicImagePickerActivity.this, bannerLayout);
        selectedCountText = (TextView) findViewById(R.id.tv_count_selected_img);
        nextText = (TextView) findViewById(R.id.tv_next);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        ivNext = findViewById(R.id.iv_next);
        LyricViewFactory.playScaleAnimation(this, ivNext);
        ivNext2 = findViewById(R.id.iv_next2);
        // ivNext starts hidden and is hidden again at the end of onCreate, while ivNext2 is shown;
        // only ivNext is registered with this activity as its click listener.
        ivNext.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        // The title gets no listener from this activity; its click handler is the
        // ArrowToggleClickListener set later in onCreate.
        nextText.setOnClickListener(this);


        separatorView = findViewById(R.id.view);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        pickedImagesRecycler = (RecyclerView) findViewById(R.id.rv_picked_image);
        pickedImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedImages = new ArrayList<>();
        // Placeholder drawables for the eight picked-image slots; not used further.
        ArrayList<Integer> ekfg = new ArrayList<>();
        ekfg.add(R.drawable.btn_gallery);ekfg.add(R.drawable.btn_gallery);ekfg.add(R.drawable.btn_gallery);ekfg.add(R.drawable.btn_gallery);
        ekfg.add(R.drawable.btn_gallery);ekfg.add(R.drawable.btn_gallery);ekfg.add(R.drawable.btn_gallery);ekfg.add(R.drawable.btn_gallery);
        pickedAdapter = new PickedImageAdapter(selectedImages, this, this);
        pickedAdapter.setMultiSelect(true);
        pickedImagesRecycler.setAdapter(pickedAdapter);




        mediaLoader = new MediaLoader(this);
        images = mediaLoader.images;

        albumFragment = new AlbumFragment();
        albumFragment.albumClickListener = this;
        // The album list goes into frame_image_picker and showAlbumImages puts the chosen album's
        // grid into frame_image_picker1, so the album fragment stays attached.
        albumFragment.albumImages = images;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.frame_image_picker, albumFragment);
        localFragmentTransaction.commit();


        frameImagePicker = (FrameLayout) findViewById(R.id.frame_image_picker);
        frameImagePicker1 = (FrameLayout) findViewById(R.id.frame_image_picker1);
        LinearLayout rel = findViewById(R.id.rel);
        textBg = findViewById(R.id.textbg);

        titleText.setOnClickListener(new ArrowToggleClickListener(LYRCMagicImagePickerActivity.this));
        ivNext.setVisibility(View.GONE);
        ivNext2.setVisibility(View.VISIBLE);
        // A second scale animation is started on ivNext through MagicUtils, after the one
        // LyricViewFactory started earlier.
        MagicUtils.startScaleAnimation(this, ivNext);


    }




    /**
     * Opens album albumPosition of albumFragment.albums. It sets the title to "Pictures", points
     * currentImages at that album's list, and replaces frame_image_picker1 with a new
     * ImagePickerFragment that shares the list and reports picks to this activity. albumPosition
     * must be a valid index into albums.
     */
    public void showAlbumImages(int albumPosition) {

            TextView title = (TextView)findViewById(R.id.title);
            title.setText("Pictures");
            currentImages = albumFragment.albums.get(albumPosition).images;

            currentFragment = new ImagePickerFragment();
            currentFragment.images = currentImages;
            currentFragment.selectionListener = this;
        FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.replace(R.id.frame_image_picker1, currentFragment);
            localFragmentTransaction.commit();

        }



    /**
     * Undoes the strip item at pos: it clears the item's enabled flag in images, redraws the grid
     * from currentImages, drops the item from selectedImages and refreshes the strip and the
     * count. Any exception is printed and ends the method, leaving earlier steps applied; if no
     * album has been opened yet, the flag is cleared but the item stays picked. Example: removing
     * one of three picks shows "Selected Images : 2".
     */
    @Override
    public void onRemoveImageClick(final int pos) {
        try {
            LabeledText image = images.get(images.indexOf(selectedImages.get(pos)));
            image.enabled = false;
            currentFragment.updateImages(currentImages);
            selectedImages.remove(selectedImages.get(pos));
        pickedAdapter.notifyDataSetChanged();

        selectedCountText.setText(new StringBuilder().append("Selected Images : ").append(selectedImages.size()));
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Matches by reference identity, so an equal but different LabeledText counts as not selected;
     * with an empty selection it returns false.
     */
    public Boolean isSelected(LabeledText item) {

        for (int i = 0; i < selectedImages.size(); ) {
            try {
                if (selectedImages.get(i) == item) {
                    return true;
                }
                i++;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            // The title id and the back button share this path. If an image fragment reports
            // isAlbumShowing, the album list is restored in frame_image_picker; otherwise the
            // activity finishes with the right-to-left animation.
            case R.id.titleappbar:
            case R.id.iv_back:

                if (currentFragment != null && (currentFragment.isAlbumShowing())) {
                    TextView title1 = (TextView)findViewById(R.id.title);
                    title1.setText("Pick Album");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.getClass();
                    FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
                    localFragmentTransaction.replace(R.id.frame_image_picker, albumFragment);
                    localFragmentTransaction.commit();
                } else {
                    finish();
                    overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
                }
                break;

            // Resets the enabled flag of every pick, then redraws the grid and empties the
            // selection. A failed lookup returns at once, which keeps selectedImages and leaves
            // the earlier items reset.
            case R.id.btn_clear:

                for (int i = 0; i < selectedImages.size(); i++) {
                    try {
                        LabeledText image = images.get(images.indexOf(selectedImages.get(i)));
                        image.enabled = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                if (currentFragment != null) {
                    currentFragment.updateImages(currentImages);
                }
                selectedImages.clear();
                pickedAdapter.notifyDataSetChanged();
                break;


            default:
                break;
            // Exactly eight picks open LYRCMagicSwapAndEditActivity. Zero or any other count, such
            // as seven, shows a MagicSelectionDialog that cannot be cancelled, and the banner
            // stays visible.
            case R.id.iv_next:

                if (selectedImages.size() == 0) {
                    DialogFragment dialog = new MagicSelectionDialog();
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "");
                }
                else if (selectedImages.size() == 8) {
                    Intent intent = new Intent(LYRCMagicImagePickerActivity.this, LYRCMagicSwapAndEditActivity.class);
                    Bundle args = new Bundle();
                    // The list goes into a Bundle keyed "IMAGE", and that Bundle is stored under
                    // the intent extra "IMAGE", so the receiver unwraps two levels. LabeledText
                    // must be Parcelable for this call to compile.
                    args.putParcelableArrayList("IMAGE", selectedImages);
                    Log.d("fffffff", selectedImages + "");

                    intent.putExtra("IMAGE", args);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
                } else {
                    DialogFragment dialog = new MagicSelectionDialog();
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "");
                }
                break;
        }
    }
    @Override
    public void onBackPressed()
    {
        // Does not call super, and always finishes with the right-to-left transition even while an
        // album's images are shown. The iv_back click, by contrast, may return to the album list.
        finish();
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }



    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failure while scheduling the ad retry is printed and ignored, so resuming carries
            // on.
            AdManager.scheduleRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
