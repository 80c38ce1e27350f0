/*
 * Draws a wheel of image sectors with a central go button and a ring of blinking dots, and spins
 * it to a given or random sector. setImageIds must supply exactly sectorCount ids before
 * prepareResources fixes the angles, colors and bitmaps that onDraw draws with. startAngle is the
 * shared rotation: spinToPosition animates it, onDraw advances it per icon, and getCurrentIndex
 * and the end-of-spin handler turn it into a position.
 */
package com.rendalia.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rendalia.ime.latin.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;

/**
 * 轮盘主视图
 */
public class RotateLayoutView extends View {
    // 轮盘扇区的数量
    private int sectorCount=8;
    // 扇区交替使用的 paint
    private Paint evenSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint oddSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint goRingPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint highlightDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 扇形的初始角度
    private int startAngle = 0;
    // 扇形的角度
    private int sectorAngle;
    // 转盘的半径
    private int radius = 0;
    // 转盘扇形上的图片 id
    private List<Integer> imageIds = new ArrayList<Integer>();
    // 转盘上扇形上边的文字
    private List<String> names = new ArrayList<>();
    // 缓存图片 避免每次重画的时候又重画建立
    private List<Bitmap> bitmaps = new ArrayList<>();
    // view 的 padding 距离 (dp)
    private int paddingDp = 16;
    // 屏幕的高和宽
    private int screenHeight = 0;
    private int screenWidth = 0;
    // 轮盘的背景 的paint
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 中间 点击按钮
    private Bitmap goBitmap;
    /**
     * Rebuilt by each onDraw and null before the first one; onTouchEvent hit-tests against it.
     */
    private Rect goBounds;
    /**
     * Sets the first dot's color in drawDots and the rest alternate from it, so flipping it swaps
     * lit and unlit dots.
     */
    private boolean dotToggle = false; // 点闪烁标记
    private int blinkInterval = 500;   // 闪烁间隔(ms)
    private Context context;
    private OnPositionListener positionListener;
    // 中心按钮的点击回调
    private OnCenterClickListener centerClickListener;
    // 扇区角度的一半
    private int halfSectorAngle;
    // 转一圈需要的时间
    private static final long ONE_WHEEL_TIME = 500;
    // 上次开始旋转的时间
    private long lastSpinTime = 0;
    // 是否空闲（未在旋转）
    private boolean isIdle = true;
    // 动画控制器
    private ScrollerCompat scroller;

    public void setOnPositionListener(OnPositionListener listener) {
        this.positionListener = listener;
    }

