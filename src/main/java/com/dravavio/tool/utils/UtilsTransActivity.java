package com.dravavio.tool.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A transparent activity whose work is done by a TransActivityDelegate handed to start; unlike the
 * utilcodex one, the delegate also gets onNewIntent.
 */
public class UtilsTransActivity extends Activity {

    private static final String EXTRA_DELEGATE_ID = "UtilsTransActivity.DelegateId";
    private static final Map<String, TransActivityDelegate> DELEGATES = new ConcurrentHashMap<>();

    private String delegateId;
    private TransActivityDelegate delegate;

    /**
     * Starts cls from the application context in a new task with the delegate.
     */
    protected static void start(TransActivityDelegate delegate, Class<? extends UtilsTransActivity> cls) {
        String id = UUID.randomUUID().toString();
        DELEGATES.put(id, delegate);
        Intent intent = new Intent(Utils.getApp(), cls);
        intent.putExtra(EXTRA_DELEGATE_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegateId = getIntent().getStringExtra(EXTRA_DELEGATE_ID);
        delegate = delegateId == null ? null : DELEGATES.get(delegateId);
        if (delegate == null) {
            finish();
            return;
        }
        delegate.onCreated(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new start with its own delegate takes over the running instance, as a fresh start
        // would; an intent without one goes to the current delegate.
        String newDelegateId = intent.getStringExtra(EXTRA_DELEGATE_ID);
        if (newDelegateId != null && DELEGATES.containsKey(newDelegateId)) {
            if (delegateId != null) {
                DELEGATES.remove(delegateId);
            }
            delegateId = newDelegateId;
            delegate = DELEGATES.get(newDelegateId);
            delegate.onCreated(this, null);
        } else if (delegate != null) {
            delegate.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPaused(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept while the activity is only being recreated, so the new instance finds it again.
        if (delegateId != null && isFinishing()) {
            DELEGATES.remove(delegateId);
        }
    }

    public abstract static class TransActivityDelegate {

        public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
        }

        public void onNewIntent(UtilsTransActivity activity, Intent intent) {
        }

        public void onResumed(UtilsTransActivity activity) {
        }

        public void onPaused(UtilsTransActivity activity) {
        }
    }
}
