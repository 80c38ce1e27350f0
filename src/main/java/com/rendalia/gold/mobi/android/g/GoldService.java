/*
 * Handles gold requests off the main thread as an IntentService. Callers pass an action and a
 * string payload through startGoldService, and onHandleIntent dispatches on the action. For an
 * update, the payload is parsed as JSON into a GoldUpdateRequest whose type and amount go to
 * GoldPrefs.addGold. The init action passes its payload to handleInit.
 */
package com.rendalia.gold.mobi.android.g;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import unnamed.GoldPrefs;
import unnamed.GoldUpdateRequest;
import unnamed.GsonProvider;

public class GoldService extends IntentService {

    private static final String INTENT_EXTRA_DATA_KEY = "gold_intent_extra_data_key";

    public static final String ACTION_INIT = "gold_action_init";
    public static final String ACTION_UPDATE_GOLD = "gold_action_update_gold";

    public GoldService() {
        super("goldService");
    }

    /**
     * Returns silently on a null context or action, while a null data string is still sent. Any
     * exception from startService is caught and printed, so the caller gets no sign of failure.
     */
    public static void startGoldService(Context context, String action, String data) {

        if (context == null || action == null) {
            return;
        }

        try {
            Intent intent = new Intent(context, GoldService.class);
            intent.setAction(action);
            intent.putExtra(INTENT_EXTRA_DATA_KEY, data);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents without an action are dropped.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        String data = intent.getStringExtra(INTENT_EXTRA_DATA_KEY);
        if (ACTION_INIT.equals(action)) {
            handleInit(data);
        } else if (ACTION_UPDATE_GOLD.equals(action)) {
            Gson gson = GsonProvider.getGson();
            // A null or malformed payload ends up in the catch: Gson returns null for null input,
            // and then getType throws. In that case no gold is added.
            try {
                GoldUpdateRequest updateRequest = gson.fromJson(data, GoldUpdateRequest.class);
                GoldPrefs.addGold(getApplicationContext(), updateRequest.getType(), updateRequest.getAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleInit(String data) {

    }
}
