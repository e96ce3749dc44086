/*
 * Builds a trim screen for one music track entirely in code: a half-transparent black overlay,
 * then a card at the bottom with a close button, a done button, a title, the shortened track name
 * and a range seek bar in milliseconds. The track's path and name come from the "link_music" and
 * "name_music" extras, and the screen closes at once if either is missing. The close, done, range
 * and prepared callbacks are each given this activity, which exposes the player, trimStart and the
 * layouts as public fields. A MediaPlayer is prepared in onCreate and stopped and released in
 * onDestroy.
 */
package vid.vido.android.MagicEffect;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.ads.BaseActivity;
import app.magic.ui.EditorState;
import app.magic.ui.TrimCancelClick;
import app.magic.ui.TrimConfirmClick;
import app.magic.ui.TrimPreparedListener;
import app.magic.ui.TrimRangeListener;
import app.magic.ui.util.FileUtils;

import com.bumptech.glide.Glide;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import vid.vido.android.MainActivity;
import vid.vido.android.R;

public class magicTrimMusicActicity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window styling runs before super.onCreate, and any exception is only logged, so the
		// screen is still built when the status bar cannot be styled.
		try{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.setStatusBarColor(Color.parseColor("#ffffff"));
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_activity_menu);

		musicLink = getIntent().getStringExtra("link_music");
		musicName = getIntent().getStringExtra("name_music");
		// The early return skips all view building, so player stays null and onDestroy does
		// nothing to it.
		if(musicLink == null||musicName == null) {
			Toast.makeText(this,"Can't select this music",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The size is stored in static fields, so it is shared by every instance. The buttons and
		// labels below size themselves from MainActivity.screenWidth and screenHeight instead.
		Display display = getWindowManager().getDefaultDisplay();
		magicTrimMusicActicity.screenWidth = display.getWidth();
		magicTrimMusicActicity.screenHeight = display.getHeight();
		rootLayout = findViewById(R.id.layout_root);

		// The overlay is added before the card, so it is drawn beneath it and dims the rest of the
		// screen.
		FrameLayout layoutAlpha = FileUtils.createCenteredFrame(this, 0, 0, screenWidth, screenHeight);
		rootLayout.addView(layoutAlpha);
		layoutAlpha.setBackgroundColor(Color.BLACK);
		layoutAlpha.setAlpha(0.5f);



		CardView cardView = new CardView(this,null);
		// The card takes 30% of the screen height and sits at the bottom. Its corner radius is 5%
		// of the width, so a 1080 px wide screen gives 54 px.
		FrameLayout.LayoutParams cardparams = new FrameLayout.LayoutParams(screenWidth , (int)(screenHeight * 0.3));
		cardparams.setMargins(0,5,0,0);
		cardparams.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
		cardView.setLayoutParams(cardparams);
		rootLayout.addView(cardView);
		int curve = (int) (screenWidth * 0.05)	;
		cardView.setRadius(curve);


		// The panel fills the card. The top bar uses its top 10% of screen height, and the range
		// container starts at that same 10% offset and is 15% of the screen height tall.
		panelLayout = FileUtils.createFrame(this,0,0,screenWidth,(int)(screenHeight*0.3));
		panelLayout.setBackgroundColor(Color.BLACK);
		cardView.addView(panelLayout);

		topBar = FileUtils.createFrame(this,0,0,screenWidth,(int)(screenHeight*(double)0.1));
		panelLayout.addView(topBar);

		closeButton = new ImageView(this);
		// Both buttons are squares 4% of the screen height on a side, so a 2000 px tall screen
		// gives 80 px.
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams((int) (MainActivity.screenHeight * 0.04), (int) (MainActivity.screenHeight * 0.04));
		closeParams.leftMargin = (int)(screenWidth*0.03);
		closeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		closeButton.setLayoutParams(closeParams);
		topBar.addView(closeButton);
		Glide.with(this).load(R.drawable.ic_close2).into(closeButton);

		closeButton.setOnClickListener(new TrimCancelClick(this));

		doneButton = new ImageView(this);
		FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams((int) (MainActivity.screenHeight * 0.04), (int) (MainActivity.screenHeight * 0.04));
		doneParams.rightMargin = (int)(screenWidth*0.03);
		doneParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		doneButton.setLayoutParams(doneParams);
		topBar.addView(doneButton);
		doneButton.setOnClickListener(new TrimConfirmClick(this));
		Glide.with(this).load(R.drawable.donebtn).into(doneButton);

		TextView title = new TextView(this);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		// Style 1 is Typeface.BOLD.
		title.setTypeface(title.getTypeface(),1);
		title.setTextColor(Color.parseColor("#ffffff"));
		topBar.addView(title);
		title.setText("Trim");

		nameContainer = FileUtils.createCenteredFrame(this,0,0,screenWidth,(int)(screenHeight * 0.05));
		panelLayout.addView(nameContainer);

		TextView music = new TextView(this);
		FrameLayout.LayoutParams musicParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		musicParam.gravity = Gravity.CENTER;
		music.setLayoutParams(musicParam);
		music.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		music.setTextColor(Color.parseColor("#ffffff"));
		nameContainer.addView(music);
		music.setGravity(Gravity.CENTER);

		String musicdisplay = musicName;
		// Names longer than 30 characters keep their first 29 and gain "..". A 40-character name
		// is shown as 31 characters.
		if (musicdisplay.length() > 30) {
			musicdisplay = musicdisplay.substring(0, 29) + "..";
		}
		music.setText(musicdisplay);

		rangeContainer = FileUtils.createFrame(this,0,(int)(screenHeight * (double)0.1),screenWidth,(int)(screenHeight * (double)0.15 ));
		panelLayout.addView(rangeContainer);

		String musicLoc = musicLink;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(musicLoc);
		// METADATA_KEY_DURATION is in milliseconds, so every range value below is in milliseconds
		// too.
		int musicDuration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		try {
			mmr.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Center the default trim window within the track
		int startTime = (musicDuration - EditorState.trimDurationMs) / 2 - 1;
		// For example, with a 60000 ms track and a trimDurationMs of 15000, start is 45000 / 2 - 1
		// = 22499 and end is 37499. A track shorter than the trim length is clamped to a start of
		// 0, so the end becomes trimDurationMs.
		if (startTime < 0)
			startTime = 0;
		int endTime = startTime + EditorState.trimDurationMs;
		CrystalRangeSeekbar rangeBar = new CrystalRangeSeekbar(this);
		FrameLayout.LayoutParams rangeParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		rangeParams.gravity = Gravity.CENTER;
		rangeBar.setLayoutParams(rangeParams);

		// The bar spans 0 to the track's duration, and its thumbs begin at the centred window.
		// setFixGap holds the thumbs trimDurationMs apart, and apply() commits these settings to
		// the widget.
		rangeBar.setMinValue(0);
		rangeBar.setMinValue(0);
		rangeBar.setMaxValue(musicDuration);
		rangeBar.setMaxValue(musicDuration);
		rangeBar.setMinStartValue(startTime);
		rangeBar.setMinStartValue(startTime);
		rangeBar.setMaxStartValue(endTime);
		rangeBar.setMaxStartValue(endTime);
		rangeBar.setBarColor(Color.parseColor("#5d5d5d"));
		rangeBar.setBarHighlightColor(Color.parseColor("#183173"));
		rangeBar.setLeftThumbColor(Color.parseColor("#183173"));
		rangeBar.setRightThumbColor(Color.parseColor("#183173"));
		rangeBar.setLeftThumbHighlightColor(Color.parseColor("#027EEF"));
		rangeBar.setRightThumbHighlightColor(Color.parseColor("#027EEF"));
		rangeBar.setDataType(CrystalRangeSeekbar.DataType.INTEGER);
		rangeBar.setFixGap(EditorState.trimDurationMs);
		rangeBar.apply();

		rangeContainer.addView(rangeBar);

		TextView left = new TextView(this);
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leftParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
		leftParams.leftMargin = (int)(MainActivity.screenWidth*0.04);
		leftParams.topMargin = (int)(MainActivity.screenHeight*0.03);
		left.setLayoutParams(leftParams);
		left.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		left.setTypeface(left.getTypeface(),1);
		left.setTextColor(Color.parseColor("#ffffff"));
		rangeContainer.addView(left);
		// The labels first show the raw millisecond values of the thumbs. Both labels are passed
		// to TrimRangeListener along with the activity.
		left.setText(startTime + "");

		TextView right = new TextView(this);
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		rightParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		rightParams.rightMargin = (int)(MainActivity.screenWidth*0.04);
		rightParams.topMargin = (int)(MainActivity.screenHeight*0.03);
		right.setLayoutParams(rightParams);
		right.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		right.setTypeface(right.getTypeface(),1);
		right.setTextColor(Color.parseColor("#ffffff"));
		rangeContainer.addView(right);
		right.setText(endTime + "");

		rangeBar.setOnRangeSeekbarChangeListener(new TrimRangeListener(this,left,right));

		String musicLocation = musicLink;
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mediaMetadataRetriever.setDataSource(musicLocation);
		// The duration is read a second time, and trimStart uses the same formula and clamp as
		// startTime, so it equals the left thumb's starting value.
		int musicDuration1 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		try {
			mediaMetadataRetriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		trimStart = (musicDuration1 - EditorState.trimDurationMs) / 2 - 1;
		if (trimStart < 0)
			trimStart = 0;


		// This local variable hides the field of the same name but reads the same extra.
		String musicLink = getIntent().getStringExtra("link_music");
		player =new MediaPlayer();
		// On failure the user is told; the range can still be chosen and trimmed.
		try{

			// prepare() runs synchronously on this thread. The prepared listener is attached only
			// after it returns.
			player.setDataSource(musicLink);
			player.prepare();
			player.setOnPreparedListener(new TrimPreparedListener(this));
		}catch(Exception e){
			Toast.makeText(this,"Can't play this music",Toast.LENGTH_SHORT).show();
		}

		}

	@Override
	public void onDestroy() {
		// The null check covers the early-finish path. If setDataSource or prepare failed, stop()
		// may throw; that exception is swallowed, so release() still runs.
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {

			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Converts milliseconds to "m:ss", with "h:" in front only when there is at least one hour.
	 * Minutes are not padded: 3725000 gives 1 hour, the remaining 125000 gives 2 minutes and 5
	 * seconds, so the result is "1:2:05". 59000 gives "0:59".
	 */
	public static String formatDuration(long duration) {
		final int hours = (int) (duration / 3600000);
		duration = duration % 3600000;
		final int minutes = (int) (duration / 60000);
		final int seconds = (int) ((duration % 60000) / 1000);

		String h = "";
		if (hours > 0) {
			h = String.valueOf(hours) + ":";
		}
		String minuteString = "";
		minuteString += minutes;
		minuteString += ":";
		String secondString = String.valueOf(seconds);
		String head = "";
		if (seconds < 10)
			head = "0";
		secondString = head + secondString;

		String durationString = h + minuteString + secondString;
		return durationString;
	}

	/**
	 * Created in onCreate, then released and set to null in onDestroy.
	 */
	public MediaPlayer player;
	public FrameLayout rootLayout;
	public FrameLayout panelLayout;
	public FrameLayout topBar;
	public ImageView closeButton;
	public ImageView doneButton;
	public static int screenWidth;
	public static int screenHeight;
	public String musicLink;
	public int selectedPosition = 0;
	public FrameLayout nameContainer;
	public FrameLayout rangeContainer;

	public String musicName;
	/**
	 * The start of the initial trim window in milliseconds, set once in onCreate.
	 */
	public int trimStart;
}
