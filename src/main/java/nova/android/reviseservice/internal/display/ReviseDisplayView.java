/*
 * Draws calibration test patterns and runs a timed, frame-by-frame coefficient upload on a
 * full-screen Android view. setDviWindowInfo stores the screen info and display mode and sets the
 * fill colour, and onDraw then picks one pattern routine from the mode. setUploadWindowInfo starts
 * a different path: the view sends prepare commands to every port, then repeatedly draws frame
 * currentIndex, tells the ports to read it, and waits, all paced by messages on a main-looper
 * Handler. After frame 31 it sends a final command, switches to the WHITE mode and notifies the
 * listener once. mPaint is shared by all routines, so a routine that changes its colour or shader
 * affects later draws.
 */
package nova.android.reviseservice.internal.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.util.List;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.reviseservice.external.bean.BoardArea;
import nova.android.reviseservice.external.bean.DisplayMode;
import nova.android.reviseservice.external.bean.DviCoefUploadInfo;
import nova.android.reviseservice.external.bean.DviRegionInfo;
import nova.android.reviseservice.external.bean.ModuleArea;
import nova.android.reviseservice.external.bean.Rectangle;
import nova.android.reviseservice.external.bean.RevisePortInfo;
import nova.android.reviseservice.external.bean.ReviseScreenInfo;
import nova.android.reviseservice.external.contract.FastUploadListener;
import nova.android.reviseservice.internal.contract.AutowiredProvider;
import nova.platform.terminal.revise.ReviseUpload;

public class ReviseDisplayView extends View {

    private final static String TAG = "ReviseDisplayView";

    private Paint mPaint;

    /**
     * Chooses the onDraw branch. It starts as UNKNOWN, which draws nothing until one of the two
     * setters runs.
     */
    private int mDisplayType = DisplayMode.UNKNOWN;

    /**
     * Source of the pattern, bitmap, base64 and topology modes. The upload and white modes use
     * mDviCoefUploadInfo instead.
     */
    private ReviseScreenInfo mScreenInfo;

    private DviCoefUploadInfo mDviCoefUploadInfo;

    private final static int PREPARE_FINISH_MESSAGE = 1;

    private final static int READ_FINISH_MESSAGE = 2;

    private final static int WAIT_SHOW_BITMAP = 3;

    /**
     * Gates FAST_UPLOAD_DATA drawing. It is cleared when an upload starts and set only after the
     * prepare commands plus a 100 ms delay, so the first frame is not drawn before the ports are
     * prepared.
     */
    private boolean isShow = false;

    /**
     * Index of the next coefficient frame to draw and announce, from 0 to 32. It is incremented
     * only after the read command for the current frame is sent, and the value 32 ends the
     * sequence.
     */
    private int currentIndex = 0;

    /**
     * Cleared after its single hasFinish call, so each upload reports completion at most once.
     */
    private FastUploadListener fastUploadListener;

    private final IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

