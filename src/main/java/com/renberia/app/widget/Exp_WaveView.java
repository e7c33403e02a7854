/*
 * A circular gauge view that shows a liquid level rising in a vessel image, with a moving wave on
 * top. onDraw draws the background bitmap into an offscreen layer, then paints two wave paths with
 * SRC_IN, so the liquid appears only where that bitmap has pixels. Next it draws the icon in grey,
 * then a coloured copy with every pixel above the wave line made transparent, and last a grey
 * ring. The level is path_height, the share of mHeight given by progress / max. onMeasure
 * recomputes it whenever the size is set. Motion needs waveAnimation: its animator moves dx
 * through one wave period and calls invalidate. After that, onWindowVisibilityChanged starts and
 * ends the animator.
 */
package com.renberia.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.tool.utils.ScreenUtils;
import com.renberia.app.R;
import com.renberia.app.utils.MeasureUtils;

import androidx.annotation.Nullable;

public class Exp_WaveView extends View {

    //进度系数
    public int progress_value =0, max_progress =100;

    /**
     * mPaint is shared by every bitmap and wave draw. Its color filter, xfermode and shader are
     * set only for one draw and then cleared, so the next draw is not affected.
     */
    private Paint mPaint = new Paint(),mPaint_offset;

    public PorterDuffXfermode xfermode;

    /**
     * Both paths are reused on every frame, and drawPath resets them first.
     */
    public Path wave_path,wave_path_offset;

    public ValueAnimator valueAnimator;
    //瓶身的图片
    public Bitmap bg_bitmap,icon_bitmap;
    //瓶身图片的绘制矩形
    public Rect bg_src_rect,icon_src_rect;
    //图像被拉伸的矩形范围（单位px）
    public RectF bg_dst_rect,icon_dst_rect,icon_grey_dst_rect;

    //绘制灰度图的Rect
    public Rect icon_grey_src_rect;

    //波浪高度
    private int mWaveHeight;
    //波浪宽度
    private int mWaveDx;
    //动画偏移量
    private int dx;
    /**
     * mWidth and mHeight come from onMeasure, and every draw and the level height depend on them.
     */
    private int mWidth;
    private int mHeight;
    //当前体力值在控件中转换出的高度
    public float path_height=0;

    public Exp_WaveView(Context context) {
        this(context, null);
    }

    public Exp_WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Exp_WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        //------------------------------  初始化各类画笔
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        // Used only by drawStroke for the outer ring.
        mPaint_offset=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_offset.setStyle(Paint.Style.STROKE);
        mPaint_offset.setAntiAlias(true);
        mPaint_offset.setDither(true);
        mPaint_offset.setColor(Color.GRAY);
        mPaint_offset.setStrokeWidth(ScreenUtils.dp2px(2));

