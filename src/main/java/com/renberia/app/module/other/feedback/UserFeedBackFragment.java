/*
 * Collects a feedback report and sends it through FeedbackAPI. The user picks one of two bug
 * categories, types a description whose length is shown against 500, and fills at least one
 * contact field; on success the fragment closes. onSupportCreate wires every listener and sets the
 * default category, so it must run before any click. A horizontal image strip starts with an add
 * tile, and tapping it goes through startTakePhotoActivity, which copies the picked image to a
 * cache file and returns its path through a static callback map keyed by UUID. The chosen category
 * lives in a static field that submitFeedback reads.
 */
package com.renberia.app.module.other.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.feedback.FeedbackAPI;
import com.dravavio.tool.imageloader.ImageLoader;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.common.permission.PermissionBusiness;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 用户意见反馈
 */
public class UserFeedBackFragment extends BaseFragment {

    /**
     * Category toggles; selectBugType highlights the chosen one and greys the other.
     */
    @AutoFindViewId(id = R.id.mAppBugTypeTv)
    public TextView mAppBugTypeTv;

    @AutoFindViewId(id = R.id.mOtherBugTypeTv)
    public TextView mOtherBugTypeTv;

    @AutoFindViewId(id = R.id.mFeedbackQuestionEt)
    public EditText mFeedbackQuestionEt;

    @AutoFindViewId(id = R.id.mWordNumberTv)
    public TextView mWordNumberTv;

    @AutoFindViewId(id = R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Contact fields. onSubmitClick requires at least one of the three to be non-empty, and
     * submitFeedback sends mWXEt as the wechat value, mEmailEt as email and mQQEt as tel.
     */
    @AutoFindViewId(id = R.id.mWXEt)
    public FeedBackItemView mWXEt;

    @AutoFindViewId(id = R.id.mEmailEt)
    public FeedBackItemView mEmailEt;

    @AutoFindViewId(id = R.id.mQQEt)
    public FeedBackItemView mQQEt;

    @AutoFindViewId(id = R.id.mSubmitFeedbackTv)
    public TextView mSubmitFeedbackTv;

    private static final int REQUEST_IMAGE_CODE = 0x001;
    /**
     * Pending picker callbacks keyed by a random UUID, so the static startTakePhotoActivity can
     * reach the caller's consumer from inside the helper activity's callbacks; an entry is removed
     * when it is invoked, so each consumer runs at most once.
     */
    private static final Map<String, Consumer<String>> consumerMap = new TreeMap<>();

    /**
     * Folder under the app's external cache where picked images are copied. The file name comes
     * from the picked document's display name, so two picks with the same name resolve to the same
     * path.
     */
    private static final String PARENT_PATH = PathUtils.getExternalAppCachePath() + File.separator + "Feedback";

    /**
     * Index into the bugType array in submitFeedback: 0 is the app-name category and 1 the
     * other-issues one. Because it is static, every instance of this fragment shares it.
     */
    private static int bugTypeId;

    public enum Type {
        Title, URL,
    }

    /**
     * Item of the image strip: a Title bean holds a mipmap name for the add tile, and a URL bean
     * holds the local file path of a picked image.
     */
    public class Bean {
        private Type type;
        private String str;

        public Bean(Type type, String str) {
            this.type = type;
            this.str = str;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_feedback;
    }

    private void selectAppBugType(View view){
        selectBugType( mAppBugTypeTv,  mOtherBugTypeTv, 0);
    }

    private void selectOtherBugType(View view){
        selectBugType( mOtherBugTypeTv,  mAppBugTypeTv, 1);
    }

    /**
     * Checks run in order: an empty description is reported first, then missing contacts. Only
     * when both pass is the loading dialog shown and the request sent. submitFeedback posts its
     * result, so dismissing the dialog and calling back() happen on the main thread.
     */
    private void onSubmitClick(View view) {
        if (TextUtils.isEmpty(mFeedbackQuestionEt.getText())) {
            ToastUtils.show("请填写要反馈的问题描述");
        } else if (TextUtils.isEmpty(mWXEt.getEditText()) && TextUtils.isEmpty(mEmailEt.getEditText()) && TextUtils.isEmpty(mQQEt.getEditText())) {
            ToastUtils.show("请填写其中一种联系方式，以便给您反馈");
        } else {
            LoadingDialog dialog = new LoadingDialog(getContext()).setLoadingText("Loading...");
            dialog.show();
            submitFeedback(new ArrayList<>(), new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    dialog.dismiss();
                    if (aBoolean) {
                        // Fills the success string's format slot with the submit label.
                        ToastUtils.show(String.format(ResourceUtils.getString(R.string.qiwu_operate_success), ResourceUtils.getString(R.string.qiwu_submit)));
                        back();
                    } else {
                        ToastUtils.show("提交错误");
                    }
                }
            });
        }
    }

    /**
     * Stores the category index and swaps the highlighted and grey styles between the two views.
     * Callers pass the selected view first, e.g. the app button with index 0.
     */
    private void selectBugType(TextView view,TextView otherView,int  BugTypeId){
        UserFeedBackFragment.bugTypeId = BugTypeId;

        view.setTextColor(ResourceUtils.getColor(R.color.white));
        view.setBackgroundResource(R.drawable.bg_button_dialog_positive);

        otherView.setTextColor(ResourceUtils.getColor(R.color.gray));
        otherView.setBackgroundResource(R.drawable.bg_search_gray_btn);
    }

