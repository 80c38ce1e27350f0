/*
 * Handles a tap on the search notification. For every broadcast it adds a "message" source to
 * SkinManager and reports a click. Only for the SEARCH_NOTIFICATION action does it then set
 * search_update, remove the note id from the pending push ids and pid map, and open
 * YhSearchActivity in a new task.
 */
package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalia.ime.latin.activity.YhSearchActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FeatureFlags;
import unnamed.SkinManager;
import unnamed.PushIdManager;
import unnamed.Analytics;

public class SearchNotificationReceiver extends BroadcastReceiver{


    private static final Logger LOG = LoggerFactory.getLogger("SearchNotificationReceiver");
    private final String messageType = "message";

    @Override
    public void onReceive(Context context, Intent intent) {

        // This runs before the action check, so the add and the click report happen for any action
        // this receiver gets.
        SkinManager.getInstance().messageSources.add(messageType);
        String action  = intent.getAction();
        Analytics.reporter.reportSearchNotificationClick();
        if(action.equals("com.rendalia.latin.ime.tap.SEARCH_NOTIFICATION")){
            FeatureFlags.putBoolean("search_update",true);
            // A missing note_id reads as 0, and name and priority default to null and 0.
            int id = intent.getIntExtra("note_id",0);
            String name = intent.getStringExtra("note_name");
            int priority = intent.getIntExtra("note_priority",0);

            List<Integer> ids = PushIdManager.getInstance().getIds();
            HashMap<Integer,Integer> pidMap = PushIdManager.getInstance().getPidMap();

            if(ids != null && ids.size() != 0){
                Iterator<Integer> iterator = ids.iterator();
                // Every entry equal to id is removed through the iterator. The pid map is changed
                // and saved only when it is non-empty.
                while (iterator.hasNext()){
                    int value = iterator.next();
                    if(value ==id ){
                        iterator.remove();

                        if(pidMap.size() != 0){
                            pidMap.remove(value);

                            PushIdManager.getInstance().savePidMap(pidMap);
                        }
                        LOG.debug("PushMgr: 移除 "+id+" ids.size() "+ids.size());
                    }
                }
            }

            Intent searchIntent = new Intent(context, YhSearchActivity.class);
            // NEW_TASK is needed because the receiver's context is not an activity.
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(searchIntent);
        }
    }
}