    public RotateLayoutView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RotateLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RotateLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0);
    }
    /**
     * attrs and defStyleAttr are not read; startBlinking is posted so the blink loop starts from
     * the view's message queue instead of inside the constructor.
     */
    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        scroller = ScrollerCompat.create(context);
        post(new Runnable() {
            @Override
            public void run() {
                // 开始闪烁间隔计时器
                startBlinking();
            }
        });
    }
    /**
     * Returns unless the id count equals sectorCount and is nonzero, so with the initial 8 exactly
     * eight ids are needed; integer division then gives startAngle 22, sectorAngle 45 and
     * halfSectorAngle 22.
     */
    private void prepareResources() {
        if (sectorCount != imageIds.size() || imageIds.size() == 0) {
           return;
        }
        sectorCount=imageIds.size();
        startAngle=180 / sectorCount;
        sectorAngle = 360 / sectorCount;
        halfSectorAngle=sectorAngle/2;
        evenSectorPaint.setColor(Color.rgb(6, 38, 75));
        oddSectorPaint.setColor(Color.rgb(10, 51, 99));
        goRingPaint.setColor(Color.rgb(6, 38, 75));
        backgroundPaint.setColor(Color.rgb(6, 38, 75));
        dotPaint.setColor(Color.rgb(63, 74, 255));
        highlightDotPaint.setColor(Color.rgb(243, 157, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtil.dpToPx(context, 16));
        setClickable(true);
        // bitmaps is appended to and never cleared, so bitmaps.get(i) is decoded from
        // imageIds.get(i) by the first call that passes the check.
        for (int i=0;i<sectorCount;i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), imageIds.get(i), options));
        }
        goBitmap =BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_go);
    }

    // 测定 View 的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are replaced by a square whose side is the smaller screen dimension
        // less 30dp on each side, e.g. 1080 px with 30dp as 90 px gives 900.
        int size = Math.min(screenWidth, screenHeight) - ScreenUtil.dpToPx(context, 30) * 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left and top add 16dp while right and bottom subtract it, so with zero view padding,
        // 16dp as 48 px and a 900 px view, width and height stay 900, radius is 450 and the arc
        // rect spans 48..852 inside the background circle.
        int paddingLeft = getPaddingLeft() + ScreenUtil.dpToPx(context, paddingDp);
        int paddingRight = getPaddingRight() - ScreenUtil.dpToPx(context, paddingDp);
        int paddingTop = getPaddingTop() + ScreenUtil.dpToPx(context, paddingDp);
        int paddingBottom = getPaddingBottom() - ScreenUtil.dpToPx(context, paddingDp);
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        int widthOrHeight = Math.min(width, height);
        radius = widthOrHeight / 2;
        RectF rectF = new RectF(getPaddingLeft() + ScreenUtil.dpToPx(context, paddingDp),
                getPaddingTop() + ScreenUtil.dpToPx(context, paddingDp),
                width - ScreenUtil.dpToPx(context, paddingDp),
                height - ScreenUtil.dpToPx(context, paddingDp));
        // Arc angles run clockwise from the positive x axis; when sectorCount is not a multiple of
        // 4 the first arc starts half a sector before startAngle, so it is centered on it.
        int sectorStartAngle;
        // 根据轮盘被分成的数使 轮盘扇区的起始角度不同
        if (sectorCount % 4 != 0){
            sectorStartAngle = startAngle - halfSectorAngle;
        }
        else {
            sectorStartAngle = startAngle;
        }
        // 画圆  注意绘制的顺序
        canvas.drawCircle(widthOrHeight / 2, widthOrHeight / 2, radius, backgroundPaint);
        // 根据设定的轮盘的扇区的数 画扇区
        for (int i = 0; i < sectorCount; i++) {
            if (i % 2 == 0) {
             canvas.drawArc(rectF, sectorStartAngle, sectorAngle, true, evenSectorPaint);
            } else {
               canvas.drawArc(rectF, sectorStartAngle, sectorAngle, true, oddSectorPaint);
            }
            sectorStartAngle += sectorAngle;
        }
        // 画图
        for (int i = 0; i < sectorCount; i++) {
            float iconAngle;
            if (sectorCount % 4 != 0){
                iconAngle = startAngle;
            }else {
                // drawIconAtSector adds one more sectorAngle, so with 8 sectors and startAngle 22
                // icon 0 lands at 22 + 22 + 45 = 89 degrees, inside the second arc (67..112).
                iconAngle = startAngle + halfSectorAngle;
            }
            drawIconAtSector(width / 2, height / 2, radius, iconAngle, i, canvas);
            // Advances the startAngle field itself by sectorAngle * sectorCount per frame (360 for
            // 8 sectors); its readers reduce it with % 360.
            startAngle += sectorAngle;
        }
        // 在中心画点击
        goBounds = new Rect(widthOrHeight / 2 - goBitmap.getWidth() / 2,
                widthOrHeight / 2 - goBitmap.getHeight() + (goBitmap.getWidth() / 2),
                widthOrHeight / 2 + goBitmap.getWidth() / 2,
                widthOrHeight / 2 + (goBitmap.getWidth() / 2));
        // The bottom of goBounds sits half the bitmap width below center, so a taller bitmap
        // extends upward, e.g. 60x80 at center 450 spans 400..480; this ring, 12dp wider in radius
        // than half the bitmap, is drawn before the bitmap.
        canvas.drawCircle(widthOrHeight / 2, widthOrHeight / 2, goBitmap.getWidth() / 2 + ScreenUtil.dpToPxDefault(12), goRingPaint);
        canvas.drawBitmap(goBitmap, null, goBounds, null);
        // 画点
        drawDots(canvas, dotToggle,widthOrHeight);
    }
    /**
     * 画图片到扇形上
     *
     * @param originX 原点的x坐标
     * @param originY 原点的y坐标
     */
    private void drawIconAtSector(int originX, int originY, int radius, float startAngle, int index, Canvas canvas) {
        // For radius 450 the bitmap fills a square of half-side 112 * 2 / 3 = 74 px, centered 262
        // px plus 10dp from the origin at angle startAngle + sectorAngle.
        int bitmapRadius = radius / 4;
        float radian = (float) Math.toRadians(sectorAngle + startAngle);
        // 图标中心离圆心的距离再加上 10dp
        float cx = (float) (originX + (radius / 2 + radius / 12 + ScreenUtil.dpToPxDefault(10)) * Math.cos(radian));
        float cy = (float) (originY + (radius / 2 + radius / 12 + ScreenUtil.dpToPxDefault(10)) * Math.sin(radian));
        RectF rectF = new RectF(cx - bitmapRadius * 2 / 3, cy - bitmapRadius * 2 / 3, cx + bitmapRadius * 2 / 3, cy + bitmapRadius * 2 / 3);
        canvas.drawBitmap(bitmaps.get(index), null, rectF, null);
    }
    //画点
    private void drawDots(Canvas canvas, boolean toggle,int size) {
        // sin gives x and cos gives y, so angle 0 is below center; 0..360 in steps of 20 yields 19
        // dots, and the 19th lands on the first with the same paint since both have even
        // positions.
        int dotRadius = radius - ScreenUtil.dpToPx(context, 9); // 点所在圆环的半径
        for (int angle = 0; angle <= 360; angle += 20) {
            int x = (int) (dotRadius * Math.sin(Math.toRadians(angle)))+size/2;
            int y = (int) (dotRadius * Math.cos(Math.toRadians(angle)))+size/2;
            if (toggle) {
                canvas.drawCircle(x, y, ScreenUtil.dpToPx(context, 4), highlightDotPaint); // 亮点
            } else {
                canvas.drawCircle(x, y, ScreenUtil.dpToPx(context, 4), dotPaint); // 暗点
            }
            toggle = !toggle; // 交替状态
        }
    }

    public void setOnClickListener(OnCenterClickListener listener) {
        this.centerClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当按下向下时，获取点的坐标
                float x = event.getX();
                float y = event.getY();
                // Strict comparisons exclude the edges of goBounds; the event is still passed on
                // to View.onTouchEvent afterwards.
                if (goBounds != null && x > goBounds.left && x < goBounds.right && y > goBounds.top && y < goBounds.bottom) {
                    //判断触摸点是否在中心
                    if (centerClickListener != null) {
                        centerClickListener.onClick();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
    /**旋转到指定位置*/
    public void spinToPosition(final int turnToPos) {
        // isIdle turns false only at the first animation frame and true again at the end.
        if (!isIdle) {
            return;
        }
        lastSpinTime = System.currentTimeMillis();
        int turnCount = (int) (Math.random() * 2) + 4; // 随机4到5圈
        int offsetAngle = 0;
        if (turnToPos >= 0) {
            int currentIndex = getCurrentIndex();
            // A higher target wraps round as 360 minus the gap and drops a turn, a lower one uses
            // the gap, an equal one adds nothing; e.g. from 2 to 5 with 45-degree sectors the
            // offset is 360 - 135 = 225.
            if (turnToPos > currentIndex) {
                offsetAngle = (turnToPos - currentIndex) * sectorAngle;
                offsetAngle = 360 - offsetAngle;
                turnCount--;
            } else if (turnToPos < currentIndex) {
                offsetAngle = (currentIndex - turnToPos) * sectorAngle;
            }
        } else {
            offsetAngle = (int) (360 * Math.random());
        }
        final int totalAngle = turnCount * 360 + offsetAngle;
        // Every offset here is below 360, so offsetAngle / 360 is 0 and a 4-turn spin lasts 2000
        // ms.
        int duration = (offsetAngle / 360 + turnCount) * (int) ONE_WHEEL_TIME;
        int targetAngle = startAngle + totalAngle;
        // Snaps to a sector boundary and adds half a sector, e.g. startAngle 22 and totalAngle
        // 1540: target 1562, 1562 % 360 % 45 = 32, end 1562 - 32 + 22 = 1552.
        int endAngle = targetAngle - targetAngle % 360 % sectorAngle + halfSectorAngle;
        ValueAnimator animator = ValueAnimator.ofInt(startAngle, endAngle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animVal = (int) animation.getAnimatedValue();
                startAngle = (animVal % 360 + 360) % 360; // 归一化
                isIdle=false;
                Log.i("InitAngle", String.valueOf(startAngle));
                ViewCompat.postInvalidateOnAnimation(RotateLayoutView.this);  // 触发重绘
            }});
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束时按 45 度一格计算并返回位置
                int index = startAngle / 45;
                // Slots of 45 degrees 0..4 map to positions 4..0 and 5..7 to 7..5, as
                // toDisplayIndex does for 8 sectors; e.g. 1552 % 360 = 112 is slot 2, position 2.
                int returnIndex = index >= 0 && index <= 4 ? 4 - index : 8 - index + 4;
                isIdle = true;
                // setOnPositionListener must have been called before any spin ends.
                positionListener.onPositionSelected(returnIndex);
            }
        });
        animator.start();
    }
    /**
     * 获取当前停止后的扇区索引
     */
    private int getCurrentIndex() {
        // 归一化到 [0,360)
        startAngle = (startAngle % 360 + 360) % 360;
        // startAngle is normalized in place before slotting; e.g. 112 with 45-degree sectors is
        // slot 2, and with 4 sectors the slot is moved up by one.
        int index= startAngle / sectorAngle;
        if (sectorCount == 4) {
          index += 1;
      }
        return toDisplayIndex(index);
    }
    /**
     * 把绘制索引转换为显示顺序
     */
    private int toDisplayIndex(int index) {
        // Slots 0..n/2 map to n/2..0 and higher slots to n - slot + n/2, so for 8 sectors slot 5
        // becomes 7 and slot 7 becomes 5.
        int displayIndex = index;
        if (index >= 0 && index <= sectorCount / 2) {
            displayIndex = sectorCount / 2 - index;
        } else {
            displayIndex = sectorCount - index + sectorCount / 2;
        }
        return displayIndex;
    }

    private void startBlinking() {
        // The Runnable reposts itself each time it runs, so the dots keep flipping every
        // blinkInterval ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dotToggle = !dotToggle; // 交替亮灭
                invalidate();           // 触发重绘
                postDelayed(this, blinkInterval); // 循环
            }
        }, blinkInterval);
    }

    public interface OnCenterClickListener {
        void onClick();
    }
    public interface OnPositionListener {
        void onPositionSelected(int position);
    }

    public void setImageIds(List<Integer> ids) {
        // Ids are appended, so a second call of 8 after 8 makes 16, which no longer matches
        // sectorCount, and prepareResources returns without changes.
        this.imageIds.addAll(ids);
        prepareResources();
    }

    public void setNames(List<String> names) {
        this.names.addAll(names);
        prepareResources();
    }

}