    /**
     * Opens the system image picker from a transparent helper activity and gives consumer the path
     * of a local copy, or null if copying fails. It works without a fragment, so the consumer
     * waits in consumerMap under a fresh UUID until the result arrives.
     */
    public static void startTakePhotoActivity(Consumer<String> consumer) {
        String id = UUID.randomUUID().toString();    // 用id来区分回调事件
        consumerMap.put(id, consumer);
        UtilsTransActivity.start(new UtilsTransActivity.TransActivityDelegate() {
            @Override
            public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                // ACTION_PICK on the images content URI with an image MIME type asks the user to
                // choose one picture.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, REQUEST_IMAGE_CODE);
            }

            @Override
            public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                // Copying runs on a cached background thread. ThreadUtils delivers onSuccess and
                // onFail on the main thread, where the consumer is called and the helper activity
                // is finished.
                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
                    @Override
                    public String doInBackground() throws Throwable {
                        Uri uri = data.getData();
                        // Only the last path segment of the display name is kept, via new
                        // File(..).getName(), before it is joined to PARENT_PATH.
                        String filePath = PARENT_PATH + File.separator + new File(String.valueOf(DocumentFile.fromSingleUri(activity, uri).getName())).getName();
                        File file = new File(filePath);
                        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                        FileIOUtils.writeFileFromIS(file, inputStream);
                        return filePath;
                    }

                    @Override
                    public void onFail(Throwable t) {
                        super.onFail(t);
                        // containsKey skips an entry that is already gone; remove returns the
                        // consumer, so it is called once and dropped from the map.
                        if (consumerMap.containsKey(id)) {
                            consumerMap.remove(id).accept(null);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (consumerMap.containsKey(id)) {
                            consumerMap.remove(id).accept(result);
                        }
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Reads the description and contacts, maps the static category index to its label and sends
     * them to FeedbackAPI. Both outcomes are posted to the root view, so consumer runs on the UI
     * thread with true or false.
     */
    private void submitFeedback(List<String> imgUrlList, Consumer<Boolean> consumer) {
        String words = mFeedbackQuestionEt.getText().toString();
        String email = mEmailEt.getEditText();
        String wechat = mWXEt.getEditText();
        String tel = mQQEt.getEditText();
        // Labels in the index order of bugTypeId: 0 maps to the app name and 1 to the other-issues
        // text.
        String[] bugType=new String[]{ResourceUtils.getString(R.string.app_name),"其他问题和建议"};


         QiWuService.getInstance().getRequestAPI(FeedbackAPI.class).submitFeedback(words,
                bugType[bugTypeId], null, email, wechat, tel, new ArrayList<>(), new APICallback<Void>() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(false);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Void data) {
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(true);
                            }
                        });
                    }
                });
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        //默认选APP问题
        selectBugType( mAppBugTypeTv,  mOtherBugTypeTv, 0);

        // Horizontal strip spaced by a small drawable divider. The adapter starts with a single
        // add-tile bean that names the up_down_image mipmap.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        decor.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_small));
        recyclerView.addItemDecoration(decor);
        recyclerView.setAdapter(new CommonAdapter<Bean>(CollectionUtils.newArrayList(new Bean(Type.Title, "up_down_image"))) {

            public final int TYPE_ADD = 0X01;
            public final int TYPE_IMAGE = 0X02;

            @Override
            public Object getItemView(int viewType) {
                return viewType == TYPE_ADD ? R.layout.item_image_add : R.layout.item_image_up;
            }

            // Falls back to position when the base adapter reports 0: position 0 becomes the add
            // tile and every later position a picked image, e.g. three items give ADD, IMAGE,
            // IMAGE.
            @Override
            public int getItemViewType(int position) {
                int viewType = super.getItemViewType(position);
                if (viewType == 0) {
                    viewType = position == 0 ? TYPE_ADD : TYPE_IMAGE;
                }
                return viewType;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, Bean bean, int position) {

                if (holder.getViewType() == TYPE_ADD) {
                    ImageView imageView = holder.getImageView(R.id.up_down_image);
                    // The Title bean's string is resolved as a mipmap resource name for the add
                    // icon.
                    imageView.setImageResource(ResourceUtils.getMipmapIdByName(bean.str));
                    imageView.setOnClickListener(view -> onAddImageClick(view));
                } else if (holder.getViewType() == TYPE_IMAGE) {
                    ImageLoader.loadImage(getContext(), bean.str, holder.getImageView(R.id.up_down_image));
                    // Removes the item at the position this holder was bound with.
                    holder.getView(R.id.close_image).setOnClickListener(view -> onRemoveImageClick(position, view));
                }
            }

            private void onAddImageClick(View view) {
                // Without read-storage permission, the tap only requests it and ignores the
                // answer, so the user must tap again to open the picker. A null path from a failed
                // copy adds nothing.
                if (PermissionBusiness.hasReadStoragePermission()) {
                    UserFeedBackFragment.startTakePhotoActivity(new Consumer<String>() {
                        @Override
                        public void accept(String path) {
                            if (path != null) {
                                Bean bean = new Bean(Type.URL, path);
                                addItem(bean);
                            }
                        }
                    });
                } else {
                    PermissionBusiness.requestStoragePermission(getContext(), new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                        }
                    });
                }
            }

            private void onRemoveImageClick(int index, View view) {
                removeItem(index);
            }
        });

        mAppBugTypeTv.setOnClickListener(view -> selectAppBugType(view));

        mOtherBugTypeTv.setOnClickListener(view -> selectOtherBugType(view));

        mFeedbackQuestionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count against 500, e.g. 42 characters gives 42/500.
                mWordNumberTv.setText(mFeedbackQuestionEt.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSubmitFeedbackTv.setOnClickListener(view -> onSubmitClick(view));

    }
}
