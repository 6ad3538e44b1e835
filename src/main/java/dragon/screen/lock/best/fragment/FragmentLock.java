package dragon.screen.lock.best.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dragon.screen.lock.best.R;

/**
 * Inflates the lock layout. The notification ListView is looked up here but no adapter is attached
 * in this class.
 */
public class FragmentLock extends Fragment {

	public static FragmentLock newInstance() {
		FragmentLock f = new FragmentLock();
		
		return f;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_lock, container, false);
		ListView view = (ListView) v.findViewById(R.id.lv_noti);
		Log.d("tttt", "fragment");
		return v;
	}

	@Override
	public void onStop() {
		// This override only defers to the superclass and adds nothing of its own.
		super.onStop();
	}
}