    /**
     * Runs on the main looper, so invalidate() and the changes to isShow and currentIndex made
     * here happen on the UI thread. One frame cycle runs: onDraw draws frame k, WAIT_SHOW_BITMAP
     * sends read k and makes currentIndex k+1, then READ_FINISH redraws.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case PREPARE_FINISH_MESSAGE:
                    isShow = true;
                    invalidate();
                    break;
                case READ_FINISH_MESSAGE:
                    // currentIndex was already incremented by boradcastSubscriptInfo, so after
                    // index 31 is announced it is 32 and the sequence ends. That gives 32 frames,
                    // 0 to 31.
                    if (currentIndex <= 31) {
                        invalidate();
                    } else {
                        broadcastNormalInfo();
                    }
                    break;
                case WAIT_SHOW_BITMAP:
                    boradcastSubscriptInfo(currentIndex);
                    break;
            }
        }
    };

    /**
     * Anti-aliasing stays off so points and lines fill whole pixels without blending into their
     * neighbours, which the single-pixel matrix patterns depend on.
     */
    public ReviseDisplayView(Context context) {
        super(context);

        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A null screenInfo is only logged, and the previous info and mode stay in effect.
     */
    public void setDviWindowInfo(ReviseScreenInfo screenInfo, int displayType) {
        if (screenInfo != null) {
            mScreenInfo = screenInfo;
            mDisplayType = displayType;

            // Must come after the mode is stored, because setBrightness reads mDisplayType to
            // decide whether to set the colour.
            setBrightness();

            invalidate();
        } else {
            logger.info("DviWindowInfo is NULL");
        }

    }

    /**
     * Resets the frame index and visibility, so each call restarts the upload from frame 0. A null
     * uploadInfo is only logged and leaves any running sequence untouched.
     */
    public void setUploadWindowInfo(DviCoefUploadInfo uploadInfo, int displayType, FastUploadListener listener){
        if (uploadInfo != null) {
            isShow = false;
            fastUploadListener = listener;

            currentIndex = 0;

            mDviCoefUploadInfo = uploadInfo;
            mDisplayType = displayType;

            // Only sends commands and schedules PREPARE_FINISH. The first frame is drawn later,
            // from the Handler.
            broadcastPrepareInfo();
        } else {
            logger.info("UploadWindowInfo is NULL");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only FAST_UPLOAD_DATA and WHITE read mDviCoefUploadInfo. Every pattern mode reads
        // mScreenInfo without a null check. A value not matched by any case draws nothing.
        switch (mDisplayType) {
            case DisplayMode.ALL:
                logger.info("mDisplay is ALL");
                drawAllView(canvas);
                break;
            case DisplayMode.ODD:
                logger.info("mDisplay is ODD");
                drawOddView(canvas);
                break;
            case DisplayMode.EVEN:
                logger.info("mDisplay is EVEN");
                drawEvenView(canvas);
                break;
            case DisplayMode.DOT:
                logger.info("mDisplay is DOT");
                drawDotView(canvas);
                break;
            case DisplayMode.TWO_MATRIX:
                logger.info("mDisplay is TWO_MATRIX");
                drawTwoMatrixView(canvas);
                break;
            case DisplayMode.FOUR_MATRIX:
                logger.info("mDisplay is FOUR_MATRIX");
                drawFourMatrixView(canvas);
                break;
            case DisplayMode.EIGHT_MATRIX:
                logger.info("mDisplay is EIGHT_MATRIX");
                drawEightMatrixView(canvas);
                break;
            case DisplayMode.SIXTEEN_MATRIX:
                logger.info("mDisplay is SIXTEEN_MATRIX");
                drawSixteenMatrixView(canvas);
                break;
            case DisplayMode.UNKNOWN:
                logger.info("mDisplay is UNKNOWN");
                drawUnKnowView(canvas);
                break;
            case DisplayMode.BITMAP:
                logger.info("mDisplay is BITMAP");
                drawBitmapView(canvas);
                break;
            case DisplayMode.BASE64:
                logger.info("mDisplay is BASE64");
                drawBase64View(canvas);
                break;
            case DisplayMode.TOPOLOGY:
                logger.info("mDisplay is TOPOLOGY");
                drawTopologyView(canvas);
                break;
            case DisplayMode.FAST_UPLOAD_DATA:
                // Redraws before the prepare delay has passed leave the canvas untouched.
                if (isShow) {
                    logger.info("mDisplay is FAST_UPLOAD_DATA");
                    drawFastUploadData(canvas);
                }
                break;
            case DisplayMode.WHITE:
                drawWhiteView(canvas);
                break;
        }
    }

    /**
     * Frames above 31 or a missing file name, width or height draw nothing and schedule nothing.
     */
    private void drawFastUploadData(Canvas canvas){
        String url = mDviCoefUploadInfo.getCoefFileName();

        if (currentIndex <= 31) {
            if (!TextUtils.isEmpty(url) && mDviCoefUploadInfo.getWidth() > 0 && mDviCoefUploadInfo.getHeight() > 0) {

                boolean isExist = new File(url).exists();
                // Returning here posts no WAIT_SHOW_BITMAP, so currentIndex does not advance on
                // this draw.
                if (!isExist) {
                    logger.info("url is not exist!");
                    return;
                }

                // Pixel data for one frame comes from ReviseUpload, keyed by file, frame index and
                // area size. It must hold at least width times height values for setPixels below.
                int[] imageDataFromCoefFile = ReviseUpload.getImageDataFromCoefFile(url, currentIndex, mDviCoefUploadInfo.getWidth(), mDviCoefUploadInfo.getHeight());

                // The bitmap has the upload area's size; its position is applied when drawing
                Bitmap bitmap = Bitmap.createBitmap(mDviCoefUploadInfo.getWidth(), mDviCoefUploadInfo.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.setPixels(imageDataFromCoefFile, 0, mDviCoefUploadInfo.getWidth(), 0, 0,
                        mDviCoefUploadInfo.getWidth(), mDviCoefUploadInfo.getHeight());

                canvas.drawBitmap(bitmap, mDviCoefUploadInfo.getX(), mDviCoefUploadInfo.getY(), mPaint);

                // setPixels copied the values into the bitmap, so the array can be handed back
                // once the frame has been drawn.
                ReviseUpload.releaseImageData(imageDataFromCoefFile);

                // onDraw can run several times for one frame. This check keeps a single pending
                // step, so currentIndex advances once per frame rather than once per redraw.
                if (!mHandler.hasMessages(WAIT_SHOW_BITMAP) && !mHandler.hasMessages(READ_FINISH_MESSAGE)) {
                    mHandler.sendEmptyMessageDelayed(WAIT_SHOW_BITMAP, 100);
                }
            }
        }
    }

    /**
     * Fills the canvas with the screen background, then fills the region rect with the decoded
     * image. Malformed base64 makes Base64.decode throw IllegalArgumentException, which is not
     * caught here.
     */
    private void drawBase64View(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }
        String imageData = dviRegionInfo.getImageData();
        if (TextUtils.isEmpty(imageData)) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        byte[] decodeBuffer = Base64.decode(imageData, Base64.DEFAULT);
        if (decodeBuffer != null && decodeBuffer.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBuffer, 0, decodeBuffer.length);
            if (bitmap == null) {
                return;
            }

            // REPEAT in both directions tiles the image, so a region larger than the image is
            // covered by copies instead of stretched edge pixels.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            mPaint.setShader(bitmapShader);

            canvas.drawColor(backgroundColor);
            canvas.drawRect(dviRegionInfo.getRect().getX(), dviRegionInfo.getRect().getY(), dviRegionInfo.getRect().getX() + rect.getWidth(), dviRegionInfo.getRect().getY() + rect.getHeight(), mPaint);

            bitmap.recycle();
            // The shader is removed so the next pattern draws with mPaint's plain colour instead
            // of the image.
            mPaint.setShader(null);

            logger.info("base64 has end!");
        }
    }

    /**
     * The region rect is filled with mPaint's colour from setBrightness over a background-coloured
     * canvas. Example: rect x=10, y=20, 100 by 50 fills the rect from (10,20) to (110,70).
     */
    private void drawAllView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        Rect canvasRect = new Rect(rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
        canvas.drawColor(backgroundColor);
        canvas.drawRect(canvasRect, mPaint);
    }

    /**
     * Draws one-pixel anti-diagonal lines for odd offsets i over the region, in region-local
     * coordinates. Corner triangles are covered by short lines, and the middle band by lines
     * spanning the shorter side.
     */
    private void drawEvenView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int height = rect.getHeight();
        int width = rect.getWidth();
        if (width >= height) {
            // Each i gives the top-left line from (0,i) to (i,0) and the bottom-right line from
            // (width-i,height) to (width,height-i). Example: width 6, height 4 gives i=1 and 3, so
            // the top-left lines are (0,1)-(1,0) and (0,3)-(3,0).
            for (int i = 1; i < height; i += 2) {
                drawLinePack(canvas, rect, 0, i, i, 0, mPaint);
                drawLinePack(canvas, rect, width - i, height, width, height - i, mPaint);
            }
            // Full-height lines from (i,height) to (height+i,0). With width 6 and height 4 only
            // i=1 runs, giving (1,4)-(5,0).
            for (int i = 1; i <= (width - height); i += 2) {
                drawLinePack(canvas, rect, i, height, height + i, 0, mPaint);
            }
        } else {
            for (int i = 1; i < width; i += 2) {
                drawLinePack(canvas, rect, 0, i, i, 0, mPaint);
                drawLinePack(canvas, rect, width - i, height, width, height - i, mPaint);
            }
            // For tall regions the middle band uses full-width lines from (0,width+i) to
            // (width,i).
            for (int i = 1; i <= (height - width); i += 2) {
                drawLinePack(canvas, rect, 0, width + i, width, i, mPaint);
            }
        }
    }

