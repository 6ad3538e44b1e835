/*
 * Lets the user choose the lock screen background and saves the choice in the default shared
 * preferences. onCreate inflates the layout and wraps it in ViewHolderGetBackground, which binds
 * the views, fills two parallel lists of 17 drawables and wires the click handlers. A built-in
 * pick stores background_resource_id with background_resource_boolean true. An outside image,
 * returned to onActivityResult under request code 12457, is stored as background_uri with the flag
 * false. Both paths also put a blurred bitmap of the image into MyApplication.blur.
 */
package dragon.screen.lock.best.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dragon.screen.lock.best.R;
import dragon.screen.lock.best.adapter.AdapterGalery;
import dragon.screen.lock.best.entity.BackEntity;
import dragon.screen.lock.best.util.Blur;
import dragon.screen.lock.best.util.MyApplication;
import dragon.screen.lock.best.util.RealPathUtil;
import dragon.screen.lock.best.util.Utils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PaddyGetBackgroundActivity extends Activity {
	private static final int RESULT_LOAD_IMAGE = 0;
	private ViewGroup mViewGroup;
	private ViewHolderGetBackground mViewHolderGetBackground;
	/**
	 * Full-size drawables; entry i matches thumbnail i in mySListBackEntities, and gallery
	 * positions index this list.
	 */
	private ArrayList<BackEntity> myListBackEntities = new ArrayList<>();
	/**
	 * Thumbnails shown in the gallery; they must keep the same order and length as
	 * myListBackEntities, or a tap would save the wrong background.
	 */
	private ArrayList<BackEntity> mySListBackEntities = new ArrayList<>();
	private SharedPreferences.Editor mEditor;
	private SharedPreferences sharedpreference;
	/**
	 * Resource id last read by loadImage; 0 means none was saved.
	 */
	private int background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedpreference = PreferenceManager
				.getDefaultSharedPreferences(PaddyGetBackgroundActivity.this);
		mEditor = sharedpreference.edit();
		// A new activity instance starts with mViewGroup null, so the layout is inflated here and
		// the holder is kept in its tag.
		if (mViewGroup == null) {
			mViewGroup = (ViewGroup) LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.paddy_activity_choice_background, null);
			mViewHolderGetBackground = new ViewHolderGetBackground(mViewGroup);
			mViewGroup.setTag(mViewHolderGetBackground);
		} else {
			mViewHolderGetBackground = (ViewHolderGetBackground) mViewGroup.getTag();
		}
		setContentView(mViewGroup);
		// Runs after the holder constructor has bound the views and filled both lists, which the
		// listeners and adapter use.
		mViewHolderGetBackground.setListener();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries data is handled; a cancel leaves the stored
		// background untouched.
		if (requestCode == 12457 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String picturePath = "";
			try {
				// Below KitKat only the older lookup is tried; if it throws, the path stays empty.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					picturePath = RealPathUtil.getRealPathFromURI_API11to18(this,
							selectedImage);
				}

			} catch (Exception e) {

			}
			// On KitKat and later the newer lookup runs first, and if it throws, the older lookup
			// is tried as a fallback.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					picturePath = RealPathUtil.getRealPathFromURI_API19(this,
							data.getData());
				}
			} catch (Exception e) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						picturePath = RealPathUtil.getRealPathFromURI_API11to18(this,
								data.getData());
					}
				} catch (Exception e1) {

				}
			}
			// The boolean set to false tells readers to use "background_uri" in place of the
			// stored resource id; when every lookup failed the path is empty and the old
			// background stays.
			if (!picturePath.equals("")) {
				mEditor.putBoolean("background_resource_boolean", false);
				mEditor.putString("background_uri", picturePath);
				mEditor.commit();
			}
			// finish only schedules the close, so the blur below still runs in this call.
			finish();
			// the path may not resolve to a readable image
			Drawable drawable = Drawable.createFromPath(picturePath);
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// Radius 25, the same value the built-in pick uses, so both paths give the same
				// blur.
				MyApplication.blur = Blur.fastblur(this, bitmap,
						25);
			}
		}
	}

	class ViewHolderGetBackground {
		private ImageView kenburnsview_background_choice;
		private RelativeLayout layout_action_bottom_choice_background;
		private Gallery galery_picture_background;
		private TextView text_choice_from_other;
		private ImageView image_apply_choice_background;

		public ViewHolderGetBackground(ViewGroup mViewGroup) {
			bindView(mViewGroup);
		}

		private void bindView(ViewGroup mViewGroup) {
			kenburnsview_background_choice = mViewGroup
					.findViewById(R.id.kenburnsview_background_choice);
			layout_action_bottom_choice_background = mViewGroup
					.findViewById(R.id.layout_action_bottom_choice_background);
			galery_picture_background = mViewGroup
					.findViewById(R.id.galery_picture_background);
			text_choice_from_other = mViewGroup
					.findViewById(R.id.text_choice_from_other);
			image_apply_choice_background = mViewGroup
					.findViewById(R.id.image_apply_choice_background);
			// Called once per holder; calling it again would append duplicates and break the index
			// match between the lists.
			getData();

		}

		private void getData() {
			myListBackEntities.add(new BackEntity(R.drawable.b1));
			myListBackEntities.add(new BackEntity(R.drawable.b2));
			myListBackEntities.add(new BackEntity(R.drawable.b3));
			myListBackEntities.add(new BackEntity(R.drawable.b4));
			myListBackEntities.add(new BackEntity(R.drawable.b5));
			myListBackEntities.add(new BackEntity(R.drawable.b6));
			myListBackEntities.add(new BackEntity(R.drawable.b7));
			myListBackEntities.add(new BackEntity(R.drawable.b8));
			myListBackEntities.add(new BackEntity(R.drawable.b9));
			myListBackEntities.add(new BackEntity(R.drawable.b10));
			myListBackEntities.add(new BackEntity(R.drawable.b11));
			myListBackEntities.add(new BackEntity(R.drawable.b12));
			myListBackEntities.add(new BackEntity(R.drawable.b13));
			myListBackEntities.add(new BackEntity(R.drawable.b14));
			myListBackEntities.add(new BackEntity(R.drawable.b15));
			myListBackEntities.add(new BackEntity(R.drawable.b16));
			myListBackEntities.add(new BackEntity(R.drawable.b17));

			mySListBackEntities.add(new BackEntity(R.drawable.b1s));
			mySListBackEntities.add(new BackEntity(R.drawable.b2s));
			mySListBackEntities.add(new BackEntity(R.drawable.b3s));
			mySListBackEntities.add(new BackEntity(R.drawable.b4s));
			mySListBackEntities.add(new BackEntity(R.drawable.b5s));
			mySListBackEntities.add(new BackEntity(R.drawable.b6s));
			mySListBackEntities.add(new BackEntity(R.drawable.b7s));
			mySListBackEntities.add(new BackEntity(R.drawable.b8s));
			mySListBackEntities.add(new BackEntity(R.drawable.b9s));
			mySListBackEntities.add(new BackEntity(R.drawable.b10s));
			mySListBackEntities.add(new BackEntity(R.drawable.b11s));
			mySListBackEntities.add(new BackEntity(R.drawable.b12s));
			mySListBackEntities.add(new BackEntity(R.drawable.b13s));
			mySListBackEntities.add(new BackEntity(R.drawable.b14s));
			mySListBackEntities.add(new BackEntity(R.drawable.b15s));
			mySListBackEntities.add(new BackEntity(R.drawable.b16s));
			mySListBackEntities.add(new BackEntity(R.drawable.b17s));

		}

		private void setListener() {
			// The gallery shows thumbnails, while the handlers below map the same position into
			// the full-size list.
			galery_picture_background
					.setAdapter(new AdapterGalery(
							PaddyGetBackgroundActivity.this, 0,
							mySListBackEntities));
			// Shows the saved background as the preview before any tap.
			loadImage();
			galery_picture_background.setSpacing(10);
			image_apply_choice_background
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Example: the third thumbnail selected gives position 2, which saves
							// and blurs R.drawable.b3.
							int position = galery_picture_background
									.getSelectedItemPosition();
							BackEntity mBackEntitySelected = myListBackEntities
									.get(position);
							mEditor.putInt("background_resource_id",
									mBackEntitySelected.getResources());
							mEditor.putBoolean("background_resource_boolean",
									true);
							// commit writes synchronously, so the new id is stored before the
							// change broadcast goes out.
							mEditor.commit();
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
									mBackEntitySelected.getResources());
							MyApplication.blur = Blur.fastblur(
									PaddyGetBackgroundActivity.this, bitmap, 25);
							finish();
							sendBroadcast(new Intent("com.gppady.launcher.change"));
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);
						}
					});
			text_choice_from_other.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.getBackgroundEx(PaddyGetBackgroundActivity.this);
				}
			});
			// A tap only changes the preview; nothing is saved until the apply button is pressed.
			galery_picture_background
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							BackEntity mBackEntitySelected = myListBackEntities
									.get(position);
							kenburnsview_background_choice
									.setImageResource(mBackEntitySelected.getResources());
						}
					});

		}

		private void loadImage() {
			sharedpreference = PreferenceManager
					.getDefaultSharedPreferences(PaddyGetBackgroundActivity.this);
			background = sharedpreference.getInt("background_resource_id", 0);
			// getInt returns 0 when no id was saved, so b2 is previewed. The flag is not read, so
			// after an outside pick the preview still shows the last stored resource id or b2.
			if (background == 0) {
				kenburnsview_background_choice.setImageResource(R.drawable.b2);
			} else {
				kenburnsview_background_choice.setImageResource(background);
			}

		}
	}

}
