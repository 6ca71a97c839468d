/*
 * Hosts the video cache fragment and controls its edit mode from the navigation bar. The right
 * button toggles editMode and posts the new value on the event bus, and back leaves edit mode
 * before closing the screen. Incoming events either reset the mode without posting anything or
 * enable and disable the right button. The activity registers with the bus in onCreate and
 * unregisters in onDestroy.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.widget.NavigationBar;

public class VideoCacheActivity extends NavigationActivity {

    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.common_simple_fragmentactivity);
        Fragment f = Fragment.instantiate(this, MyVideoCacheFragment.class.getName(), null);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, f, f.getClass().getSimpleName()).commit();

    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.video_cache_label);
        navigationBar.setRightText(R.string.more_item_edit);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is flipped before setEditMode so that back and the event handler see
                // the current mode.
                editMode = !editMode;
                setEditMode(editMode);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            editMode = false;
            setEditMode(editMode);
        } else {
            super.onBackPressed();
        }
    }

    private void setEditMode(boolean editMode) {
        // The label shows the action the next tap performs: cancel while editing, edit otherwise.
        navigationBar.setRightText(editMode ? R.string.cancel : R.string.more_item_edit);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Listeners read the current mode under the key "isRecording".
        params.put("isRecording", editMode);

        EventBus.getDefault().post(new EventMsg(EventMsg.EDIT_MY_VIDEO_MSG, params));
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            //auto finish edit mode
            if (eventMsg.getType() == EventMsg.EXIT_EDIT_MY_VIDEO_MSG) {
                // Only the flag and label are reset; no EDIT_MY_VIDEO_MSG is posted, since the
                // sender has already left edit mode.
                editMode = false;
                navigationBar.setRightText(R.string.more_item_edit);
            } else if (eventMsg.getType() == EventMsg.EDIT_MY_VIDEO_ENABLE_MSG) {
                // The Boolean payload enables the right button when true and disables it when
                // false.
                boolean isEmpty = (Boolean) eventMsg.getMessage();
                navigationBar.setRightButtonEnable(isEmpty);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so a destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }
}
