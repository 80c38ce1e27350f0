/*
 * Handles a tap on a news notification: it drops the notification's id from the pending push ids
 * and the pid map held by PushIdManager, records the click, and opens CommonWebActivity in news
 * mode with the URL carried in the intent. Actions other than ACTION_NEW_NEWS_NOTIFICATION are
 * ignored.
 */
package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalia.ime.latin.activity.CommonWebActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.PushIdManager;
import unnamed.Analytics;

public class NewNewsNotificationReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger("NewNewsNotificationReceiver");
    public static final String ACTION_NEW_NEWS_NOTIFICATION = "com.rendalia.latin.ime.tap.NEWS_NOTIFICATION";
    public static final String INTENT_EXTRA_NEWS_URL = "intent_extra_news_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LOG.debug("NewNewsNotificationReceiver receiver action : " + action);
        if (action.equals(ACTION_NEW_NEWS_NOTIFICATION)) {
            // A missing note_id reads as 0, so it then matches only a stored id of 0.
            int id = intent.getIntExtra("note_id", 0);
            String name = intent.getStringExtra("note_name");
            int priority = intent.getIntExtra("note_priority", 0);
            String url = intent.getStringExtra(INTENT_EXTRA_NEWS_URL);

            List<Integer> ids = PushIdManager.getInstance().getIds();
            HashMap<Integer, Integer> pidMap = PushIdManager.getInstance().getPidMap();

            if (ids != null && ids.size() != 0) {
                Iterator<Integer> iterator = ids.iterator();
                // Removal goes through the iterator so the list can change while it is being
                // walked. Every entry equal to the id is removed, not just the first. For each
                // match, the pid map entry keyed by that id is also dropped.
                while (iterator.hasNext()) {
                    int value = iterator.next();
                    if (value == id) {
                        iterator.remove();

                        // An empty pid map is neither changed nor saved. A non-empty one is saved
                        // back after each removal.
                        if(pidMap.size() != 0){
                            pidMap.remove(value);

                            PushIdManager.getInstance().savePidMap(pidMap);
                        }
                        LOG.debug("PushMgr : "+"移除 " + id + " ids.size() " + ids.size());
                    }
                }
            }

            Analytics.reporter.reportNewsNotificationClick();
            Intent newsIntent = new Intent(context, CommonWebActivity.class);
            // NEW_TASK is needed because the receiver's context is not an activity.
            newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newsIntent.putExtra("web_type", CommonWebActivity.TYPE_NEWS);
            newsIntent.putExtra("news_url", url);
            context.startActivity(newsIntent);
        }
    }
}
