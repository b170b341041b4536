/*
 * A custom View that draws display test patterns, picked by the last start or set call. The
 * patterns are a solid color scaled by grayscale, a black-to-color linear gradient that can scroll
 * one pixel per tick, a grid of lines in up to four orientations that scroll, and a numbered
 * module/scanner locator grid. Each start call cancels the running tasks, resets drawIndex and
 * sets type, and onDraw uses type to choose the pattern. Animation uses one shared
 * java.util.Timer. Its tasks run off the UI thread and post messages to a main-looper Handler,
 * which either invalidates the view or moves to the next grid item.
 */
package nova.android.lctservice.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import nova.android.lctservice.external.bean.ColorTest;
import nova.android.lctservice.external.bean.GradientTest;
import nova.android.lctservice.external.bean.GridTest;
import nova.android.lctservice.external.bean.LocationTest;
import nova.android.lctservice.external.bean.WindowInfo;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 显示测试自定义View
 */
public class DisplayTestView extends View {
    private final IBaseLogger logger = LoggerManager.getRunningLogger("DisplayTestView");

    /**
     * Bit flags read from GridTest.getMultiple() by parseMixtureParam; for example 5 (1 | 4) turns
     * on horizontal and left-oblique lines.
     */
    private static final int TEST_HORIZONTAL = 1;
    private static final int TEST_VERTICAL = 2;
    private static final int TEST_LEFT_OBLIQUE = 4;
    private static final int TEST_RIGHT_OBLIQUE = 8;

    private Paint mPaint;
    private WindowInfo mWindowInfo; // 窗口信息
    /**
     * At 0, no test has started yet, and onDraw fills the view red.
     */
    private int type = 0; // 测试项类型( 颜色 :1 / 渐变 : 2 / 比率 : 3 / 方向 : 4 )
    private ColorTest mColorTest; // 颜色测试数据
    private GradientTest mGradientTest; // 渐变测试数据
    private GridTest mGridTest; // 比率测试数据
    private LocationTest mLocationInfo; // 方向测试数据
    private boolean[] gridLineEnable = {false, false, false, false}; // 比率测试线条启用信息：0:水平线 1=垂直线 2=左斜线 3=右斜线
    /**
     * In single-item grid mode, the low values pick a full-screen mixture color and the values
     * after them pick a line slot. Message 1 and the skip loop in drawGridTest both advance it.
     */
    private int drawIndex = 0;  // 比率测试绘制项标志
    /**
     * Grows by one after each drawn grid frame and is passed as the pixel offset, so the lines
     * creep by one pixel per redraw.
     */
    private int firstLineStartPos = 0;  // 比率测试第一条线的起始位置标志

    private UpdateCanvasTimerTask updateCanvasTimerTask; // 绘制定时任务
    /**
     * One Timer is shared by all tasks. It is created on first use by addTimerTask, so it can be
     * recreated after release.
     */
    private Timer mDrawTimer; // 绘制定时器
    private SwitchTestItemTimerTask switchTestItemTimerTask; // 切换测试项任务
    private GradientTimerTask mGradientTimerTask; // 渐变测试定时任务
    /**
     * Current start coordinate of the moving gradient. GradientTimerTask changes these values on
     * the timer thread, and drawGradientTest reads them.
     */
    private int mGradientHorizontalLocation = 0; // 渐变水平测试的位置标志
    private int mGradientVerticalLocation = 0; // 渐变垂直测试的位置标志

