/*
 * Runs a two-stage image picker. onCreate takes the image list from MediaLoader and shows an
 * AlbumFragment in frame_image_picker, and showAlbumImages puts an ImageFragment for the chosen
 * album into frame_image_picker1. Picked items live in selectedImages, which the horizontal
 * PickedImageAdapter strip shows, and each change to that list is followed by
 * notifyDataSetChanged. Undoing a pick clears the item's enabled flag in the shared images list
 * and asks the current ImageFragment to redraw. The next button moves on to
 * LYRCMagicSwapAndEditActivity only when exactly eight images are picked; any other count brings
 * up MagicSelectionDialog.
 */
package vid.vido.android.Lyrics.Newgallary;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.ads.AdManager;
import app.lyric.render.MediaLoader;
import app.lyric.render.LyricViewFactory;
import app.gallery.picker.AlbumAdapter;
import app.gallery.picker.AlbumFragment;
import app.gallery.picker.ImageAdapter;
import app.gallery.picker.ImageFragment;
import app.gallery.picker.PickedImageAdapter;
import app.lyric.render.MagicSelectionDialog;
import app.lyric.render.LabeledText;
import app.gallery.picker.ArrowToggleClickListener;
import app.magic.album.AdBannerLoader;

import vid.vido.android.Lyrics.lyricactivity.LYRCMagicSwapAndEditActivity;
import vid.vido.android.R;

/**
 * The activity is the click listener for its own views, the picked-image strip and the album and
 * image fragments. currentFragment stays null until showAlbumImages runs, and onRemoveImageClick
 * uses it without a null check.
 */
public class LYRCImagePickerActivity extends AppCompatActivity implements View.OnClickListener, PickedImageAdapter.PickedImageClickListener, AlbumAdapter.OnAlbumClickListener, ImageAdapter.ImageClickListener {
    /**
     * Images of the album last opened by showAlbumImages; they are handed back to
     * currentFragment.updateImages whenever picks are undone.
     */
    public ArrayList<LabeledText> currentImages;
    /**
     * The full list from MediaLoader, shared by reference with albumFragment. Picks are located in
     * it with indexOf, which compares with equals.
     */
    public ArrayList<LabeledText> images;
    public TextView nextText;
    /**
     * Static, like the other static views here, so each onCreate overwrites what an earlier
     * instance stored.
     */
    public static TextView titleText;
    public ImageView backButton, clearButton;

    public static LinearLayout bannerLayout;


    public static FrameLayout frameImagePicker, frameImagePicker1;

    public PickedImageAdapter pickedAdapter;
    public RecyclerView pickedImagesRecycler;

    public AlbumFragment albumFragment;
    public ImageFragment currentFragment;
    public MediaLoader mediaLoader;

