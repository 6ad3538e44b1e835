/*
 * Builds the lock screen fragment around the shared NotificationListAdapter. Binding the adapter
 * re-points its static Activity to this fragment's host, and handing it the clear button lets
 * additions and swipes show or hide that button. The button starts visible only when entries are
 * already waiting, such as those queued by the receiver before the screen existed.
 */
package dragon.screen.lock.best.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import dragon.screen.lock.best.R;
import dragon.screen.lock.best.adapter.NotificationListAdapter;

/**
 * Inflates the lock layout and shows the shared notification list in it, with a button that
 * clears them all.
 */
public class FragmentLock extends Fragment {

	public static FragmentLock newInstance() {
		return new FragmentLock();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_lock, container, false);
		ListView listView = v.findViewById(R.id.lv_noti);
		final NotificationListAdapter adapter = NotificationListAdapter.getInstance(getActivity());
		listView.setAdapter(adapter);
		Button clearButton = v.findViewById(R.id.btn_clear);
		// Example: two queued notifications give VISIBLE, and an empty list gives GONE.
		clearButton.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		adapter.setClearButton(clearButton);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adapter.clear();
			}
		});
		Log.d("tttt", "fragment");
		return v;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