    /**
     * The same diagonal layout as drawEvenView, but with even offsets. Corner lines start at i=2,
     * and the middle band starts at i=0, which includes the line through the corner at (0,height).
     */
    private void drawOddView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int height = rect.getHeight();
        int width = rect.getWidth();
        if (width >= height) {
            for (int i = 2; i < height; i += 2) {
                drawLinePack(canvas, rect, 0, i, i, 0, mPaint);
                drawLinePack(canvas, rect, width - i, height, width, height - i, mPaint);
            }
            // With width 6 and height 4 this draws i=0 and 2: (0,4)-(4,0) and (2,4)-(6,0).
            for (int i = 0; i <= (width - height); i += 2) {
                drawLinePack(canvas, rect, i, height, height + i, 0, mPaint);
            }
        } else {
            for (int i = 2; i < width; i += 2) {
                drawLinePack(canvas, rect, 0, i, i, 0, mPaint);
                drawLinePack(canvas, rect, width - i, height, width, height - i, mPaint);
            }
            for (int i = 0; i <= (height - width); i += 2) {
                drawLinePack(canvas, rect, 0, width + i, width, i, mPaint);
            }
        }
    }

    /**
     * Lights one pixel at the centre of each 9 by 9 cell. Example: a width of 20 gives cells at
     * x=0, 9 and 18, so points at x=4, 13 and 22.
     */
    private void drawDotView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int height = rect.getHeight();
        int width = rect.getWidth();
        for (int i = 0; i < width; i = i + 9) {
            for (int j = 0; j < height; j = j + 9) {
                drawPointPack(canvas, rect, i + 4, j + 4, mPaint);
            }
        }
    }

    /**
     * Lights every pixel whose region-local x and y are both even, which is one pixel in each 2 by
     * 2 cell.
     */
    private void drawTwoMatrixView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int height = rect.getHeight();
        int width = rect.getWidth();
        for (int i = 0; i < width; i = i + 2) {
            for (int j = 0; j < height; j = j + 2) {
                drawPointPack(canvas, rect, i, j, mPaint);
            }
        }
    }

    /**
     * Lights a 2 by 2 block at local offsets 1 and 2 inside each 4 by 4 cell.
     */
    private void drawFourMatrixView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);
        int height = rect.getHeight();
        int width = rect.getWidth();
        // A cell starts at every multiple of 4 below the size, so a width of 10 gives cells at 0,
        // 4 and 8.
        for (int i = 0; i < width; i = i + 4) {
            for (int j = 0; j < height; j = j + 4) {
                drawPointPack(canvas, rect, i + 1, j + 1, mPaint);
                drawPointPack(canvas, rect, i + 1, j + 2, mPaint);
                drawPointPack(canvas, rect, i + 2, j + 1, mPaint);
                drawPointPack(canvas, rect, i + 2, j + 2, mPaint);
            }
        }
    }

    /**
     * Lights a 2 by 2 block at local offsets 3 and 4 inside each 8 by 8 cell.
     */
    private void drawEightMatrixView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int height = rect.getHeight();
        int width = rect.getWidth();
        for (int i = 0; i < width; i = i + 8) {
            for (int j = 0; j < height; j = j + 8) {
                drawPointPack(canvas, rect, i + 3, j + 3, mPaint);
                drawPointPack(canvas, rect, i + 3, j + 4, mPaint);
                drawPointPack(canvas, rect, i + 4, j + 3, mPaint);
                drawPointPack(canvas, rect, i + 4, j + 4, mPaint);
            }
        }
    }

    /**
     * Fills a block from offset 6 up to offset 10 inside each 16 by 16 cell. Rect's right and
     * bottom are exclusive, so each block is 4 pixels wide and 4 pixels high.
     */
    private void drawSixteenMatrixView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }

        Rectangle rect = dviRegionInfo.getRect();
        if (rect == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int height = rect.getHeight();
        int width = rect.getWidth();
        for (int i = 0; i < width; i = i + 16) {
            for (int j = 0; j < height; j = j + 16) {
                drawRectPack(canvas, rect, i + 6, j + 6, i + 10, j + 10, mPaint);
            }
        }
    }

    /**
     * Does not clear the canvas first. A missing or undecodable file returns before anything is
     * drawn.
     */
    private void drawBitmapView(Canvas canvas) {
        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        if (dviRegionInfo == null) {
            return;
        }
        String path = dviRegionInfo.getBitMapFileName();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Bitmap mBitmap = null;

        boolean isExist = new File(path).exists();
        if (isExist) {
            mBitmap = BitmapFactory.decodeFile(path);
        }

        if (mBitmap == null) {
            return;
        }

        // 原图尺寸
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // 目标尺寸
        int w = dviRegionInfo.getRect().getWidth();
        int h = dviRegionInfo.getRect().getHeight();
        // 分别计算长宽的放大系数
        float scanleWidth = w / (float) width;
        float scanleHeight = h / (float) height;

        Matrix matrix = new Matrix();
        // 长宽同时放大需要设置长宽的放大系数
        matrix.postScale(scanleWidth, scanleHeight);

        // Scaling with filtering makes the image exactly fill the region rect, without keeping its
        // aspect ratio. Example: a 100 by 50 image in a 200 by 200 rect scales by 2.0 and 4.0.
        Bitmap bitmapNew = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);

        if (bitmapNew == null) {
            return;
        }

        // Both bitmaps are recycled right after drawing, because a new decode happens on every
        // onDraw.
        canvas.drawBitmap(bitmapNew, dviRegionInfo.getRect().getX(), dviRegionInfo.getRect().getY(), mPaint);

        mBitmap.recycle();
        bitmapNew.recycle();
    }

    /**
     * Draws every board as a bordered, filled box, with optional row and column text, and then its
     * modules inside it. Any null board, rect or border line ends the whole draw, so later boards
     * stay undrawn.
     */
    private void drawTopologyView(Canvas canvas) {
        int backgroundColor = mScreenInfo.getBackgroundColor();
        List<BoardArea> boardAreas = mScreenInfo.getScanBDTopology();
        if (boardAreas == null || boardAreas.size() == 0) {
            return;
        }

        canvas.drawColor(backgroundColor);

        int size = boardAreas.size();
        for (int i = 0; i < size; i++) {
            BoardArea area = boardAreas.get(i);
            // This returns instead of skipping the entry, so every entry after a null is also left
            // undrawn.
            if (area == null) {
                return;
            }

            Rectangle rect = area.getRect();
            if (rect == null) {
                return;
            }

            if (area.getBorderLine() == null) {
                return;
            }

            int boardBorderColor = area.getBorderLine().getColor();
            Paint boradPaint = new Paint();
            boradPaint.setAntiAlias(false);
            boradPaint.setStyle(Paint.Style.STROKE);
            boradPaint.setStrokeWidth(area.getBorderLine().getSize());
            boradPaint.setColor(boardBorderColor);
            Rect boardRect = new Rect(rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
            canvas.drawRect(boardRect, boradPaint);

            int boradBackgroud = area.getBackgroundColor();
            mPaint.setColor(boradBackgroud);
            // The fill is inset by one pixel on each side so it does not overpaint the edge of the
            // border. It also replaces mPaint's colour, which stays in effect until setBrightness
            // or drawWhiteView sets it again.
            Rect boardFillRect = new Rect(rect.getX() + 1, rect.getY() + 1, rect.getX() + rect.getWidth() - 1, rect.getY() + rect.getHeight() - 1);
            canvas.drawRect(boardFillRect, mPaint);

            if (area.getCoordsInfo() != null && area.getCoordsInfo().getShowPoint()) {
                int fontColor = area.getCoordsInfo().getColor();
                Paint boardPaint = new Paint();
                boardPaint.setStyle(Paint.Style.FILL);
                boardPaint.setColor(fontColor);
                boardPaint.setTextSize(area.getCoordsInfo().getSize());
                boardPaint.setTextAlign(Paint.Align.CENTER);
                // Centred horizontally by Align.CENTER. The baseline is pushed down half the text
                // size so the text sits roughly in the vertical middle. Example: rect y=0, height
                // 40 and size 20 gives a baseline of 30.
                canvas.drawText("(" + area.getCoordsInfo().getCurRow() + "," + area.getCoordsInfo().getCurCol() + ")", rect.getX() + (rect.getWidth() / 2), rect.getY() + (rect.getHeight() / 2) + area.getCoordsInfo().getSize() / 2, boardPaint);
            }

            // Module rects are offsets within their board. Example: a board at (100,50) and a
            // module at (10,20), 32 by 16, give a border from (110,70) to (142,86) and a fill from
            // (111,71) to (141,85).
            List<ModuleArea> moduleAreas = area.getModuleAreas();
            if (moduleAreas != null && moduleAreas.size() > 0) {
                int moduleSize = moduleAreas.size();
                for (int j = 0; j < moduleSize; j++) {
                    ModuleArea moduleArea = moduleAreas.get(j);
                    if (moduleArea == null) {
                        return;
                    }

                    Rectangle moduleRect = moduleArea.getRect();
                    if (moduleRect == null) {
                        return;
                    }

                    if (moduleArea.getBorderLine() == null) {
                        return;
                    }

                    int moduleBorderColor = moduleArea.getBorderLine().getColor();
                    Paint moduleBorderPaint = new Paint();
                    moduleBorderPaint.setAntiAlias(false);
                    moduleBorderPaint.setStyle(Paint.Style.STROKE);
                    moduleBorderPaint.setStrokeWidth(moduleArea.getBorderLine().getSize());
                    moduleBorderPaint.setColor(moduleBorderColor);
                    Rect borderRect = new Rect(rect.getX() + moduleRect.getX(), rect.getY() + moduleRect.getY(), rect.getX() + moduleRect.getX() + moduleRect.getWidth(), rect.getY() + moduleRect.getY() + moduleRect.getHeight());
                    canvas.drawRect(borderRect, moduleBorderPaint);

                    int moduleBackground = moduleArea.getBackgroundColor();
                    mPaint.setColor(moduleBackground);
                    Rect fillRect = new Rect(rect.getX() + moduleRect.getX() + 1, rect.getY() + moduleRect.getY() + 1, rect.getX() + moduleRect.getX() + moduleRect.getWidth() - 1, rect.getY() + moduleRect.getY() + moduleRect.getHeight() - 1);
                    canvas.drawRect(fillRect, mPaint);
                }
            }
        }
    }

    /**
     * Draws nothing, so UNKNOWN mode leaves the canvas as the framework prepared it.
     */
    private void drawUnKnowView(Canvas canvas) {

    }

    /**
     * After this, the pattern modes must get new info through setDviWindowInfo before their next
     * redraw, since they read mScreenInfo without a null check.
     */
    public void release() {
        if (mScreenInfo != null) {
            mScreenInfo = null;
        }
        if (mDviCoefUploadInfo != null) {
            mDviCoefUploadInfo = null;
        }
    }

    /**
     * Sends the fixed prepare and blank-screen payloads to every non-null port, then schedules
     * PREPARE_FINISH. With no ports it returns before scheduling, so isShow stays false and no
     * frame is drawn.
     */
    private void broadcastPrepareInfo() {
        List<RevisePortInfo> screenPortInfos = mDviCoefUploadInfo.getScreenPortInfos();
        if (screenPortInfos == null || screenPortInfos.size() == 0) {
            return;
        }
        int length = screenPortInfos.size();
        for (int i = 0; i < length; i++) {
            if (screenPortInfos.get(i) != null) {
                // Each port has its own try, so a protocol failure on one port is logged and the
                // remaining ports still receive their commands.
                try {
                    AutowiredProvider.mReceiverManager.sendRevisePrepareInfo(screenPortInfos.get(i).getPortIndex(), new byte[]{5});
                    AutowiredProvider.mReceiverManager.sendReviseBlankScreenInfo(screenPortInfos.get(i).getPortIndex(), new byte[]{-1});
                } catch (NovaThirdProtocolRequestException e) {
                    logger.error("broadcastPrepareInfo: ", e);
                }
            }
        }

        mHandler.sendEmptyMessageDelayed(PREPARE_FINISH_MESSAGE, 100);
    }

    /**
     * Ends an upload. It sends the final blank-screen payload to every port, switches to WHITE
     * mode and notifies the listener. With no ports it returns early, so the mode and listener
     * stay unchanged.
     */
    private void broadcastNormalInfo() {
        List<RevisePortInfo> screenPortInfos = mDviCoefUploadInfo.getScreenPortInfos();
        if (screenPortInfos == null || screenPortInfos.size() == 0) {
            return;
        }
        int length = screenPortInfos.size();
        for (int i = 0; i < length; i++) {
            if (screenPortInfos.get(i) != null) {
                try {
                    AutowiredProvider.mReceiverManager.sendReviseBlankScreenInfo(screenPortInfos.get(i).getPortIndex(), new byte[]{0});
                } catch (NovaThirdProtocolRequestException e) {
                    logger.error("broadcastNormalInfo: ", e);
                }
            }
        }
        mDisplayType = DisplayMode.WHITE;
        invalidate();
        // The listener is dropped after use, so a later redraw or duplicate message cannot report
        // completion twice.
        if (fastUploadListener != null) {
            fastUploadListener.hasFinish();
            fastUploadListener = null;
        }
    }

    /**
     * Fills only the upload area rect, using the area's x, y, width and height, and leaves the
     * rest of the canvas as it is.
     */
    private void drawWhiteView(Canvas canvas){
        if (mDviCoefUploadInfo == null) {
            return;
        }

        Rect rect = new Rect(mDviCoefUploadInfo.getX(), mDviCoefUploadInfo.getY(), mDviCoefUploadInfo.getX() + mDviCoefUploadInfo.getWidth(), mDviCoefUploadInfo.getY() + mDviCoefUploadInfo.getHeight());

        // Opaque white, set on the shared paint, so later pattern draws need setBrightness to
        // restore their colour.
        mPaint.setColor(0xffffffff);

        canvas.drawRect(rect, mPaint);
    }

    /**
     * Tells every port to read the frame just shown, then advances the index and schedules the
     * next redraw check.
     */
    private void boradcastSubscriptInfo(int index) {
        List<RevisePortInfo> screenPortInfos = mDviCoefUploadInfo.getScreenPortInfos();
        if (screenPortInfos == null || screenPortInfos.size() == 0) {
            return;
        }
        int length = screenPortInfos.size();
        for (int i = 0; i < length; i++) {
            if (screenPortInfos.get(i) != null) {
                try {
                    // The index fits in one byte because only frames 0 to 31 reach this call.
                    AutowiredProvider.mReceiverManager.sendReviseReadInfo(screenPortInfos.get(i).getPortIndex(), new byte[]{(byte) index});
                } catch (NovaThirdProtocolRequestException e) {
                    logger.error("boradcastSubscriptInfo: ", e);
                }
            }
        }
        currentIndex++;

        // Spreads the per-coefficient time over 32 frames using integer division. Example: 3200
        // gives a delay of 100 for each frame, and a value below 32 gives 0.
        mHandler.sendEmptyMessageDelayed(READ_FINISH_MESSAGE, mDviCoefUploadInfo.getPerCoefSaveTime()/32);
    }

    /**
     * Sets mPaint's colour from the region's background colour for the pattern modes. UNKNOWN,
     * TOPOLOGY and BITMAP keep the current paint colour.
     */
    private void setBrightness(){
        if (mDisplayType == DisplayMode.UNKNOWN || mDisplayType == DisplayMode.TOPOLOGY || mDisplayType == DisplayMode.BITMAP){
            return;
        }

        if (mScreenInfo.getDviRegion() == null){
            return;
        }

        DviRegionInfo dviRegionInfo = mScreenInfo.getDviRegion();
        int color = dviRegionInfo.getBackgroundColor();
        int brightPercent = dviRegionInfo.getBrightPercent();

        // Scale the RGB channels by the brightness percentage, alpha stays as is
        int a = (color & 0xff000000) >> 24;
        // Each channel is multiplied before it is divided, so it is not truncated early. Example:
        // colour 0xFF804020 at 50 percent gives r=128*50/100=64, g=64*50/100=32 and
        // b=32*50/100=16.
        int r = ((color & 0x00ff0000) >> 16) * brightPercent/100;
        int g = ((color & 0x0000ff00) >> 8) * brightPercent/100;
        int b = (color & 0x000000ff) * brightPercent/100;

        mPaint.setARGB(a, r, g, b);
    }

    /**
     * Turns region-local coordinates into canvas coordinates by adding the rect origin. Example: a
     * rect at (100,20) moves the local line (0,1)-(1,0) to (100,21)-(101,20).
     */
    private void drawLinePack(Canvas canvas, Rectangle rect, float startX, float startY, float endX, float endY, Paint paint) {
        if (canvas == null || rect == null) {
            return;
        }
        canvas.drawLine(startX + rect.getX(), startY + rect.getY(), endX + rect.getX(), endY + rect.getY(), paint);
    }

    /**
     * Same translation for one point. With a rect at (100,20), local point (4,4) lands at
     * (104,24).
     */
    private void drawPointPack(Canvas canvas, Rectangle rect, float X, float Y, Paint paint) {
        if (canvas == null || rect == null) {
            return;
        }
        canvas.drawPoint(X + rect.getX(), Y + rect.getY(), paint);
    }

    /**
     * Same translation for a block. Local (6,6,10,10) in a rect at (100,20) becomes
     * (106,26,110,30).
     */
    private void drawRectPack(Canvas canvas, Rectangle rect, int left, int top, int right, int bottom, Paint paint) {
        if (canvas == null || rect == null) {
            return;
        }
        Rect r = new Rect(left + rect.getX(), top + rect.getY(), right + rect.getX(), bottom + rect.getY());
        canvas.drawRect(r, paint);
    }

}
