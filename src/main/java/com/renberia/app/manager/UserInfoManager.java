/*
 * Holds one process-wide user-state object that caches whether the account is VIP and runs
 * story-history requests. The VIP state comes from MobileAPI.queryVipState through QiWuService.
 * After an error, each VIP query posts a retry to BackgroundWorkThread one second later and keeps
 * doing so until a call succeeds. init starts the first refresh, and isVIP reads false until that
 * refresh succeeds. History queries add their request ids to requestId so that cancel can hand
 * each one to QiWuService.
 */
package com.renberia.app.manager;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.module.story.StoryUtils;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;

import androidx.core.util.Consumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoManager {
    private static final String TAG = "UserInfoManager";

    /**
     * Caches the result of the last successful VIP query; a returned count above zero means true.
     */
    private boolean isVIP;
    /**
     * A CopyOnWriteArrayList lets cancel iterate while callbacks on other threads change the list.
     */
    public List<String> requestId = new CopyOnWriteArrayList<>();

    /**
     * The holder class is loaded on the first call here, so the instance is created lazily, and
     * JVM class initialisation makes that creation happen once.
     */
    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.instance;
    }

    public void cancel() {
        for (int i = 0; i < requestId.size(); i++) {
            QiWuService.getInstance().cancel(requestId.get(i));
        }
    }

    public void init() {
        refreshVIP();
    }

    public boolean isVIP() {
        return isVIP;
    }

    /**
     * Updates the cached flag and also hands it to consumer. consumer runs only after a success,
     * so each error delays it by one retry of one second. For example, a result of 2 sets isVIP to
     * true and passes true.
     */
    public void refreshVIP(Consumer<Boolean> consumer) {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).queryVipState(new APICallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                isVIP = Integer.valueOf(integer) > 0;
                LogUtils.i(TAG, "integer:" + integer + "  isVIP:" + isVIP);
                consumer.accept(isVIP);
            }

            @Override
            public void onError(ErrorInfo error) {
                // Retry after one second
                BackgroundWorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshVIP(consumer);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Passes the raw count to consumer without touching the cached isVIP flag, with the same
     * one-second retry on error.
     */
    public void queryVIP(Consumer<Integer> consumer) {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).queryVipState(new APICallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                consumer.accept(integer);
            }

            @Override
            public void onError(ErrorInfo error) {
                BackgroundWorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        queryVIP(consumer);
                    }
                }, 1000);
            }
        });
    }

    public void refreshVIP() {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).queryVipState(new APICallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                isVIP = Integer.valueOf(integer) > 0;
                LogUtils.i(TAG, "integer:" + integer + "  isVIP:" + isVIP);
            }

            @Override
            public void onError(ErrorInfo error) {
                BackgroundWorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshVIP();
                    }
                }, 1000);
            }
        });
    }

    public void requestNewHistory(APICallback<StoryList> apiCallback) {
        // Fetches the first page of history at offset 0, using StoryUtils.getPageSize() as the
        // size, and adds the returned id after the call returns. On error, only a toast with the
        // error text is shown, and apiCallback receives nothing.
        String id = QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryHistoryStory(StoryUtils.getPageSize(), 0, new APICallback<StoryList>() {
            @Override
            public void onSuccess(StoryList storyList) {
                LogUtils.i(TAG, "storyList:" + storyList);
                apiCallback.onSuccess(storyList);
                requestId.remove("");
            }

            @Override
            public void onError(ErrorInfo error) {
                ToastUtils.show(error.getInfo());
                requestId.remove("");
            }
        });
        this.requestId.add(id);
    }

    private UserInfoManager() {

    }

    public static final class UserInfoManagerHolder {
        private static final UserInfoManager instance = new UserInfoManager();

        private UserInfoManagerHolder() {
        }
    }
}
