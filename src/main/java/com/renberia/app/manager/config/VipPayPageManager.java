/*
 * Keeps the images of the VIP pay page as process-wide static Bitmaps, and also fetches one
 * card-data record for the pay flow. downImageFromUrl takes a bean of image addresses and starts
 * one Glide bitmap load per address. Each load's success callback hands its bitmap to the matching
 * setter, and the getters return it to whatever draws the page. Loads finish asynchronously and in
 * no fixed order, so any getter may return null until its own load succeeds. recycle frees
 * whatever has been stored, and loadVipCardData is a separate network request whose result goes to
 * PayBusiness.
 */
package com.renberia.app.manager.config;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.App;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.manager.config.bean.VipPayPageBean;
import com.renberia.app.module.pay.PayBusiness;
import com.renberia.app.module.pay.SkillPayData;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Has only static members, so every caller in the process shares the same twelve bitmap slots.
 */
public class VipPayPageManager {
    /**
     * Each slot starts as null and is written only through its setter; the Glide callbacks in
     * downImageFromUrl are the shown writers.
     */
    private static Bitmap LayerTable, LayerBottom // 分层
            , CardSelected, CardDefault//卡片选中与未选中
            , ActivateButton, ReactivateButton//激活状态下发按钮
            , FailImg //购买失败
            , SuccessImg //购买成功
            , FailButton //失败弹窗下发按钮
            , SuccessButton //成功弹窗下发按钮
            , Background //背景
            , BindButton;//需要绑定手机弹窗的下发按钮

    /**
     * Needs a non-null bean whose background address is set, or it returns without starting
     * anything. It returns as soon as the twelve requests are queued, before any image has
     * arrived, so callers that read the getters right after it must handle null.
     */
    public static void downImageFromUrl(VipPayPageBean data) {
        // A null bean leaves every stored bitmap as it was.
        if (data == null) return;
        // The background address gates all twelve loads. A bean with a card address but no
        // background loads nothing, not even the card. The other addresses are passed to Glide
        // without a check of their own.
        if (data.getBackground() != null) {
            // asBitmap makes Glide decode into a Bitmap, the type the static slots hold, instead
            // of a Drawable.
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getBackground())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The slot is assigned only on success, so a failed load keeps the
                            // previous bitmap, or null if none was ever stored.
                            setBackground(resource);
                        }

                        // Nothing runs when Glide clears this target; the slot keeps its
                        // reference.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // The remaining blocks repeat the same pattern, one anonymous CustomTarget per
            // address, each writing a different slot. None of them waits for another to finish.
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getLayerTable())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setLayerTable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getLayerBottom())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setLayerBottom(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getCardSelected())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setCardSelected(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getCardDefault())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setCardDefault(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // The activate and reactivate buttons load into separate slots, so a page can show
            // either one once its own load has landed.
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getActivateButton())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setActivateButton(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getReactivateButton())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setReactivateButton(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // The failure and success popup images, and below them their buttons, are likewise
            // independent loads.
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getFailImg())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setFailImg(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getSuccessImg())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setSuccessImg(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getFailButton())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setFailButton(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getSuccessButton())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setSuccessButton(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // Queued last, but like the others it may finish before or after any earlier request.
            Glide.with(App.sContext)
                    .asBitmap()
                    .load(data.getBindButton())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setBindButton(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }


    /**
     * Returns whatever the last successful load stored, or null before that. After recycle it
     * returns a recycled bitmap until a new load replaces it.
     */
    public static Bitmap getActivateButton() {
        return ActivateButton;
    }

    public static Bitmap getBackground() {
        return Background;
    }


    public static Bitmap getBindButton() {
        return BindButton;
    }

    public static Bitmap getCardDefault() {
        return CardDefault;
    }

    public static Bitmap getCardSelected() {
        return CardSelected;
    }

    public static Bitmap getFailButton() {
        return FailButton;
    }

    public static Bitmap getFailImg() {
        return FailImg;
    }

    public static Bitmap getLayerBottom() {
        return LayerBottom;
    }

    public static Bitmap getLayerTable() {
        return LayerTable;
    }


    public static Bitmap getReactivateButton() {
        return ReactivateButton;
    }

    public static Bitmap getSuccessButton() {
        return SuccessButton;
    }

    public static Bitmap getSuccessImg() {
        return SuccessImg;
    }

    /**
     * Independent of the image slots. It asks the buyVip endpoint of the MobileAPI interface
     * obtained from QiWuService and returns at once; the outcome arrives later through the
     * callback.
     */
    public static void loadVipCardData() {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class)
                .buyVip(new APICallback<SkillPayData>() {
                    @Override
                    public void onError(ErrorInfo e) {
                        // On failure the error text is shown to the user as a toast and also
                        // written to the log; nothing is stored.
                        ToastUtils.show(e.toString());
                        LogUtils.e(e);

                    }

                    @Override
                    public void onSuccess(SkillPayData skillPayData) {
                        // The response is passed on unchanged to PayBusiness.addSkillPayData, and
                        // this class keeps no copy of it.
                        PayBusiness.addSkillPayData(skillPayData);
                    }
                });
    }

    /**
     * Recycles every field in a fixed order. Images that have not loaded yet are skipped. The
     * fields still point at the recycled bitmaps afterwards.
     */
    public static void recycle() {
        // After this, code that draws from the getters needs a fresh downImageFromUrl call first,
        // since that is the only shown path that replaces the slots.
        if (Background != null) Background.recycle();
        if (LayerTable != null) LayerTable.recycle();
        if (LayerBottom != null) LayerBottom.recycle();
        if (CardDefault != null) CardDefault.recycle();
        if (CardSelected != null) CardSelected.recycle();
        if (ActivateButton != null) ActivateButton.recycle();
        if (ReactivateButton != null) ReactivateButton.recycle();
        if (FailButton != null) FailButton.recycle();
        if (FailImg != null) FailImg.recycle();
        if (SuccessButton != null) SuccessButton.recycle();
        if (SuccessImg != null) SuccessImg.recycle();
        if (BindButton != null) BindButton.recycle();
    }


    /**
     * Setters are public, so code outside the load callbacks can also replace a slot. The bitmap
     * held before is dropped from the slot, not recycled here.
     */
    public static void setActivateButton(Bitmap activateButton) {
        ActivateButton = activateButton;
    }

    /**
     * The parameter shares the field's name, so the class name is needed to reach the static
     * field. A bare Background = Background would only reassign the parameter.
     */
    public static void setBackground(Bitmap Background) {
        VipPayPageManager.Background = Background;
    }

    public static void setBindButton(Bitmap bindButton) {
        BindButton = bindButton;
    }

    public static void setCardDefault(Bitmap cardDefault) {
        CardDefault = cardDefault;
    }

    public static void setCardSelected(Bitmap cardSelected) {
        CardSelected = cardSelected;
    }

    public static void setFailButton(Bitmap failButton) {
        FailButton = failButton;
    }

    public static void setFailImg(Bitmap failImg) {
        FailImg = failImg;
    }

    public static void setLayerBottom(Bitmap layerBottom) {
        LayerBottom = layerBottom;
    }

    public static void setLayerTable(Bitmap layerTable) {
        LayerTable = layerTable;
    }

    public static void setReactivateButton(Bitmap reactivateButton) {
        ReactivateButton = reactivateButton;
    }

    public static void setSuccessButton(Bitmap successButton) {
        SuccessButton = successButton;
    }

    public static void setSuccessImg(Bitmap successImg) {
        SuccessImg = successImg;
    }
}
