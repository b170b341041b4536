/*
 * Paints a grid overlay from an ArrayChangeBean: a background fill, evenly spaced grid lines, and
 * then one of two extras. Mode 0 adds cell numbers in column-major order, and mode 1 fills a
 * single cell; any other mode leaves just the grid. setArrayChangeBean stores the bean and
 * invalidates, and onDraw reads the bean with no null check, so a bean must be set before the
 * first draw.
 */
package nova.android.lctservice.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import nova.android.lctservice.external.bean.ArrayChangeBean;

public class DisplayArrayChangeView extends View {
    private ArrayChangeBean mArrayChange;
    private Paint mPaint;

    public DisplayArrayChangeView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mArrayChange.getBgColor());
        drawLine(canvas);
        if (mArrayChange.getMode() == 0) {
            drawFont(canvas);
        } else if (mArrayChange.getMode() == 1) {
            drawWhiteBackground(canvas);//画笔
        }
    }

    private void drawWhiteBackground(Canvas canvas) {
        mPaint.setColor(mArrayChange.getPaintColor());
        // Integer division drops the remainder, so a height of 205 with 2 rows gives 102-pixel
        // rows; row and column counts must be positive or the division throws.
        int rowSize = mArrayChange.getHeight() / mArrayChange.getRowCount();
        int colSize = mArrayChange.getWidth() / mArrayChange.getColCount();

        int i = mArrayChange.getPaintRowIndex();
        int j = mArrayChange.getPaintColIndex();
        if (j >= 0 && i >= 0) {
            // Arguments are evaluated left to right, so left and top use the original indices and
            // the increments give right and bottom. Row 1, column 2 with 100-pixel cells fills
            // (200,100)-(300,200), and a negative index skips the fill.
            canvas.drawRect(new Rect(j * colSize, i * rowSize, ++j * colSize, ++i * rowSize), mPaint);
        }
    }

    public void setArrayChangeBean(ArrayChangeBean arrayChange) {
        if (arrayChange == null) {
            return;
        }
        this.mArrayChange = arrayChange;
        invalidate();
    }

    private void drawLine(Canvas canvas) {
        mPaint.setColor(mArrayChange.getLineColor());
        mPaint.setStrokeWidth(mArrayChange.getLineWidth());
        int rowCount = mArrayChange.getRowCount();
        int rowSize = mArrayChange.getHeight() / rowCount;
        // Lines sit at i*rowSize for i from 0 to rowCount-1, so the top edge gets a line and the
        // far bottom edge does not; the column loop below behaves the same way.
        for (int i = 0; i < rowCount; i++) {
            canvas.drawLine(0, i * rowSize, mArrayChange.getWidth(), i * rowSize, mPaint);
        }
        int colCount = mArrayChange.getColCount();
        int colSize = mArrayChange.getWidth() / colCount;
        for (int i = 0; i < colCount; i++) {
            canvas.drawLine(i * colSize, 0, i * colSize, mArrayChange.getHeight(), mPaint);
        }
    }

    private void drawFont(Canvas canvas) {
        mPaint.setColor(mArrayChange.getFontColor());
        // Numbers are drawn 20% larger than the bean's font size.
        mPaint.setTextSize((float) (mArrayChange.getFontSize()*1.2));
        mPaint.setTextAlign(Paint.Align.CENTER);// 居中
        int rowNum = mArrayChange.getRowCount();
        int rowSize = mArrayChange.getHeight() / rowNum;
        int colNum = mArrayChange.getColCount();
        int colSize = mArrayChange.getWidth() / colNum;
        // 按列优先顺序，在每个格子中央绘制编号
        for (int i = 0; i < rowNum * colNum; i++) {
            String str = String.valueOf(i + 1);
            Rect bounds = new Rect();
            mPaint.getTextBounds(str, 0, str.length(), bounds);
            // Index i maps column-major to column i/rowNum and row i%rowNum. With 2 rows and 3
            // columns on 300x200, i=3 ("4") lands in column 1, row 1, at x=50+100=150 and
            // y=50+100, plus half the text height plus 1, which centres it in that cell.
            int x = mArrayChange.getWidth() / (colNum * 2) + (i / rowNum * colSize);
            int y = mArrayChange.getHeight() / (rowNum * 2) + i % rowNum * rowSize + bounds.height() / 2 + 1;
            canvas.drawText(str, x, y, mPaint);
        }
    }
}