    public TextView selectedCountText;
    /**
     * Passed to pickedAdapter's constructor; every mutation here is followed by
     * notifyDataSetChanged so the strip redraws.
     */
    public ArrayList<LabeledText> selectedImages;
    public static ImageView ivNext, ivNext2;
    public static  ImageView textBg;
    public static View separatorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_image_picker);
        Log.d("fdddd", "ssddddsds");
        bannerLayout = findViewById(R.id.llBanner);
        // The banner container is kept in a static field, and the next-button path hides it before
        // showing the selection dialog.
        AdBannerLoader.loadAdaptiveBanner(this, bannerLayout);
        selectedCountText = (TextView) findViewById(R.id.tv_count_selected_img);
        nextText = (TextView) findViewById(R.id.tv_next);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        ivNext = findViewById(R.id.iv_next);
        LyricViewFactory.playScaleAnimation(this, ivNext);
        ivNext2 = findViewById(R.id.iv_next2);
        // ivNext starts hidden and is hidden again at the end of onCreate, while ivNext2 is made
        // visible; only ivNext gets this activity as its click listener.
        ivNext.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Later in onCreate the title gets ArrowToggleClickListener instead, because a view keeps
        // only one click listener.
        titleText.setOnClickListener(this);

        separatorView = findViewById(R.id.view);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        pickedImagesRecycler = (RecyclerView) findViewById(R.id.rv_picked_image);
        pickedImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedImages = new ArrayList<>();
        // Placeholder drawables for the eight picked-image slots; not used further.
        ArrayList<Integer> ekfg = new ArrayList<>();
        ekfg.add(R.drawable.btn_gallery1);ekfg.add(R.drawable.btn_gallery1);ekfg.add(R.drawable.btn_gallery1);ekfg.add(R.drawable.btn_gallery1);
        ekfg.add(R.drawable.btn_gallery1);ekfg.add(R.drawable.btn_gallery1);ekfg.add(R.drawable.btn_gallery1);ekfg.add(R.drawable.btn_gallery1);
        pickedAdapter = new PickedImageAdapter(selectedImages, this, this);
        pickedAdapter.setMultiSelect(true);
        pickedImagesRecycler.setAdapter(pickedAdapter);



        titleText = (TextView) findViewById(R.id.title);

        mediaLoader = new MediaLoader(this);
        images = mediaLoader.images;

        albumFragment = new AlbumFragment();
        albumFragment.listener = this;
        albumFragment.images = images;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        // The album list goes into frame_image_picker, while showAlbumImages puts album contents
        // into the separate frame_image_picker1, so both fragments stay attached at once.
        localFragmentTransaction.replace(R.id.frame_image_picker, albumFragment);
        localFragmentTransaction.commit();


        frameImagePicker = (FrameLayout) findViewById(R.id.frame_image_picker);
        frameImagePicker1 = (FrameLayout) findViewById(R.id.frame_image_picker1);
        LinearLayout rel = findViewById(R.id.rel);
        textBg = findViewById(R.id.textbg);

        titleText.setOnClickListener(new ArrowToggleClickListener(LYRCImagePickerActivity.this));
        ivNext.setVisibility(View.GONE);
        ivNext2.setVisibility(View.VISIBLE);


    }
    public LYRCImagePickerActivity()
    {
        new ArrayList<>();
    }




    /**
     * Opens album albumPosition from albumFragment.albumGroups. The title becomes "Pictures",
     * currentImages is pointed at that group's list, and a new ImageFragment that shares the list
     * and reports to this activity replaces whatever is in frame_image_picker1. albumPosition must
     * be a valid index into albumGroups.
     */
    public void showAlbumImages(int albumPosition) {

            TextView title = (TextView)findViewById(R.id.title);
            title.setText("Pictures");
            currentImages = albumFragment.albumGroups.get(albumPosition).images;

            currentFragment = new ImageFragment();
            currentFragment.images = currentImages;
            currentFragment.listener = this;
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.replace(R.id.frame_image_picker1, currentFragment);
            localFragmentTransaction.commit();

        }



    /**
     * Undoes the pick at position pos in the strip. It finds the matching entry in images with
     * indexOf and clears its enabled flag, redraws the grid from currentImages, then removes the
     * item from selectedImages and refreshes the strip and the count text. An album must have been
     * opened first, and the picked item must be present in images. Example: removing one of four
     * picks shows "Selected Images : 3".
     */
    @Override
    public void onRemoveImageClick(final int pos) {
            LabeledText image = images.get(images.indexOf(selectedImages.get(pos)));
            image.enabled = false;
            currentFragment.updateImages(currentImages);
        selectedImages.remove(selectedImages.get(pos));
        pickedAdapter.notifyDataSetChanged();

        selectedCountText.setText(new StringBuilder().append("Selected Images : ").append(selectedImages.size()));

    }

    /**
     * Compares by reference rather than equals, so only the same LabeledText object placed in
     * selectedImages matches; with an empty selection it returns false.
     */
    public Boolean isSelected(LabeledText item) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if(selectedImages.get(i) == item) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            // When an image fragment exists and reports isAlbumShowing, the album list is put back
            // into frame_image_picker and the title is reset. Otherwise the activity closes with
            // the same right-to-left animation as onBackPressed.
            case R.id.titleappbar:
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
            case R.id.iv_back:
                onBackPressed();
                break;

            // Clears every pick by resetting each selected item's enabled flag in images, then
            // redraws the grid and empties the strip. If any lookup throws, the method returns at
            // once, so selectedImages stays intact and the items already handled keep enabled
            // false.
            case R.id.btn_clear:
                for (int i = 0; i < selectedImages.size(); i++) {
                    try {
                        LabeledText image = images.get(images.indexOf(selectedImages.get(i)));
                        image.enabled = false;
                    }
                    catch(Exception e){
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
            // Only a selection of exactly eight moves on. Zero or any other count, such as five,
            // hides the banner and shows a MagicSelectionDialog that cannot be cancelled.
            case R.id.iv_next:

                if (selectedImages.size() == 0) {
                    bannerLayout.setVisibility(View.GONE);
                    DialogFragment dialog = new MagicSelectionDialog();
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "");
                }  else if (selectedImages.size() == 8) {
                    try {
                        Intent intent = new Intent(LYRCImagePickerActivity.this, LYRCMagicSwapAndEditActivity.class);
                        Bundle args = new Bundle();
                        // The list goes into a Bundle keyed "IMAGE", and that Bundle is stored
                        // under the intent extra "IMAGE", so the receiver unwraps two levels.
                        // putParcelableArrayList requires LabeledText to be Parcelable.
                        args.putParcelableArrayList("IMAGE", selectedImages);
                        intent.putExtra("IMAGE", args);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
                    } catch (Exception e) {
                        // If starting the next screen fails, the error is only printed and the
                        // user stays on the picker.
                        e.printStackTrace();
                    }

                }

                else {
                    bannerLayout.setVisibility(View.GONE);
                    DialogFragment dialog = new MagicSelectionDialog();
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "");
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Skips the default back handling and always closes with the right-to-left transition,
        // even while an album's images are showing.
        finish();
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }



    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each time the activity resumes, the navigation bar is hidden again in sticky
            // immersive mode.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }

            try {
                // Each step has its own try, so a failure here leaves the immersive flags already
                // applied.
                AdManager.scheduleRetry(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
}
