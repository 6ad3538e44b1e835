/*
 * Supplies a Gallery with one image view per background entry, showing the entry's drawable
 * resource stretched to fill a 200-pixel-wide, full-height cell.
 */
package dragon.screen.lock.best.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import dragon.screen.lock.best.entity.BackEntity;

import java.util.ArrayList;

public class AdapterGalery extends ArrayAdapter<BackEntity> {

	private Context mContext;
	private ArrayList<BackEntity> myListBackground = new ArrayList<BackEntity>();

	public AdapterGalery(Context context, int textViewResourceId, ArrayList<BackEntity> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;

		// Keeps a reference to the caller's list, so the count and items reflect any later changes
		// made to that same list.
		myListBackground = objects;
	}

	@Override
	public int getCount() {

		return myListBackground.size();
	}

	@Override
	public BackEntity getItem(int position) {
		return myListBackground.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is built for every position and convertView is never reused, so each call
		// allocates one ImageView.
		ImageView mImgView = new ImageView(mContext);

		BackEntity mBackground = getItem(position);

		mImgView.setImageResource(mBackground.getResources());

		mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImgView.setLayoutParams(new Gallery.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));

		return mImgView;

	}
}
