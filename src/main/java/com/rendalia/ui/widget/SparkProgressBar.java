/*
 * Draws a horizontal progress bar, a rounded track with a fill up to the current progress, plus
 * spark particles that drift with the fill, all driven by a SparkController that has to be set
 * before the first measure or draw. onMeasure pushes the bar geometry into the controller; onDraw
 * reads progress and max from it, emits sparks after triggerAnimation, moves and culls them, and
 * reports to its listener. A Handler steps progress with one message type and paces spark redraws
 * with another, both at the controller's interval.
 */
package com.rendalia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.rendalia.ime.latin.R;

import unnamed.Spark;
import unnamed.SparkController;

/**
 * 带火花动画的进度条
 */
public class SparkProgressBar extends View {

    private final int maxProgress = 100;
    // 进度条高度/粗细
    private final int barHeight;
    // 进度条在两段空白留空
    private final int paddingStart, paddingEnd;
    // 圆角半径
    private final float cornerRadius;
    private Paint paint;
    private int viewWidth, viewHeight;
    private int trackWidth, trackRight;
    private float barTop, barBottom;
    private SparkController sparkController;

    /**
     * Cleared by the next onDraw with a nonzero max, so each trigger emits sparks once, at that
     * frame's percentage.
     */
    private boolean animatePending = false;

    public void triggerAnimation() {
        animatePending = true;
        postInvalidate();
    }

