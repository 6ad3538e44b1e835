/*
 * Holds the lock screen's notification rows in one process-wide adapter, shared through
 * getInstance so the receiver, the lock fragment and the listener service all work on the same
 * list. Entries arrive through addItem or addItems, which skip or replace entries by notification
 * id. Each row is inflated in generateView and bound in fillValues, which tags the row's swipe
 * layout with its entity so the click and swipe handlers act on the current item. Swiping a row or
 * pressing the clear button cancels the system notification through NotificationService when it is
 * running, then drops the entry. The hosting screen must set the clear button before a swipe can
 * empty the list.
 */
package dragon.screen.lock.best.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import dragon.screen.lock.best.R;
import dragon.screen.lock.best.activity.LockHasPasscode;
import dragon.screen.lock.best.activity.LockHasPasscode_finger;
import dragon.screen.lock.best.activity.LockNoPasscode;
import dragon.screen.lock.best.entity.NotificationEntity;
import dragon.screen.lock.best.service.NotificationService;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseSwipeAdapter {
    /**
     * Static, so the Activity last passed to getInstance(Activity) stays referenced after that
     * screen is gone.
     */
    static Activity context;
    /**
     * Created only by getInstance(Activity); the public constructor builds separate adapters and
     * also overwrites the shared static Activity.
     */
    public static NotificationListAdapter instance = null;
    ArrayList<NotificationEntity> list = new ArrayList<>();
    Button clearButton;

    public NotificationListAdapter(Activity c) {
        context = c;
    }

    /**
     * Later calls return the existing instance, which then works with the Activity they give.
     */
    public static NotificationListAdapter getInstance(Activity context) {
        if (instance == null) {
            instance = new NotificationListAdapter(context);
        }
        NotificationListAdapter.context = context;
        return instance;
    }

    public Button getClearButton() {
        return clearButton;
    }

    public void setClearButton(Button clearButton) {
        this.clearButton = clearButton;
    }

    /**
     * Reuses the stored Activity, which stays null until getInstance(Activity) or the
     * constructor has run.
     */
    public static NotificationListAdapter getInstance() {
        return getInstance(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NotificationEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library looks up this view id in each row to find the row's SwipeLayout.
        return R.id.swipeLayout;
    }

    @Override
    public void openItem(int position) {
        super.openItem(position);
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Inflates through the static Activity, so getInstance or the constructor must have stored
        // one before the list asks for rows.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.notification_list_item, parent, false);
        SwipeLayout sl = rowView.findViewById(R.id.swipeLayout);
        // A second tap within one second opens the notification's app
        sl.setOnClickListener(new View.OnClickListener() {
            // Per-row flag that the first tap sets and the delayed runnable clears again.
            public boolean isClicked = false;

            @Override
            public void onClick(View view) {
                Log.d("tttt", "clicked");
                if (isClicked) {
                    PackageManager pg = context.getPackageManager();

                    // The row may have been reused, so the entity comes from its tag, set in fillValues.
                    NotificationEntity ne = (NotificationEntity) view.getTag();
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, and then the tap does nothing.
                    Intent intent = pg.getLaunchIntentForPackage(ne.getPkg());
                    if (intent != null) {
                        context.startActivity(intent);
                        // Only the three known lock activities react after the launch:
                        // LockNoPasscode unlocks directly, while both passcode variants show their
                        // code entry first.
                        if (context instanceof Activity) {
                            if (context instanceof LockNoPasscode) {
                                ((LockNoPasscode) context).unlock();
                            } else if (context instanceof LockHasPasscode) {
                                ((LockHasPasscode) context).showPasscodeScreen();
                            } else if (context instanceof LockHasPasscode_finger){
                                ((LockHasPasscode_finger) context).showPasscodeScreen();
                            }
                        }
                    }
                } else {
                    isClicked = true;
                    // The Handler binds to the looper of the thread that handles the click, the UI
                    // thread, so the reset runs there after 1000 ms.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);
                }

            }
        });
        sl.close();
        sl.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Closing at once makes a full swipe act as a dismissal instead of leaving hidden
                // content revealed.
                layout.close();
                // Every swiped item goes; the clear button hides with the last one. The row may
                // have been reused, so the item comes from its tag, set in fillValues.
                int shown = list.indexOf(layout.getTag());
                if (shown >= 0) {
                    clear(shown);
                    if (list.size() == 0) {
                        clearButton.setVisibility(View.GONE);
                    }

                }

            }
        });

        return rowView;
    }

    @Override
    public void fillValues(int i, final View view) {
        final NotificationEntity ne = getItem(i);
        ImageView iv = view.findViewById(R.id.iv_ic);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_text = view.findViewById(R.id.tv_text);

        if (ne.getIcon() != null) {
            iv.setImageBitmap(ne.getIcon());
        }

        tv_title.setText(ne.getTitle());
        tv_text.setText(ne.getText());
        tv_time.setText(ne.getDatetime());

        final SwipeLayout mSwipeLayout = view.findViewById(R.id.swipeLayout);
        // Rows can come back recycled while still swiped open, so each binding closes its layout
        // again before showing new content.
        mSwipeLayout.close(true);
        mSwipeLayout.setTag(ne);

    }

    public void addItem(NotificationEntity ne) {
        updateOrAddItem(ne);
        // With no Activity stored yet, the item is only kept in the list; the refresh and the
        // button update happen once a screen has attached the adapter.
        if (context != null) {
            notifyDataSetChanged();
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // Replaces an existing entry with the same id, then appends the new one
    private void updateOrAddItem(NotificationEntity ne) {
        // For example, stored ids [3, 7, 9] and a new entry with id 7 give [3, 9, 7], so an
        // updated notification moves to the end.
        int id = ne.getId();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getId() == id) {
                list.remove(i);
                break;
            }
        }
        list.add(ne);
    }

    public void clear(int i) {
        NotificationEntity ne = list.get(i);

        NotificationService srv = NotificationService.getInstance();
        if (srv != null) {
            // Before Lollipop the listener cancels by package, tag and id; from Lollipop on, the
            // notification key alone identifies it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                srv.cancelNotification(ne.getPkg(), ne.getTag(), ne.getId());
            else srv.cancelNotification(ne.getKey());
        }

        // The entry is removed even when the service is not running, in which case the row goes
        // but the system notification stays.
        list.remove(i);
        notifyDataSetChanged();
    }

    public void clear() {
        NotificationService srv = NotificationService.getInstance();
        // Cancels every notification the listener can clear, not only the ones shown in this list.
        if (srv != null) srv.cancelAllNotifications();

        list.clear();
        notifyDataSetChanged();
        if (clearButton != null) {
            // The button becomes INVISIBLE here and keeps its space, while removing the last row
            // by swipe sets it to GONE.
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empties only the adapter; unlike clear(), nothing is cancelled in the system.
     */
    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

    // Drops incoming entries whose id is already present before appending the rest
    public void addItems(ArrayList<NotificationEntity> list) {
        // The passed list itself is edited, and i-- after remove keeps the index on the element
        // that slid into the freed slot. Example: incoming ids [2, 5, 2] against stored [5] append
        // [2, 2], because incoming entries are not compared with each other.
        for (int i = 0; i < list.size(); ++i) {
            for (NotificationEntity ne : this.list) {
                if (list.get(i).getId() == ne.getId()) {
                    list.remove(i--);
                    break;
                }
            }
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