    /**
     * Anti-aliasing is off, so lines and fills are drawn without blended edge pixels.
     */
    public DisplayTestView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.FILL);
        mWindowInfo = new WindowInfo();
    }

    /**
     * The tasks are cancelled before the Timer itself. A later start call gets a fresh Timer from
     * addTimerTask.
     */
    public void release() {
        dropTimerTask();
        if (null != mDrawTimer) {
            mDrawTimer.cancel();
            mDrawTimer = null;
        }
    }

    /**
     * Bound to the main looper so that invalidate() runs on the UI thread even though timer tasks
     * post from the Timer thread. Message 1 only bumps drawIndex; drawGridTest wraps it on the
     * next frame.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                invalidate();
            } else if (msg.what == 1) {
                drawIndex++;
            }
        }
    };

    /**
     * [函数功能] 设置窗口尺寸
     *
     * @param windowInfo 尺寸信息
     */
    public void setWindowInfo(WindowInfo windowInfo) {
        // A null argument keeps the previous window size, which at first is a default WindowInfo.
        if (null != windowInfo) {
            mWindowInfo = windowInfo;
            invalidate();
        } else {
            logger.info("WindowInfo is NULL");
        }
    }

    /**
     * [函数功能] 开始颜色测试
     *
     * @param colorTest 颜色测试数据
     */
    public void startColorTest(ColorTest colorTest) {
        if (null != colorTest) {
            // Grayscale stepping restarts from the configured value. The timer then invalidates
            // once per period, and each draw in auto mode moves the grayscale by one step.
            drawIndex = 0;
            dropTimerTask();
            mColorTest = colorTest;
            mColorTest.setCurrGrayScale(mColorTest.getGrayscale());
            type = 1;
            updateCanvasTimerTask = new UpdateCanvasTimerTask();
            // The period is (101 - speed) * 100 ms, for example 100 ms at speed 100 and 10 s at
            // speed 1. A speed above 100 gives a non-positive period, which Timer.schedule
            // rejects.
            int period = calculatePeriodBySpeed(mColorTest.getAutoSpeed(), SPEED_TYPE_COLOR_TEST);
            addTimerTask(updateCanvasTimerTask, period);
        } else {
            logger.info("ColorTest is NULL");
        }
    }

    /**
     * [函数功能] 开始渐变测试
     *
     * @param gradientTest 渐变测试数据
     */
    public void startGradientTest(GradientTest gradientTest) {
        if (null != gradientTest) {
            drawIndex = 0;
            dropTimerTask();
            mGradientTest = gradientTest;
            type = 2;
            // A static gradient always takes the fallback shader in drawGradientTest, so the
            // offsets only matter when moving. Only type 0 resets them and redraws here.
            if (!mGradientTest.getMoveEnable()) {
                if (mGradientTest.getType() == 0) {
                    mGradientHorizontalLocation = 0;
                    mGradientVerticalLocation = 0;
                    invalidate();
                }
            } else {
                // For backward movement (moveDirection 1) the task decrements the offset, so it
                // starts at the far edge, the window width or height.
                if (mGradientTest.getType() == 0 && mGradientTest.getMoveDirection() == 1) {
                    if (mGradientTest.getGradientOrientation() == 0) {
                        mGradientHorizontalLocation = mWindowInfo.getWidth();
                        mGradientVerticalLocation = 0;
                    } else if (mGradientTest.getGradientOrientation() == 1) {
                        mGradientVerticalLocation = mWindowInfo.getHeight();
                        mGradientHorizontalLocation = 0;
                    }
                }
                mGradientTimerTask = new GradientTimerTask();
                // Integer division: speed 50 gives a 20 ms step. Speed must be between 1 and 1000,
                // or the division fails or the period becomes 0.
                int period = 1000 / mGradientTest.getSpeed();
                addTimerTask(mGradientTimerTask, period);
            }
        } else {
            logger.info("GradientTest is NULL");
        }
    }

    /**
     * [函数功能] 开始比率测试
     *
     * @param gridTest 比率测试数据
     */
    public void startGridTest(GridTest gridTest) {
        if (null != gridTest) {
            drawIndex = 0;
            dropTimerTask();
            this.mGridTest = gridTest;
            this.type = 3;
            // The line flags must be parsed before the first frame, which the timer fires
            // immediately.
            parseMixtureParam(this.mGridTest.getMultiple());
            if (mGridTest.isRuning()) {
                // The period is (101 - speed) * 5 ms. The view redraws every period and switches
                // to the next item every ten periods, for example 5 ms and 50 ms at speed 100, or
                // 500 ms and 5 s at speed 1.
                int period = calculatePeriodBySpeed(mGridTest.getAutoSpeed(), SPEED_TYPE_GRID_TEST);
                updateCanvasTimerTask = new UpdateCanvasTimerTask();
                addTimerTask(updateCanvasTimerTask, period);
                switchTestItemTimerTask = new SwitchTestItemTimerTask();
                addTimerTask(switchTestItemTimerTask, period * 10);
            } else {
                invalidate();
            }
        } else {
            logger.info("GridTest is NULL");
        }
    }

    /**
     * The locator grid is static: no timer is started, and one redraw shows it.
     */
    public void setLocationInfo(LocationTest locationInfo) {
        if (null != locationInfo) {
            drawIndex = 0;
            dropTimerTask();
            mLocationInfo = locationInfo;
            type = 4;
            invalidate();
        } else {
            logger.info("LocationInfo is NULL");
        }
    }

    /**
     * Only the tasks are cancelled; the Timer thread stays alive and is reused by the next
     * addTimerTask.
     */
    private void dropTimerTask() {
        if (null != updateCanvasTimerTask) {
            updateCanvasTimerTask.cancel();
            updateCanvasTimerTask = null;
        }
        if (null != switchTestItemTimerTask) {
            switchTestItemTimerTask.cancel();
            switchTestItemTimerTask = null;
        }
        if (null != mGradientTimerTask) {
            mGradientTimerTask.cancel();
            mGradientTimerTask = null;
        }
    }

    /**
     * The delay is 0, so the first tick runs at once. A cancelled TimerTask cannot be scheduled
     * again, which is why each start call builds new task objects.
     */
    private void addTimerTask(TimerTask timerTask, int period) {
        if (null == mDrawTimer) {
            mDrawTimer = new Timer();
        }
        mDrawTimer.schedule(timerTask, 0, period);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type != 0) {
            switch (type) {
                case 1:
                    drawColorTest(canvas);
                    break;
                case 2:
                    drawGradientTest(canvas);
                    break;
                case 3:
                    drawGridTest(canvas);
                    break;
                case 4:
                    drawLocation(canvas);
                    break;
                default:
                    break;
            }
        } else {
            canvas.drawColor(Color.RED);
        }
    }

    /**
     * [函数功能] 绘制纯色
     */
    private void drawColorTest(Canvas canvas) {
        if (null != mColorTest) {
            // Auto mode steps the grayscale on every draw, including redraws from other invalidate
            // calls, and wraps with % 255, so 254 goes to 0 and the range is 0 to 254.
            if (mColorTest.getAuto()) {
                mColorTest.setCurrGrayScale((mColorTest.getCurrGrayScale() + 1) % 255);
            }
            int calculateColor = calculateColorByGrayscale(mColorTest.getColor(), mColorTest.getCurrGrayScale());
            canvas.drawColor(calculateColor);
        }
    }

    /**
     * [函数功能] 绘制渐变图
     */
    private void drawGradientTest(Canvas canvas) {
        if (null == mGradientTest || null == mWindowInfo) {
            return;
        }
        LinearGradient linearGradient = null;
        // The ramp spans getLevel() pixels from the current offset, and REPEAT tiles it over the
        // whole rect. Orientation 0 is horizontal and 1 is vertical. Direction 0 runs black to
        // color and 1 runs color to black.
        if (mGradientTest.getMoveEnable()) {
            if (mGradientTest.getMoveDirection() == 0) {
                if (mGradientTest.getGradientOrientation() == 0) {
                    if (mGradientTest.getGradientDirection() == 0) {
                        linearGradient = new LinearGradient(mGradientHorizontalLocation, 0,
                                mGradientHorizontalLocation + mGradientTest.getLevel(), 0,
                                new int[]{Color.BLACK, mGradientTest.getColor()}, null, Shader.TileMode.REPEAT);
                    } else if (mGradientTest.getGradientDirection() == 1) {
                        linearGradient = new LinearGradient(mGradientHorizontalLocation, 0,
                                mGradientHorizontalLocation + mGradientTest.getLevel(), 0,
                                new int[]{mGradientTest.getColor(), Color.BLACK}, null, Shader.TileMode.REPEAT);
                    }
                } else if (mGradientTest.getGradientOrientation() == 1) {
                    if (mGradientTest.getGradientDirection() == 0) {
                        linearGradient = new LinearGradient(0, mGradientVerticalLocation, 0,
                                mGradientVerticalLocation + mGradientTest.getLevel(),
                                new int[]{Color.BLACK, mGradientTest.getColor()}, null, Shader.TileMode.REPEAT);
                    } else if (mGradientTest.getGradientDirection() == 1) {
                        linearGradient = new LinearGradient(
                                0, mGradientVerticalLocation, 0, mGradientVerticalLocation + mGradientTest.getLevel(),
                                new int[]{mGradientTest.getColor(), Color.BLACK}, null, Shader.TileMode.REPEAT);
                    }
                }
            } else if (mGradientTest.getMoveDirection() == 1) {
                // For backward movement the endpoint is offset - level and the colors are swapped,
                // so the ramp still reads the same way on screen. With level 256 and offset 300,
                // direction 0 puts black at 44 and the color at 300, just as forward movement does
                // with offset 44.
                if (mGradientTest.getGradientOrientation() == 0) {
                    if (mGradientTest.getGradientDirection() == 0) {
                        linearGradient = new LinearGradient(mGradientHorizontalLocation, 0,
                                mGradientHorizontalLocation - mGradientTest.getLevel(), 0,
                                new int[]{mGradientTest.getColor(), Color.BLACK}, null, Shader.TileMode.REPEAT);
                    } else if (mGradientTest.getGradientDirection() == 1) {
                        linearGradient = new LinearGradient(mGradientHorizontalLocation, 0,
                                mGradientHorizontalLocation - mGradientTest.getLevel(), 0,
                                new int[]{Color.BLACK, mGradientTest.getColor()}, null, Shader.TileMode.REPEAT);
                    }
                } else if (mGradientTest.getGradientOrientation() == 1) {
                    if (mGradientTest.getGradientDirection() == 0) {
                        linearGradient = new LinearGradient(0, mGradientVerticalLocation, 0,
                                mGradientVerticalLocation - mGradientTest.getLevel(),
                                new int[]{mGradientTest.getColor(), Color.BLACK}, null, Shader.TileMode.REPEAT);
                    } else if (mGradientTest.getGradientDirection() == 1) {
                        linearGradient = new LinearGradient(
                                0, mGradientVerticalLocation, 0, mGradientVerticalLocation - mGradientTest.getLevel(),
                                new int[]{Color.BLACK, mGradientTest.getColor()}, null, Shader.TileMode.REPEAT);
                    }
                }
            }
        }
        // Used when movement is off or any code is not matched: a horizontal black-to-color ramp
        // from x = 0, repeating every level pixels.
        if (null == linearGradient) {
            linearGradient = new LinearGradient(0, 0, mGradientTest.getLevel(), 0, new int[]{Color.BLACK, mGradientTest.getColor()},
                    null, Shader.TileMode.REPEAT);
        }
        mPaint.setShader(linearGradient);
        // The fill uses the WindowInfo size, not the view's measured size.
        canvas.drawRect(0, 0, mWindowInfo.getWidth(), mWindowInfo.getHeight(), mPaint);
        // The shader is cleared because mPaint is shared with the grid lines and the bitmap
        // background, which would otherwise be shaded.
        mPaint.setShader(null);
    }

    /**
     * [函数功能] 绘制比率图
     *
     * @param canvas 画布
     */
    private void drawGridTest(Canvas canvas) {
        if (mGridTest == null) {
            return;
        }
        canvas.drawColor(mGridTest.getBgColor());
        boolean drawCompleted = false;
        // Multiple mode draws every enabled orientation in each frame and ignores drawIndex and
        // the mixture colors.
        if (mGridTest.isMultiple()) {
            multiplyGrid(gridLineEnable[0], gridLineEnable[1], gridLineEnable[2], gridLineEnable[3], firstLineStartPos, canvas);
            firstLineStartPos++;
        } else {
            // There are 4 line slots plus the mixture colors. With 2 colors the valid indices are
            // 0 to 5, and index 6 wraps back to 0.
            if (drawIndex >= (gridLineEnable.length + (mGridTest.getMixtureModColors() == null ? 0 : mGridTest.getMixtureModColors().length))) {
                drawIndex = 0;
            }
            // Mixture-color items fill the screen with the color scaled by grayscale. They return
            // without advancing firstLineStartPos.
            if ((mGridTest.getMixtureModColors() != null) && drawIndex < mGridTest.getMixtureModColors().length) {
                int color = mGridTest.getMixtureModColors()[drawIndex];
                canvas.drawColor(calculateColorByGrayscale(color, mGridTest.getGrayscale()));
                return;
            }
            int modColorsLength = (mGridTest.getMixtureModColors() == null) ? 0 : mGridTest.getMixtureModColors().length;
            // 跳过未启用的线条项，绘制项标志随之前移
            for (int i = drawIndex - modColorsLength; i < gridLineEnable.length; i = ++drawIndex - modColorsLength) {
                if (gridLineEnable[i]) {
                    if (i == 0) {
                        drawHorizontalLines(firstLineStartPos, canvas);
                        drawCompleted = true;
                    } else if (i == 1) {
                        drawVerticalLines(firstLineStartPos, canvas);
                        drawCompleted = true;
                    } else if (i == 2) {
                        drawLeftOblique(firstLineStartPos, canvas);
                        drawCompleted = true;
                    } else if (i == 3) {
                        drawRightOblique(firstLineStartPos, canvas);
                        drawCompleted = true;
                    }
                    firstLineStartPos++;
                    break;
                }
            }
            if (!drawCompleted) {
                invalidate();
            }
        }
    }

    /**
     * All orientations share the same offset, and later ones are drawn over earlier ones.
     */
    private void multiplyGrid(boolean horizontal, boolean vertical, boolean leftOblique, boolean rightOblique, int startPos, Canvas canvas) {
        if (horizontal) {
            drawHorizontalLines(startPos, canvas);
        }
        if (vertical) {
            drawVerticalLines(startPos, canvas);
        }
        if (leftOblique) {
            drawLeftOblique(startPos, canvas);
        }
        if (rightOblique) {
            drawRightOblique(startPos, canvas);
        }
    }

    private void drawHorizontalLines(int startPos, Canvas canvas) {
        mPaint.setColor(calculateColorByGrayscale(mGridTest.getFgColor(), mGridTest.getGrayscale()));
        mPaint.setStrokeWidth(mGridTest.getLineWidth());
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        // Height is rounded up to the next multiple of the interval, and a full interval is added
        // when it already is one. With height 1080 and interval 100 this gives 1080 + 100 - 80 =
        // 1100. Rows are placed at (100·i + startPos) % 1100, so they scroll down and wrap within
        // 0 to 1099. The interval must be positive.
        int template = mWindowInfo.getHeight() + mGridTest.getLineInterval() - mWindowInfo.getHeight() % mGridTest.getLineInterval();
        int i = 1;
        // With the numbers above, i runs from 1 to 11, so 11 rows are drawn; with startPos 0, i =
        // 11 lands on y = 0.
        while (i * mGridTest.getLineInterval() <= template) {
            startPoint.x = 0;
            startPoint.y = (i * mGridTest.getLineInterval() + startPos) % template;
            endPoint.x = mWindowInfo.getWidth();
            endPoint.y = (i * mGridTest.getLineInterval() + startPos) % template;
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);
            i++;
        }
    }

    private void drawVerticalLines(int startPos, Canvas canvas) {
        mPaint.setColor(calculateColorByGrayscale(mGridTest.getFgColor(), mGridTest.getGrayscale()));
        mPaint.setStrokeWidth(mGridTest.getLineWidth());
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        int i = 0;
        // Same rounding on the width; width 1920 and interval 100 give template 2000, and columns
        // scroll right, wrapping inside 0 to 1999.
        int template = mWindowInfo.getWidth() + mGridTest.getLineInterval() - mWindowInfo.getWidth() % mGridTest.getLineInterval();
        while (mGridTest.getLineInterval() * i <= template) {
            startPoint.x = (i * mGridTest.getLineInterval() + startPos) % template;
            startPoint.y = 0;
            endPoint.x = (i * mGridTest.getLineInterval() + startPos) % template;
            endPoint.y = mWindowInfo.getHeight();
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);
            i++;
        }
    }

    /**
     * 左斜线
     */
    private void drawLeftOblique(int startPos, Canvas canvas) {
        mPaint.setColor(calculateColorByGrayscale(mGridTest.getFgColor(), mGridTest.getGrayscale()));
        mPaint.setStrokeWidth(mGridTest.getLineWidth());
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        int width = mWindowInfo.getWidth();
        int height = mWindowInfo.getHeight();
        int interval = mGridTest.getLineInterval();
        // The loop below runs (width + height) / interval + 1 times, so xTemplate is exactly that
        // many intervals and the wrapped lines stay evenly spaced. With 1920 x 1080 and interval
        // 100 this gives 31 lines and xTemplate 3100.
        int templateWidth = (width + height) / interval + 1;
        int xTemplate = templateWidth * interval;
        for (int x = -height; x <= width; x += interval) {
            // The offset start is wrapped into [-height, xTemplate - height). Starting to the left
            // of the window lets the 45° lines, whose dx and dy are both height - 1, reach the
            // bottom-left corner. Each line runs from the bottom row up to the top-right.
            startPoint.x = (x + startPos + height) % xTemplate - height;
            startPoint.y = height - 1;
            endPoint.x = startPoint.x + height - 1;
            endPoint.y = 0;
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);
        }
    }

    /**
     * 右斜线
     */
    private void drawRightOblique(int startPos, Canvas canvas) {
        mPaint.setColor(calculateColorByGrayscale(mGridTest.getFgColor(), mGridTest.getGrayscale()));
        mPaint.setStrokeWidth(mGridTest.getLineWidth());
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        int width = mWindowInfo.getWidth();
        int height = mWindowInfo.getHeight();
        int interval = mGridTest.getLineInterval();
        int templateWidth = (width + height) / interval + 1;
        int xTemplate = templateWidth * interval;
        for (int x = -height; x <= width; x += interval) {
            // Same wrapping as the left oblique lines, but each line runs from the top row down to
            // the right.
            startPoint.x = (x + startPos + height) % xTemplate - height;
            startPoint.y = 0;
            endPoint.x = startPoint.x + height - 1;
            endPoint.y = height - 1;
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);
        }
    }

    private void drawLocation(Canvas canvas) {
        if (null == mLocationInfo) {
            logger.error("NULL LocationInfo", "LocationInfo is null !!");
            return;
        }
        if (null == canvas) return;
        // 绘制背景
        if (mLocationInfo.getBgType() == 0) {
            canvas.drawColor(mLocationInfo.getBgColor());
        } else if (mLocationInfo.getBgType() == 1) {
            drawBitmapBackground(canvas);
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(mLocationInfo.getFontSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(mLocationInfo.getFontColor());
        // Direction 0 lays out lines and labels from the left edge, and 1 mirrors the x positions
        // from the right edge; any other value draws only the background.
        switch (mLocationInfo.getDirection()) {
            case 0:
                // Thin module lines come first. Scanner lines, one every modRowInScanner by
                // modColInScanner modules, are drawn afterwards so they lie on top.
                drawlocatesetHorizontalLines(mLocationInfo.getModHeight(), mLocationInfo.getModLineColor(), mLocationInfo.getModLineWidth(), canvas);
                drawVerticalLinesLtoR(mLocationInfo.getModWidth(), mLocationInfo.getModLineColor(), mLocationInfo.getModLineWidth(), canvas);
                drawlocatesetHorizontalLines(mLocationInfo.getModHeight() * mLocationInfo.getModRowInScanner(), mLocationInfo.getScannerLineColor(), mLocationInfo.getScannerLineWidth(), canvas);
                drawVerticalLinesLtoR(mLocationInfo.getModWidth() * mLocationInfo.getModColInScanner(), mLocationInfo.getScannerLineColor(), mLocationInfo.getScannerLineWidth(), canvas);

                int modRowNum = mLocationInfo.getStartRowNo();
                // The bounds are inclusive, so a partial scanner at the edge is labelled too.
                // Height 1080 with a 256 px scanner height gives rows 0 to 4.
                for (int row = 0; row <= mWindowInfo.getHeight() / (mLocationInfo.getModHeight() * mLocationInfo.getModRowInScanner()); row++) {
                    int modColNum = mLocationInfo.getStartColNo();
                    for (int col = 0; col <= mWindowInfo.getWidth() / (mLocationInfo.getModWidth() * mLocationInfo.getModColInScanner()); col++) {
                        // Each label is the two-digit row number followed by the two-digit column
                        // number, so start row 1 and column 3 give "0103".
                        String text = String.format("%02d", modRowNum) + String.format("%02d", modColNum);
                        paint.getTextBounds(text, 0, text.length(), rect);
                        // x is the scanner's horizontal center. The baseline is set half the
                        // text-bounds height below the cell's vertical center.
                        canvas.drawText(text, mLocationInfo.getModWidth() * col * mLocationInfo.getModColInScanner() + mLocationInfo.getModWidth() * mLocationInfo.getModColInScanner() / 2,
                                mLocationInfo.getModHeight() * row * mLocationInfo.getModRowInScanner() + ((mLocationInfo.getModHeight() * mLocationInfo.getModRowInScanner() + rect.height()) / 2), paint);
                        modColNum++;
                    }
                    modRowNum++;
                }
                break;
            case 1:
                drawlocatesetHorizontalLines(mLocationInfo.getModHeight(), mLocationInfo.getModLineColor(), mLocationInfo.getModLineWidth(), canvas);
                drawVerticalLinesRtoL(mLocationInfo.getModWidth(), mLocationInfo.getModLineColor(), mLocationInfo.getModLineWidth(), canvas);
                drawlocatesetHorizontalLines(mLocationInfo.getModHeight() * mLocationInfo.getModRowInScanner(), mLocationInfo.getScannerLineColor(), mLocationInfo.getScannerLineWidth(), canvas);
                drawVerticalLinesRtoL(mLocationInfo.getModWidth() * mLocationInfo.getModColInScanner(), mLocationInfo.getScannerLineColor(), mLocationInfo.getScannerLineWidth(), canvas);

                int modRowNum1 = mLocationInfo.getStartRowNo();
                for (int row = 0; row <= mWindowInfo.getHeight() / (mLocationInfo.getModHeight() * mLocationInfo.getModRowInScanner()); row++) {
                    int modColNum = mLocationInfo.getStartColNo();
                    for (int col = 0; col <= mWindowInfo.getWidth() / (mLocationInfo.getModWidth() * mLocationInfo.getModColInScanner()); col++) {
                        String text = String.format("%02d", modRowNum1) + String.format("%02d", modColNum);
                        paint.getTextBounds(text, 0, text.length(), rect);
                        // Mirrors the label center, so column 0 sits in the rightmost scanner.
                        canvas.drawText(text, mWindowInfo.getWidth() - (mLocationInfo.getModWidth() * col * mLocationInfo.getModColInScanner() + mLocationInfo.getModWidth() * mLocationInfo.getModColInScanner() / 2),
                                mLocationInfo.getModHeight() * row * mLocationInfo.getModRowInScanner() + ((mLocationInfo.getModHeight() * mLocationInfo.getModRowInScanner() + rect.height()) / 2), paint);
                        modColNum++;
                    }
                    modRowNum1++;
                }
                break;
        }
    }

    /**
     * [函数功能] 绘制图片背景
     */
    private void drawBitmapBackground(Canvas canvas) {
        // The value is used as a local file path. The image is decoded on every draw, stretched to
        // the window size, drawn, and then both bitmaps are recycled.
        String url = mLocationInfo.getBgImageUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WeakReference<Bitmap> source = null;
        File file = new File(url);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            source = new WeakReference<>(bitmap);
        }
        if (null != source && null != source.get()) {
            int w = source.get().getWidth();
            int h = source.get().getHeight();
            int screenWidth = mWindowInfo.getWidth();
            int screenHeight = mWindowInfo.getHeight();
            Matrix matrix = new Matrix();
            // The scale is set separately per axis, ignoring the aspect ratio; a 960 x 540 image
            // on a 1920 x 1080 window scales by 2.0 on both axes.
            float scaleWidth = ((float) screenWidth / (float) w);
            float scaleHeight = ((float) screenHeight / (float) h);
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizedBitmap = Bitmap.createBitmap(source.get(), 0, 0, w, h, matrix, true);
            WeakReference<Bitmap> dest = new WeakReference<>(resizedBitmap);
            Bitmap resultBitmap = dest.get();
            if (null == resultBitmap) {
                return;
            }
            canvas.drawBitmap(resultBitmap, 0, 0, mPaint);
            source.get().recycle();
            dest.get().recycle();
        }
    }

    /**
     * LocateSet绘制横向线
     *
     * @param interval      间距
     * @param lineColor     线条颜色
     * @param lineWidth     线条宽度
     * @param canvas        Canvas
     */
    private void drawlocatesetHorizontalLines(int interval, int lineColor, int lineWidth, Canvas canvas) {
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        Paint paint_h = new Paint();
        paint_h.setColor(lineColor);
        paint_h.setStrokeWidth(lineWidth);
        int i = 0;
        while (true) {
            // Lines are drawn while i·interval is at most the height, and the interval must be
            // positive for the loop to end. After the first line at y = 0, each line sits on the
            // last pixel row of a module, for example 63 and 127 for interval 64.
            if (i * interval <= mWindowInfo.getHeight()) {
                if (i == 0) {
                    startPoint.y = 0;
                    endPoint.y = 0;
                } else {
                    startPoint.y = interval * i - 1;
                    endPoint.y = interval * i - 1;
                }
                startPoint.x = 0;
                endPoint.x = mWindowInfo.getWidth();
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint_h);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * LocateSet绘制纵向线（左到右）
     *
     * @param interval      间距
     * @param lineColor     线条颜色
     * @param lineWidth     线条宽度
     * @param canvas        Canvas
     */
    private void drawVerticalLinesLtoR(int interval, int lineColor, int lineWidth, Canvas canvas) {
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        Paint paint_h = new Paint();
        paint_h.setColor(lineColor);
        paint_h.setStrokeWidth(lineWidth);
        int i = 0;
        while (true) {
            // Same layout on the x axis: x = 0 first, then interval·i - 1 while within the width.
            if (i * interval <= mWindowInfo.getWidth()) {
                if (i == 0) {
                    startPoint.x = 0;
                    endPoint.x = 0;
                } else {
                    startPoint.x = interval * i - 1;
                    endPoint.x = interval * i - 1;
                }
                startPoint.y = 0;
                endPoint.y = mWindowInfo.getHeight();
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint_h);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * LocateSet绘制纵向线（右到左）
     * 
     * @param interval      间距
     * @param lineColor     线条颜色
     * @param lineWidth     线条宽度
     * @param canvas        Canvas
     */
    private void drawVerticalLinesRtoL(int interval, int lineColor, int lineWidth, Canvas canvas) {
        Point startPoint = new Point(0, 0);
        Point endPoint = new Point(0, 0);
        Paint paint_h = new Paint();
        paint_h.setColor(lineColor);
        paint_h.setStrokeWidth(lineWidth);
        int offset = 0;

        // Thin lines are moved left by one pixel, so the first line, at x = width, lands on the
        // last visible column. Width 1920 and interval 64 give 1919, 1855 and so on.
        if (lineWidth <=1) {
            offset = 1;
        }
        int i = 0;
        while (true) {
            if (i * interval <= mWindowInfo.getWidth()) {
                startPoint.x = (mWindowInfo.getWidth() - (i * interval)) - offset;
                startPoint.y = 0;
                endPoint.x = (mWindowInfo.getWidth() - (i * interval)) - offset;
                endPoint.y = mWindowInfo.getHeight();
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint_h);
                i++;
            } else {
                return;
            }
        }
    }

    private void parseMixtureParam(int mixture) {
        // All flags are cleared first, so lines enabled by a previous grid test do not carry over.
        for (int i = 0; i < gridLineEnable.length; i++) {
            gridLineEnable[i] = false;
        }
        if ((mixture & TEST_HORIZONTAL) > 0) {
            gridLineEnable[0] = true;
        }
        if ((mixture & TEST_VERTICAL) > 0) {
            gridLineEnable[1] = true;
        }
        if ((mixture & TEST_LEFT_OBLIQUE) > 0) {
            gridLineEnable[2] = true;
        }
        if ((mixture & TEST_RIGHT_OBLIQUE) > 0) {
            gridLineEnable[3] = true;
        }
    }

    private int calculateColorByGrayscale(int originalColor, int grayscale) {
        // Red, green and blue are scaled by grayscale/255 with integer division, and alpha is
        // kept. Red 200 at grayscale 128 gives 25600 / 255 = 100; 255 leaves the color as is, and
        // 0 gives black.
        return Color.argb(Color.alpha(originalColor),
                Color.red(originalColor) * grayscale / 255,
                Color.green(originalColor) * grayscale / 255,
                Color.blue(originalColor) * grayscale / 255);
    }

    /**
     * [函数功能] 根据速度转换成定时周期
     *
     * @param speed 速度
     * @param flag  测试类型
     * @return 定时周期（毫秒）
     */
    private int calculatePeriodBySpeed(int speed, int flag) {
        // Higher speed gives a shorter period. Color tests use 100 ms steps and grid tests 5 ms
        // steps, so speed 1 gives 10000 ms or 500 ms, and speed 100 gives 100 ms or 5 ms.
        int diff = 101 - speed;
        if (flag == SPEED_TYPE_COLOR_TEST) {
            return diff * 100;
        }
        return diff * 5;
    }

    private static final int SPEED_TYPE_COLOR_TEST = 1;
    private static final int SPEED_TYPE_GRID_TEST = 2;

    // 定时器-刷新View
    private class UpdateCanvasTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and only posts message 0 so that the redraw happens on the
            // UI thread.
            Message.obtain(mHandler, 0).sendToTarget();
        }
    }

    // 切换测试项定时器
    private class SwitchTestItemTimerTask extends TimerTask {
        @Override
        public void run() {
            // Only advances drawIndex; the change shows on the next redraw tick.
            Message.obtain(mHandler, 1).sendToTarget();
        }
    }

    /**
     * 渐变测试
     */
    private class GradientTimerTask extends TimerTask {
        @Override
        public void run() {
            int width;
            int height;
            // Forward movement adds one pixel per tick up to span = max(window size, level). It
            // then jumps to span % level, which shows the same repeating pattern, so the loop has
            // no visible seam. Width 1920 and level 256 jump from 1920 to 128. The level must be
            // positive.
            if (mGradientTest.getMoveDirection() == 0) {
                if (mGradientTest.getGradientOrientation() == 0) {
                    width = (mWindowInfo.getWidth() >= mGradientTest.getLevel()) ? mWindowInfo.getWidth() : mGradientTest.getLevel();
                    if (mGradientHorizontalLocation == width) {
                        mGradientHorizontalLocation = width % mGradientTest.getLevel() - 1;
                    }
                    mGradientHorizontalLocation++;
                } else if (mGradientTest.getGradientOrientation() == 1) {
                    height = (mWindowInfo.getHeight() >= mGradientTest.getLevel()) ? mWindowInfo.getHeight() : mGradientTest.getLevel();
                    if (mGradientVerticalLocation == height) {
                        mGradientVerticalLocation = height % mGradientTest.getLevel() - 1;
                    }
                    mGradientVerticalLocation++;
                }
            } else if (mGradientTest.getMoveDirection() == 1) {
                width  = (mWindowInfo.getWidth() >= mGradientTest.getLevel()) ? mWindowInfo.getWidth() : mGradientTest.getLevel();
                if (mGradientTest.getGradientOrientation() == 0) {
                    // Backward movement subtracts one pixel per tick. At 0 it jumps to span - span
                    // % level, a whole number of levels that shows the same pattern as 0; for
                    // example 1920 - 128 = 1792, which is 7 × 256.
                    if (mGradientHorizontalLocation == 0) {
                        mGradientHorizontalLocation = width - width % mGradientTest.getLevel() + 1;
                    }
                    mGradientHorizontalLocation--;
                } else if (mGradientTest.getGradientOrientation() == 1) {
                    height = (mWindowInfo.getHeight() >= mGradientTest.getLevel()) ? mWindowInfo.getHeight() : mGradientTest.getLevel();
                    if (mGradientVerticalLocation == 0) {
                        mGradientVerticalLocation = height - height % mGradientTest.getLevel() + 1;
                    }
                    mGradientVerticalLocation--;
                }
            }
            // Posted after the offset changes, so each tick draws the new position.
            Message.obtain(mHandler, 0).sendToTarget();
        }
    }
}