        //------------------------------  配置位图
        //定义Bitmap工厂的加载参数
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //设置解码参数，使解码器为每个像素分配4个字节的存储空间
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        //加载背景图片
        bg_bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.exp_bg,opts);
        // Both bitmaps are decoded once. Each source rect covers its whole bitmap, so drawBitmap
        // stretches the full image into the destination rect.
        bg_src_rect=new Rect(0,0, bg_bitmap.getWidth(), bg_bitmap.getHeight());
        //加载中心图标
        icon_bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.exp_icon,opts);
        icon_src_rect=new Rect(0,0, icon_bitmap.getWidth(), icon_bitmap.getHeight());
        //------------------------------  实例化波形的路径
        wave_path=new Path();
        wave_path_offset=new Path();

        //实例化混合模式 SRC_IN：显示上层与下层相交部分的上层图像
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        //波浪1周期宽度dp
        mWaveDx = ScreenUtils.dp2px(100);

    }

    /**
     * 画水图
     */
    private void drawIcon(Canvas canvas) {
        //水图由透变不透且由灰变彩的方式
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 strips all colour, which gives the grey version of the icon that stays
        // visible above the liquid.
        colorMatrix.setSaturation(0);
        mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        //画出底层的灰色图标
        canvas.drawBitmap(icon_bitmap, icon_grey_src_rect, icon_grey_dst_rect, mPaint);
        mPaint.setColorFilter(null);
        //APP使用原始彩图（通过算法让透明掉的图标动起来）
        int width = icon_bitmap.getWidth();
        int height = icon_bitmap.getHeight();
        // 获取像素数组
        int[] pixels = new int[width * height];
        // 从Bitmap中读取像素到数组
        icon_bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        //图标被淹没的高度（单位px）
        int flood_percent = (int) path_height;

        // 遍历像素数组，把波浪线以上的像素设为透明
        for (int i = 0; i < width; i++) {
            // Bitmap column i is mapped to view x = i / width * mWidth and shifted by the animated
            // dx. Half a period is mWaveDx / 2. Each half period flips the sign of the bump, and s
            // * (1 - s) * 2 * mWaveHeight peaks at mWaveHeight / 2 when s = 0.5. Example: mWaveDx
            // 300, dx 0, x 75 gives offset 375 and cycle 2 (even, so +1). That makes s 0.5 and a
            // bump of +6 px on a 12 px wave height.
            int wave_offset = mWaveDx-dx +(int) ((double) i / width * mWidth);
            int wave_cycle = wave_offset / (mWaveDx / 2);
            double sinMove = wave_offset % (mWaveDx / 2) / ((double) mWaveDx / 2);
            int targetY = (int) ((wave_cycle % 2 == 0 ? 1 : -1) * sinMove * (1 - sinMove) * mWaveHeight * 2)+flood_percent;

            for (int j = 0; j < height; j++) {
                // y is row j's height above the view bottom: the top row gives mHeight and the
                // bottom row is near 0. Rows higher than the wave line targetY are cleared, so the
                // coloured icon shows only below the liquid.
                int y = mHeight - (int) ((double) j / height * mHeight);
                //图片从下到上绘制（透明化）
                if (y > targetY) {
                    pixels[j * width + i] = Color.TRANSPARENT; // 透明黑色
                }
            }
        }

        // 将修改后的像素数组应用到Bitmap
        Bitmap modifiedBitmap = Bitmap.createBitmap(pixels, 0, width, width, height, icon_bitmap.getConfig());

        // 绘制被淹没部分的彩色图标
        canvas.drawBitmap(modifiedBitmap, icon_src_rect, icon_dst_rect, mPaint);
    }



    /**
     * 构建波浪Path
     * @param canvas
     * @param dx 水平平移量 (波浪动画就靠这里实现的)
     * @param color 波浪颜色，便于查看
     */
    private void drawPath(Canvas canvas, float dx, int color) {
        // The main wave's phase comes from the field this.dx. The dx parameter only shifts the
        // second, paler wave further right.
        wave_path.reset();

        //从左边屏幕外的path_height高处开始画
        wave_path.moveTo(-mWaveDx+this.dx, mHeight-path_height);

        //形成上层外部第一层波浪Path   通过控制点偏移量实现了  上凸-下凹-上凸
        for (int i = -mWaveDx; i < getWidth() + mWaveDx; i += mWaveDx) {
            // Each pass adds a crest (negative y is upward) and then a trough, one mWaveDx wide in
            // total. Starting one period left of 0 and running one period past the width keeps the
            // view covered for any shift up to mWaveDx. Example: width 900, period 300 gives five
            // periods drawn from -300 + dx.
            wave_path.rQuadTo(mWaveDx/4,-mWaveHeight,mWaveDx/2,0);//上凸下凹
            wave_path.rQuadTo(mWaveDx/4,mWaveHeight,mWaveDx/2,0);

        }
        // Closing down to the bottom corners turns the wave line into a filled area under the
        // liquid surface.
        wave_path.lineTo(mWidth, mHeight);
        wave_path.lineTo(0, mHeight);
        wave_path.close();

        //形成中间层第二层(偏移出来的一层)波浪Path
        wave_path_offset.reset();
        // Same wave shape, offset right by the parameter dx (mWaveDx / 8 from onDraw), so a second
        // crest line peeks out behind the main wave.
        wave_path_offset.moveTo(-mWaveDx+this.dx+dx, mHeight-path_height);
        for (int i = -mWaveDx; i < getWidth() + mWaveDx; i += mWaveDx) {
            wave_path_offset.rQuadTo(mWaveDx/4,-mWaveHeight,mWaveDx/2,0);//上凸下凹
            wave_path_offset.rQuadTo(mWaveDx/4,mWaveHeight,mWaveDx/2,0);


        }
        wave_path_offset.lineTo(mWidth, mHeight);
        wave_path_offset.lineTo(0, mHeight);
        wave_path_offset.close();


        //切割bitmap
        //绘制偏移的Path与Bitmap相交的部分， 方便肉眼观测动画
        mPaint.setXfermode(xfermode);
        // SRC_IN inside the saved layer keeps wave pixels only where bg_bitmap already drew, which
        // clips the liquid to the vessel's shape.
        mPaint.setColor(Color.parseColor("#FFFFD9DF"));
        canvas.drawPath(wave_path_offset, mPaint);

        //绘制真正的波浪（矩形渐变）
        Shader mShader2 = new LinearGradient(0, mHeight,0,  0,
                new int[]{Color.parseColor("#FFFF8297"), Color.parseColor("#FFFFDBDB")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
        // The gradient runs from the view bottom (darker pink) up to the top (paler pink), so the
        // colour depends on height, not on the water level.
        mPaint.setShader(mShader2);
        canvas.drawPath(wave_path, mPaint);
        mPaint.setShader(null);
        // Cleared so the icon draws after restoreToCount use normal blending.
        mPaint.setXfermode(null);  //清除模式
    }

    public void drawStroke(Canvas canvas)
    {
        // The 2 dp stroke is centred on its radius, so an inset of 1 dp puts its outer edge
        // exactly at mWidth / 2. mWidth also serves as the vertical centre, so the ring assumes a
        // square view.
        canvas.drawCircle(mWidth/2,mWidth/2,mWidth/2-ScreenUtils.dp2px(1),mPaint_offset);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
         图层保存。同 setXfermode 搭配使用，通过canvas.saveLayer
           以指定图层大小的形式 创建一个特殊的新层（缓存区），
           先把背景与波浪渲染到该图层，再用 SRC_IN 模式合并到一起
         */
        int sc =canvas.saveLayer( 0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG );

        // Drawn into the new layer first, so it is the destination that the SRC_IN wave draws are
        // clipped against.
        canvas.drawBitmap(bg_bitmap, bg_src_rect, bg_dst_rect, mPaint);

        //在waveDx/8处绘制波浪
        drawPath(canvas, mWaveDx/8, Color.CYAN);

        //完成图层合并
        canvas.restoreToCount(sc);

        //绘制图标
        drawIcon(canvas);

        //绘制描边
        drawStroke(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The current sizes are passed back in as the second argument. Because path_height depends
        // on mHeight, the progress is reapplied below whenever these change.
        mWidth = MeasureUtils.measureView(widthMeasureSpec,mWidth);
        mHeight = MeasureUtils.measureView(heightMeasureSpec,mHeight);

        //波浪高度dp
        mWaveHeight = ScreenUtils.dp2px(4);

        //灌满后底层图
        bg_dst_rect=new RectF(0,0,mWidth,mHeight);
        //图标绘制范围
        icon_dst_rect=new RectF(0,0,mWidth,mHeight);

        //波浪瓶图标中的灰度图
        icon_grey_src_rect=new Rect(0,0, icon_src_rect.right,icon_src_rect.bottom);
        // The grey icon uses the same source and destination as the coloured one, so both fill the
        // whole view and line up pixel for pixel.
        icon_grey_dst_rect=new RectF(0,0,icon_dst_rect.right,icon_dst_rect.bottom);

        //设置液面的位置
        setProgressValue(progress_value,max_progress);
    }


    // 窗口可见性变化时启停波浪动画
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // valueAnimator stays null until waveAnimation is called, so visibility changes do nothing
        // before then.
        if (visibility == View.VISIBLE) {
            // 当视图变为可见时启动动画
            if (valueAnimator != null) {

                valueAnimator.start();
            }
        } else {
            // 当视图变为不可见时停止动画
            if (valueAnimator != null) {
                valueAnimator.end();
            }
        }
    }

    /**
     * Only stores the values; the level is redrawn on the next onDraw. Example: mHeight 300,
     * progress 40, max 100 gives path_height 120 px above the bottom.
     */
    public void setProgressValue(int progressValue,int maxProgress)
    {
        //体力当前值和上限
        this.progress_value=progressValue;
        this.max_progress=maxProgress;

        //计算体力的显示高度
        path_height=this.mHeight*((float)progressValue/(float)max_progress);
    }


    /**
     * The animation moves dx from 0 to one full period, mWaveDx, which is set in the constructor.
     * At that point the wave looks identical to its start, so the infinite linear repeat loops
     * without a visible jump. Each call replaces valueAnimator with a new animator.
     */
    public void waveAnimation()
    {
        // 创建动画
        valueAnimator = ValueAnimator.ofInt(0, mWaveDx);
        // 设置持续时间
        valueAnimator.setDuration(3000);
        // 设置无限循环
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置插值器（这里使用线性插值器，也可以使用其他插值器）
        valueAnimator.setInterpolator(new LinearInterpolator());
        // 设置动画更新监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画的进度值
                dx = (int) animation.getAnimatedValue();
                // 请求重绘视图
                invalidate();
            }
        });
        // 开始动画
        valueAnimator.start();
    }



}
