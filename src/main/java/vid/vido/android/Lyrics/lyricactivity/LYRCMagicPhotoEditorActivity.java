/*
 * Runs a photo editing screen that decodes the image named by the launching intent and shows it in
 * a main view and a background view. Four tool panels (filter, text, sticker, blur) are fragments
 * added once in onCreate under the tags "Filter", "TextSticker", "Emoji" and "Blur". A tab tap
 * picks a ViewFlipper child, closes the other panels that its show method checks, and opens the
 * chosen panel. Each show method fetches a fragment again by its tag before touching it, so the
 * tags in onCreate and in those methods must match. Saving draws mainLayout into a JPEG and hands
 * the path back through static fields of LYRCMagicSwapAndEditActivity. Back first hides the tool
 * flipper and finishes the activity only on a second press.
 */
package vid.vido.android.Lyrics.lyricactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.ads.AdManager;
import app.ads.BaseActivity;
import app.magic.album.AdBannerLoader;
import app.lyrics.core.editor.DeleteHandler;
import app.lyric.render.FlipHorizontalHandler;
import app.lyric.render.ListenedSticker;
import app.lyrics.core.editor.ScaleHandler;
import app.lyrics.editor.BlurFragment;
import app.lyrics.editor.FilterFragment;
import app.lyrics.editor.StickerFragment;
import app.lyrics.editor.TextEditorFragment;
import app.lyrics.ui.HidePanelClickListener;
import app.home.ActivityNavigator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import vid.vido.android.R;
import vid.vido.android.Lyrics.LYRCMagicStickerView;

/**
 * onCreate registers this activity as the click listener on the save and back buttons. onClick
 * also handles the four tool tab ids.
 */
public class LYRCMagicPhotoEditorActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Glide loads the picture into this view from imagePath in onCreate.
     */
    public ImageView mainImage;
    /**
     * Starts with the same image as the main view. applyBlur makes it visible and replaces its
     * content with a blurred bitmap.
     */
    public ImageView backgroundBlurImage;
    public ImageView saveButton;
    /**
     * The four panel fields are replaced by their tag lookups inside the show methods. Those
     * methods read each panel's active or visible flag, so all four fragments must exist before
     * the first tab tap.
     */
    public FilterFragment filterFragment;

    public BlurFragment blurFragment;
    public StickerFragment emojiFragment;
    public TextEditorFragment textFragment;

    /**
     * Holds the "FilePath" intent extra. applyBlur decodes from this path again on every call.
     */
    public String imagePath;

    /**
     * save sets the locked flag before the snapshot and clears it afterwards. onCreate sets it to
     * false at start.
     */
    public LYRCMagicStickerView stickerView;
    public RelativeLayout mainAllLayout;
    public RelativeLayout mainLayout;
    /**
     * Decoded in onCreate at the sample size chosen for ActivityNavigator.maxWidth, then replaced
     * by the blurred copy in applyBlur. A null result in onCreate sends it down the failure
     * branch.
     */
    public Bitmap mainBitmap;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Children used by index: 6 at start, 1 for filter, 3 for stickers, 4 for text and 5 for blur.
     * Its visibility decides what onBackPressed does.
     */
    public ViewFlipper viewFlipper;
    /**
     * Stays null until the first tab tap, when initTabs fills it.
     */
    public View[] tabViews;

    public FrameLayout frameLayoutMirror;

    /**
     * Created in onCreate only when the decode succeeds. setOverlay then shows or hides it.
     */
    public ImageView overlayImage;

    /**
     * A square view, maxWidth on each side, created only on a successful decode.
     */
    public ImageView squareImage;

    public ImageView backButton;

    /**
     * highlightTab recolours the four tab icons and the four labels below together.
     */
    public ImageView filterIcon;

    public ImageView emojiIcon;

    public TextView filterLabel;

    public TextView addTextLabel;

    public TextView blurLabel;

    public TextView emojiLabel;

    public RelativeLayout filterButton;
    public ImageView addTextIcon;
    public ImageView blurIcon;

    /**
     * Opens the blur panel. First it closes the sticker, filter and text panels if their flags say
     * they are open. Each step has its own try, so a failed step is logged and the remaining steps
     * still run.
     */
    public void show(){
        if (this.emojiFragment.visible) {
            try {
                // The "Emoji" tag comes from onCreate. If the lookup returns null, hide throws a
                // NullPointerException that is only printed.
                StickerFragment emoji = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment = emoji;
                emoji.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.filterFragment.active) {
            try {
                FilterFragment filter = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment = filter;
                filter.replaceFragment();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.textFragment.visible) {
            try {
                TextEditorFragment text = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textFragment = text;
                text.hideFragment();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
        // Blur opens only when it is not already active, so repeated taps do not commit extra show
        // transactions.
        if (!this.blurFragment.active) {
            try {
                BlurFragment blur = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                this.blurFragment = blur;
                // active is set before the transaction is committed. The fragment counts as open
                // even though the transaction runs later.
                blur.active = true;
                // The manager comes from the fragment's own context. If that context is not a
                // FragmentActivity, the cast throws and the exception is logged.
                FragmentManager manager = ((FragmentActivity) blur.context).getSupportFragmentManager();
                Objects.requireNonNull(manager);
                FragmentTransaction transaction = manager.beginTransaction();
                // fragment open transition
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.show(blur);
                transaction.commit();
            } catch (Exception e23) {
                e23.printStackTrace();
            }
        }
    }
    /**
     * Opens the filter panel after closing the text and sticker panels. Unlike the other three
     * show methods, this one does not check the blur panel, so it stays in whatever state it was.
     */
    public void showFilter() {
        if (this.textFragment.visible) {
            try {
                TextEditorFragment text = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textFragment = text;
                text.hideFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.emojiFragment.visible) {
            try {
                StickerFragment emoji = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment = emoji;
                emoji.hide();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The filter opens only when its active flag is false. The flag is set before the commit,
        // in the same way as in show.
        if (!this.filterFragment.active) {
            try {
                FilterFragment filter = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment = filter;
                filter.active = true;
                FragmentManager manager = ((FragmentActivity) filter.context).getSupportFragmentManager();
                Objects.requireNonNull(manager);
                FragmentTransaction transaction = manager.beginTransaction();
                // fragment open transition
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.show(filter);
                transaction.commit();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Closes the text, filter and blur panels if they are open, then opens the sticker panel.
     */
    public void showEmoji() {
        if (this.textFragment.visible) {
            try {
                TextEditorFragment text = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textFragment = text;
                text.hideFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.filterFragment.active) {
            try {
                FilterFragment filter = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment = filter;
                filter.replaceFragment();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.blurFragment.active) {
            try {
                BlurFragment blur = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                this.blurFragment = blur;
                blur.replaceFragment();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
        // The sticker panel is opened by its own show method, not by a transaction built here as
        // for the other three panels.
        if (!this.emojiFragment.visible) {
            try {
                StickerFragment emoji = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment = emoji;
                emoji.show();
            } catch (Exception e23) {
                e23.printStackTrace();
            }
        }
    }

    /**
     * Closes the sticker, filter and blur panels if they are open, then opens the text panel with
     * a show transaction.
     */
    public void showTextSticker() {
        if (this.emojiFragment.visible) {
            try {
                StickerFragment emoji = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                this.emojiFragment = emoji;
                emoji.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.filterFragment.active) {
            try {
                FilterFragment filter = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                this.filterFragment = filter;
                filter.replaceFragment();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.blurFragment.active) {
            try {
                BlurFragment blur = (BlurFragment) getSupportFragmentManager().findFragmentByTag("Blur");
                this.blurFragment = blur;
                blur.replaceFragment();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
        if (!this.textFragment.visible) {
            try {
                TextEditorFragment text = (TextEditorFragment) getSupportFragmentManager().findFragmentByTag("TextSticker");
                this.textFragment = text;
                // visible is set before the commit, so a second tap does not start another show
                // transaction.
                text.visible = true;
                FragmentManager manager = ((FragmentActivity) text.context).getSupportFragmentManager();
                Objects.requireNonNull(manager);
                FragmentTransaction transaction = manager.beginTransaction();
                // fragment open transition
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.show(text);
                transaction.commit();
            } catch (Exception e23) {
                e23.printStackTrace();
            }
        }
    }

    /**
     * Writes a snapshot of mainLayout to external storage and returns through onBackPressed.
     * onBackPressed runs whether or not the write succeeded.
     */
    public void saveImage() {
        try {
            // The folder "com.lyricalvideo" at the root of external storage is created, with any
            // missing parents, when it is absent.
            File file = new File(Environment.getExternalStorageDirectory(), "com.lyricalvideo/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            try {
                // The bitmap is the size of mainLayout. A zero width or height makes createBitmap
                // throw IllegalArgumentException. That exception is caught at the end of this
                // block, so no file is written and the static fields stay unchanged.
                Bitmap createBitmap = Bitmap.createBitmap(this.mainLayout.getWidth(), this.mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the layout captures the image, the overlay and square views, and every
                // other child of mainLayout as it looks right now.
                this.mainLayout.draw(new Canvas(createBitmap));
                // The file name starts at the number of entries already in the folder and counts
                // up past any name already taken, so with three entries the first try is "3.jpeg".
                int index = listFiles.length;
                File file2 = new File(file.getAbsoluteFile() + "/" + index + ".jpeg");
                while (file2.exists()) {
                    index++;
                    file2 = new File(file.getAbsoluteFile() + "/" + index + ".jpeg");
                }
                // This path is set to null if opening or writing the file fails, and that null is
                // passed on below.
                String absolutePath = file2.getAbsolutePath();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    // Quality 100 is the highest JPEG setting. JPEG keeps no alpha, so transparent
                    // areas come out flattened.
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    absolutePath = null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    absolutePath = null;
                }
                // The receiving activity gets either the new file's path or null when the write
                // failed.
                LYRCMagicSwapAndEditActivity.bitmapFromGallery = absolutePath;
                // This flag is set only when the new file was written.
                if (absolutePath != null) {
                    LYRCMagicSwapAndEditActivity.isFromEdit = Boolean.TRUE;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // If the tool flipper is visible, this call only hides it and the activity stays open. If
        // the flipper is already gone, the activity finishes.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Each tool case runs the same steps: show the flipper, fill the tab list, pick a flipper
        // child, switch the panels, and highlight the tab. Any failure is logged and ends the
        // click.
        switch (view.getId()) {
            case R.id.iv_save:
                try {
                    // The sticker view is locked and redrawn before the snapshot, and unlocked
                    // afterwards so editing can go on if the activity stays open.
                    this.stickerView.locked = true;
                    this.stickerView.invalidate();
                    saveImage();
                    this.stickerView.locked = false;
                    this.stickerView.invalidate();
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }

            // Follows the same two-step back rule as the system back key.
            case R.id.llBackMain:
                onBackPressed();
                return;

            // Text tool: flipper child 4, text panel, highlight index 1.
            case R.id.iv_addtext:
                try {
                    this.viewFlipper.setVisibility(View.VISIBLE);
                    initTabs();
                    this.viewFlipper.setDisplayedChild(4);
                    showTextSticker();
                    highlightTab(1);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Sticker tool: flipper child 3, sticker panel, highlight index 3.
            case R.id.iv_emoji:
                try {
                    this.viewFlipper.setVisibility(View.VISIBLE);
                    initTabs();
                    this.viewFlipper.setDisplayedChild(3);
                    showEmoji();
                    highlightTab(3);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Blur tool: flipper child 5, show() for the blur panel, highlight index 2.
            case R.id.iv_blur:
                try {
                    this.viewFlipper.setVisibility(View.VISIBLE);
                    initTabs();
                    this.viewFlipper.setDisplayedChild(5);
                    show();
                    highlightTab(2);
                    return;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }
            // Filter tool: flipper child 1, filter panel, highlight index 0.
            case R.id.iv_filter:
                try {
                    this.viewFlipper.setVisibility(View.VISIBLE);
                    initTabs();
                    this.viewFlipper.setDisplayedChild(1);
                    showFilter();
                    highlightTab(0);
                    return;
                } catch (Exception e222) {
                    e222.printStackTrace();
                    return;
                }
            // Any other view id is ignored.
            default:
                return;
        }
    }

    /**
     * Builds the screen in a fixed order: views, sticker icons, the blur fragment, the image
     * views, then the text, sticker and filter fragments. Every fragment must be added before a
     * tab tap reaches the show methods.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.magic_activity_photo_editor);
        // The adaptive banner goes into the llBanner container.
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.llBanner);
        AdBannerLoader.loadAdaptiveBanner(this, bannerLayout);
        this.mainImage = (ImageView) findViewById(R.id.img_main);
        this.backgroundBlurImage = (ImageView) findViewById(R.id.ivBackgroundBlur);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.llBackMain);
        this.backButton.setOnClickListener(this);
        this.frameLayoutMirror = (FrameLayout) findViewById(R.id.frameLayoutMirror);
        this.mainAllLayout = (RelativeLayout) findViewById(R.id.rlMainALl);
        this.mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
        this.filterButton = (RelativeLayout) findViewById(R.id.iv_filter);
        this.viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper_editor);
        // Child 6 is shown at start, before any tool is chosen.
        this.viewFlipper.setDisplayedChild(6);
        this.filterIcon = (ImageView) findViewById(R.id.iv_ic_filter);
        this.addTextIcon = (ImageView) findViewById(R.id.iv_ic_addtext);
        this.blurIcon = (ImageView) findViewById(R.id.iv_ic_blur);
        this.emojiIcon = (ImageView) findViewById(R.id.iv_ic_emoji);
        this.filterLabel = (TextView) findViewById(R.id.txt_ic_filter);
        this.addTextLabel = (TextView) findViewById(R.id.txt_ic_addtext);
        this.blurLabel = (TextView) findViewById(R.id.txt_ic_blur);
        this.emojiLabel = (TextView) findViewById(R.id.txt_ic_emoji);
        // Index 4 clears every highlight. This call must come after the eight icon and label
        // lookups above, or it would touch null fields.
        highlightTab(4);
        this.stickerView = (LYRCMagicStickerView) findViewById(R.id.sticker_view);
        // Builds the three sticker control icons, each paired with the handler that runs when it
        // is touched: delete, scale and horizontal flip.
        ListenedSticker listenedSticker = new ListenedSticker(getDrawable(R.drawable.sticker_ic_close_white_18dp), 0);
        listenedSticker.iconEvent = new DeleteHandler();
        Drawable drawable = getDrawable(R.drawable.sticker_ic_scale_white_18dp);
        ListenedSticker scaleIcon = new ListenedSticker(drawable, 3);
        scaleIcon.iconEvent = new ScaleHandler();
        Drawable drawable2 = getDrawable(R.drawable.sticker_ic_flip_white_18dp);
        ListenedSticker flipIcon = new ListenedSticker(drawable2, 1);
        flipIcon.iconEvent = new FlipHorizontalHandler();
        // The icons are handed to the sticker view in the order delete, scale, flip.
        this.stickerView.setIcons(Arrays.asList(new ListenedSticker[]{listenedSticker, scaleIcon, flipIcon}));
        // The sticker view starts unlocked, with its constrained flag set, and is redrawn after
        // each change.
        this.stickerView.locked = false;
        this.stickerView.invalidate();
        this.stickerView.constrained = true;
        this.stickerView.postInvalidate();
        // Taps on the outer layout go to HidePanelClickListener, which receives this activity.
        this.mainAllLayout.setOnClickListener(new HidePanelClickListener(this));
        try {
            // The blur fragment is added hidden under the tag "Blur". show, showEmoji and
            // showTextSticker look it up by that tag.
            this.blurFragment = new BlurFragment();
            FragmentManager manager = getSupportFragmentManager();
            Objects.requireNonNull(manager);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.frame_blur, this.blurFragment, "Blur");
            transaction.hide(this.blurFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imagePath = getIntent().getStringExtra("FilePath");
        getIntent().getIntExtra("position", 0);
        String imagePath = this.imagePath;
        new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.ARGB_8888;
        this.imagePath = imagePath;
        // The sample size is worked out from the file and ActivityNavigator.maxWidth, and the file
        // is decoded at that size. A null bitmap leads to the failure branch below.
        this.mainBitmap = ActivityNavigator.decodeFile(imagePath, ActivityNavigator.calculateSampleSize(imagePath, ActivityNavigator.maxWidth));
        if (this.mainBitmap != null) {
            int i = ActivityNavigator.maxWidth;
            int i2 = ActivityNavigator.maxHeight;
            this.layoutParams = new FrameLayout.LayoutParams(i, i2);
            // Gravity value 17 is Gravity.CENTER.
            this.layoutParams.gravity = 17;
            // Glide loads both views from the path on disk, not from mainBitmap.
            RequestBuilder<Drawable> mainRequest = Glide.with(getApplicationContext()).asDrawable();
            mainRequest = mainRequest.load(imagePath);
            mainRequest.into(this.mainImage);
            RequestBuilder<Drawable> blurRequest = Glide.with(getApplicationContext()).asDrawable();
            blurRequest = blurRequest.load(imagePath);
            blurRequest.into(this.backgroundBlurImage);
            // The overlay view is maxWidth by maxHeight and stretched with FIT_XY. It is added
            // after mainLayout's existing children, so it draws above them and appears in saved
            // snapshots.
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(i, i2);
            overlayParams.gravity = 17;
            imageView.setLayoutParams(overlayParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.overlayImage = imageView;
            this.mainLayout.addView(imageView);
            // The square view is maxWidth on each side. It is added last, so it draws above the
            // overlay.
            ImageView imageView2 = new ImageView(this);
            FrameLayout.LayoutParams squareParams = new FrameLayout.LayoutParams(i, i);
            squareParams.gravity = 17;
            imageView2.setLayoutParams(squareParams);
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            this.squareImage = imageView2;
            this.mainLayout.addView(imageView2);
        } else {
            // With no bitmap, the filter button is disabled and a toast is shown. overlayImage and
            // squareImage stay null, so setOverlay's calls throw and are only logged.
            this.filterButton.setEnabled(false);
            Toast.makeText(this, "Images could not load", Toast.LENGTH_SHORT).show();
        }
        try {
            // The text fragment is added hidden under "TextSticker", the tag the show methods look
            // up.
            this.textFragment = new TextEditorFragment();
            FragmentManager manager2 = getSupportFragmentManager();
            Objects.requireNonNull(manager2);
            FragmentTransaction transaction2 = manager2.beginTransaction();
            transaction2.add(R.id.frame_text, this.textFragment, "TextSticker");
            transaction2.hide(this.textFragment);
            transaction2.commit();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // The sticker fragment is added hidden under "Emoji".
            this.emojiFragment = new StickerFragment();
            FragmentManager manager3 = getSupportFragmentManager();
            Objects.requireNonNull(manager3);
            FragmentTransaction transaction3 = manager3.beginTransaction();
            transaction3.add(R.id.frame_emoji, this.emojiFragment, "Emoji");
            transaction3.hide(this.emojiFragment);
            transaction3.commit();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            // Of the four panels, only the filter fragment is added without a hide step in its
            // transaction.
            this.filterFragment = new FilterFragment();
            FragmentManager manager4 = getSupportFragmentManager();
            Objects.requireNonNull(manager4);
            FragmentTransaction transaction4 = manager4.beginTransaction();
            transaction4.add(R.id.frame_filter, this.filterFragment, "Filter");
            transaction4.commit();
            initTabs();
            transaction4.show(this.filterFragment);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Blurs in place over several passes. For example, radius 8 runs passes at distances 8, 4, 2
     * and 1, and then the loop ends. A radius of 0 or less runs no pass and returns an unchanged
     * copy.
     */
    public final Bitmap blurBitmap(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies every pixel into one array indexed as y * width + x, holding width * height ints.
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // each pass replaces a pixel with the average of its eight neighbours at the current distance, then halves the distance
        while (radius >= 1) {
            // Each pass skips a border radius pixels wide, so those pixels keep their old value in
            // that pass. If the width or height is 2 * radius or less, the pass changes nothing.
            for (int y = radius; y < height - radius; y++) {
                for (int x = radius; x < width - radius; x++) {
                    // Because the array is updated in place, the neighbours above and to the left
                    // already hold this pass's averages when they are read.
                    int above = (y - radius) * width + x;
                    int topLeft = pixels[above - radius];
                    int topRight = pixels[above + radius];
                    int top = pixels[above];
                    int below = (y + radius) * width + x;
                    int bottomLeft = pixels[below - radius];
                    int bottomRight = pixels[below + radius];
                    int bottom = pixels[below];
                    int center = y * width + x;
                    int left = pixels[center - radius];
                    int right = pixels[center + radius];
                    // Each mask keeps one channel where it sits in the int, the eight values are
                    // added, and >>3 divides by 8. The mask after the shift drops bits that slid
                    // into the channel below. For example, green sum 0x0400 >>3 = 0x0080, and &
                    // 0xff00 gives 0.
                    int green = ((topLeft & 0xff00) + (topRight & 0xff00) + (top & 0xff00) + (bottomLeft & 0xff00)
                            + (bottomRight & 0xff00) + (bottom & 0xff00) + (left & 0xff00) + (right & 0xff00)) >> 3 & 0xff00;
                    // Blue example: neighbours 0x10, 0x20 and so on up to 0x80 add to 0x240, and
                    // >>3 gives 0x48.
                    int blue = ((topLeft & 0xff) + (topRight & 0xff) + (top & 0xff) + (bottomLeft & 0xff)
                            + (bottomRight & 0xff) + (bottom & 0xff) + (left & 0xff) + (right & 0xff)) >> 3 & 0xff;
                    int red = ((topLeft & 0xff0000) + (topRight & 0xff0000) + (top & 0xff0000) + (bottomLeft & 0xff0000)
                            + (bottomRight & 0xff0000) + (bottom & 0xff0000) + (left & 0xff0000) + (right & 0xff0000)) >> 3 & 0xff0000;
                    // The centre pixel's own value is not part of the average, and the alpha byte
                    // is always forced to 0xff.
                    pixels[center] = green | (blue | red | 0xff000000);
                }
            }
            radius /= 2;
        }
        // The output keeps the input's size and config.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return createBitmap;
    }


    /**
     * Colours one tool tab purple and the rest black. 0 is filter, 1 is text, 2 is blur, 3 is
     * stickers, and 4 clears all. Any other value changes nothing.
     */
    public void highlightTab(int i) {
        if (i == 0) {
            this.filterIcon.setBackgroundResource(R.drawable.filterpur);
            this.addTextIcon.setBackgroundResource(R.drawable.textblack);
            this.blurIcon.setBackgroundResource(R.drawable.blurblack);
            this.emojiIcon.setBackgroundResource(R.drawable.stickersblack);
            this.filterLabel.setTextColor(getResources().getColor(R.color.purple));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.black));
            this.blurLabel.setTextColor(getResources().getColor(R.color.black));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (i == 1) {
            this.filterIcon.setBackgroundResource(R.drawable.filterblack);
            this.addTextIcon.setBackgroundResource(R.drawable.textpurple);
            this.blurIcon.setBackgroundResource(R.drawable.blurblack);
            this.emojiIcon.setBackgroundResource(R.drawable.stickersblack);
            this.filterLabel.setTextColor(getResources().getColor(R.color.black));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.purple));
            this.blurLabel.setTextColor(getResources().getColor(R.color.black));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (i == 2) {
            this.filterIcon.setBackgroundResource(R.drawable.filterblack);
            this.addTextIcon.setBackgroundResource(R.drawable.textblack);
            this.blurIcon.setBackgroundResource(R.drawable.blurpurple);
            this.emojiIcon.setBackgroundResource(R.drawable.stickersblack);
            this.filterLabel.setTextColor(getResources().getColor(R.color.black));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.black));
            this.blurLabel.setTextColor(getResources().getColor(R.color.purple));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (i == 3) {
            this.filterIcon.setBackgroundResource(R.drawable.filterblack);
            this.addTextIcon.setBackgroundResource(R.drawable.textblack);
            this.blurIcon.setBackgroundResource(R.drawable.blurblack);
            this.emojiIcon.setBackgroundResource(R.drawable.stickerspur);
            this.filterLabel.setTextColor(getResources().getColor(R.color.black));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.black));
            this.blurLabel.setTextColor(getResources().getColor(R.color.black));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.purple));
        } else if (i == 4) {
            this.filterIcon.setBackgroundResource(R.drawable.filterblack);
            this.addTextIcon.setBackgroundResource(R.drawable.textblack);
            this.blurIcon.setBackgroundResource(R.drawable.blurblack);
            this.emojiIcon.setBackgroundResource(R.drawable.stickersblack);
            this.filterLabel.setTextColor(getResources().getColor(R.color.black));
            this.addTextLabel.setTextColor(getResources().getColor(R.color.black));
            this.blurLabel.setTextColor(getResources().getColor(R.color.black));
            this.emojiLabel.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Fills tabViews on the first call only. Later calls return at once because the array is no
     * longer null.
     */
    public final void initTabs() {
            if (this.tabViews == null) {
                try {
                    View[] viewArr = new View[6];
                    this.tabViews = viewArr;
                    viewArr[0] = findViewById(R.id.iv_blur);
                    this.tabViews[1] = findViewById(R.id.iv_filter);
                    this.tabViews[2] = findViewById(R.id.iv_emoji);
                    this.tabViews[3] = findViewById(R.id.iv_addtext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    /**
     * The background shows the newly blurred mainBitmap. The new mainBitmap is decoded
     * again from imagePath, so successive calls do not stack blurs. A null decode makes blurBitmap
     * throw; this is logged, and mainBitmap keeps its old value.
     */
    public void applyBlur(int i) {
        try {
            // The view is made visible before decoding. If the decode or the blur throws, it stays
            // visible and shows its previous content.
            this.backgroundBlurImage.setVisibility(View.VISIBLE);
            String imagePath = this.imagePath;
            // The radius goes straight to blurBitmap. For example, i = 4 gives passes at distances
            // 4, 2 and 1.
            this.mainBitmap = blurBitmap(ActivityNavigator.decodeFile(imagePath, ActivityNavigator.calculateSampleSize(imagePath, ActivityNavigator.maxWidth)), i);
            this.backgroundBlurImage.setImageBitmap(this.mainBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the argument with the android.R.color.transparent resource id to hide the overlay.
     * Any other value is loaded by Glide as a resource and shown at 20 percent opacity.
     */
    public void setOverlay(int i) {
        if (i == android.R.color.transparent) {
            try {
                this.overlayImage.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.overlayImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(i).into(this.overlayImage);
                this.overlayImage.setAlpha(0.2f);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Two-step back: the first press hides an open tool flipper, and a press with the flipper gone
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.viewFlipper.getVisibility() == View.GONE) {
            finish();
        } else {
            this.viewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * AdManager.scheduleRetry runs on every resume. Any exception it throws is only logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AdManager.scheduleRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