    /**
     * barHeight falls back to 2 px and the paddings to 0 when the attributes are absent.
     */
    public SparkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SparkProgressBar);
        // 第2个参数是默认值
        barHeight = typedArray.getDimensionPixelSize(R.styleable.SparkProgressBar_barHeight, 2);
        paddingStart = typedArray.getDimensionPixelSize(R.styleable.SparkProgressBar_barStartPadding, 0);
        paddingEnd = typedArray.getDimensionPixelSize(R.styleable.SparkProgressBar_barStopPadding, 0);
        // 圆角半径为高度的一半时，两端为半圆
        cornerRadius = barHeight / 2f;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sparkController == null) {
            throw new IllegalStateException("SparkController can not null");
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // 进度条在竖直方向居中
        barTop = (viewHeight - barHeight) / 2f;
        barBottom = barTop + barHeight;
        // trackWidth是矩形范围，其他变量都是定位点
        trackWidth = Math.max(viewWidth - paddingStart - paddingEnd, 0);
        // E.g. a 300x40 view with barHeight 8 and paddings 20 and 10 gives barTop 16, barBottom
        // 24, trackWidth 270 and trackRight 290; the max calls keep the track from inverting when
        // the paddings exceed the width.
        trackRight = Math.max(paddingStart, viewWidth - paddingEnd);
        sparkController.setViewWidth(viewWidth);
        sparkController.setViewHeight(viewHeight);
        // 初始化sparkController的辅助信息
        sparkController.setPaddingStart(paddingStart);
        sparkController.setBarTop(barTop);
        sparkController.setTrackWidth(trackWidth);
        sparkController.setBarHeight(barHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sparkController == null) {
            throw new IllegalStateException("SparkController can not null");
        }
        paint.setStyle(Paint.Style.FILL);
        // 最大值不为0时才绘制
        float percentage;
        if (sparkController.getMax() != 0) {
            // E.g. progress 40 of 100 is 0.4, so with paddingStart 20 and trackWidth 270 the fill
            // ends at 20 + 108 = 128, drawn over the full track.
            percentage = (float) sparkController.getProgress() / sparkController.getMax();
            // 进度换算成横坐标
            final float progressPosition = paddingStart + trackWidth * percentage;
            // 先画满背景
            paint.setColor(sparkController.trackColor);
            canvas.drawRoundRect(paddingStart, barTop, trackRight, barBottom, cornerRadius, cornerRadius, paint);
            paint.setColor(getResources().getColor(R.color.spark_fill_bg));
            canvas.drawRoundRect(paddingStart, barTop, progressPosition, barBottom, cornerRadius, cornerRadius, paint);
            // 需要时触发新的火花
            if (animatePending) {
                sparkController.emitSparks(percentage);
                animatePending = false;
            }
            // 进度相对起点移动的距离
            final float progressMoved = (sparkController.getProgress() - sparkController.startProgress) * trackWidth / sparkController.getMax();
            // progressMoved, the fill's travel since startProgress, is added to each spark's x
            // every frame along with its speed. Sparks update and draw only while progress is
            // strictly between 0 and a literal 100, not max; walking backwards lets remove(i) skip
            // nothing.
            if (sparkController.getProgress() > 0 && sparkController.getProgress() < 100) {
                // 进度不为0且不满的时候才播放动画
                for (int i = sparkController.getSparks().size() - 1; i >= 0; i--) {
                    Spark spark = sparkController.getSparks().get(i);
                    spark.setShiftX(progressMoved);
                    // 按速度和进度位移更新位置
                    spark.setX(spark.speedX + spark.x + progressMoved);
                    spark.setY(spark.speedY + spark.y);
                    if (spark.isOutOfBounds()) {
                        // 如果当前火花已经在边界外那么去除
                        sparkController.getSparks().remove(i);
                    } else {
                        paint.setColor(getResources().getColor(R.color.spark_fill_bg));
                        canvas.drawCircle(spark.x, spark.y, spark.radius, paint);
                    }
                }
            }
            // 安排下一帧重绘
            scheduleNextFrame();
            // onFinish is reported on every drawn frame whose spark list is empty, and onProgress
            // on every drawn frame.
            if (sparkController.getSparks().isEmpty() && sparkController.getSparkListener() != null) {
                sparkController.getSparkListener().onFinish();
            }
            if (sparkController.getSparkListener() != null) {
                sparkController.getSparkListener().onProgress(percentage);
            }
        }
    }

    /**
     * 如果此控件还显示在界面上，且当前有正在绘制的火花则安排下一帧绘制
     */
    private void scheduleNextFrame() {
        // With no sparks or a detached view no frame message is sent, which ends the redraw loop.
        if (!sparkController.getSparks().isEmpty() && isAttachedToWindow()) {
            // 发送持续绘制事件
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_FRAME, sparkController.getInterval());
        }
    }

    private final int MSG_ANIMATION_START = 16;
    private final int MSG_ANIMATION_FRAME = 18;

    /**
     * Handler() binds to the Looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATION_START) {
                // 更改progress
                sparkController.setProgress(sparkController.getProgress() + sparkController.getStep());
                // 请求重绘
                postInvalidate();
                // Progress keeps stepping until it reaches the target.
                if (sparkController.getStep() != 0) {
                    sendEmptyMessageDelayed(MSG_ANIMATION_START, sparkController.getInterval());
                }
            } else if (msg.what == MSG_ANIMATION_FRAME) {
                if (isAttachedToWindow()) {
                    // Dropping queued frame messages first keeps several pending ones from each
                    // causing a redraw; once detached, clearing the sparks leaves
                    // scheduleNextFrame nothing to schedule.
                    handler.removeMessages(MSG_ANIMATION_FRAME);
                    // 请求重绘
                    postInvalidate();
                } else {
                    sparkController.getSparks().clear();
                }
            }
        }
    };

    public SparkController getSparkController() {
        return sparkController;
    }

    public void setSparkController(SparkController sparkController) {
        this.sparkController = sparkController;
    }

    /**
     * 以动画方式推进到目标进度
     */
    public void setProgressAnimated(int progress) {
        if (sparkController.getSparkListener() != null) {
            // 通知开始
            sparkController.getSparkListener().onStart();
        }
        // onStart is reported before the target is set and the steps towards it begin.
        sparkController.setTargetProgress(progress);
        // Stepping starts after one interval; each MSG_ANIMATION_START adds getStep() to progress.
        handler.sendEmptyMessageDelayed(MSG_ANIMATION_START, sparkController.getInterval());
    }

    public void finish() {
        handler.removeMessages(MSG_ANIMATION_START);
        // At 100 the spark loop in onDraw is skipped, so remaining sparks are neither moved nor
        // drawn.
        sparkController.setProgress(100);
        postInvalidate();
    }

    public void setCurrentProgress(int percentage) {
        // Out-of-range values are ignored; progress jumps at once and no onStart is reported.
        if (percentage >= 0 && percentage <= 100) {
            sparkController.setProgress(percentage);
            postInvalidate();
        }
    }

    public void stopAnimation() {
        // Only progress stepping is cancelled; spark frame messages stay queued.
        handler.removeMessages(MSG_ANIMATION_START);
        if (sparkController.getSparkListener() != null) {
            sparkController.getSparkListener().onFinish();
        }
    }
}
