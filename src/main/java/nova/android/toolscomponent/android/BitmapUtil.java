/*
 * Provides static Android bitmap helpers for saving bitmaps to files, decoding them from paths,
 * copying, rotating, padding and aligning them, stitching several into one image or into
 * fixed-height pages, and slicing a tall image into pieces held in memory or written as numbered
 * PNG files. The only shared state is the logger, which the catch blocks use; each method
 * otherwise works on its arguments alone. The file-slicing methods save every piece through
 * toPicture. The align converters recycle any input bitmap they replace, so callers must use the
 * returned list from then on. Small mutable holder classes at the end carry sizes, positions and
 * drawing attributes.
 */
package nova.android.toolscomponent.android;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class BitmapUtil {
	
    private static final String TAG = BitmapUtil.class.getSimpleName();
    
    /**
     * 左对齐
     */
    public static final int LEFT = 1;
    
    /**
     * 右对齐
     */
    public static final int RIGHT = 2;
    
    /**
     * 中心居中
     */
    public static final int CENTER = 3;
    
    /**
     * Shared logger that the catch blocks write the exception message to; toPicture also prints
     * the stack trace.
     */
    private static IBaseLogger logger = LoggerManager.getPlayerLogger("BitmapUtil");
    
    /**
     * Private constructor, so no other class can create an instance.
     */
    private BitmapUtil(){
    	
    }
    
	/**
	 * Writes bitmap to path in the given format at quality 100 and returns whether the file is
	 * considered present. A null bitmap returns false without touching the disk, and missing
	 * parent directories are created first. With recreate false an existing file counts as success
	 * and is not rewritten; with recreate true it is always overwritten. Any exception during
	 * writing is logged and yields false.
	 */
	public static boolean toPicture(Bitmap bitmap,String path, CompressFormat format, boolean recreate){
		boolean flag = false;
		if (bitmap == null){
			return flag;
		}

		File file = new File(path);
		String dirPath = file.getParent();
		if (dirPath != null){
			File dir = new File(dirPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
		}

		// 文件已存在且不要求重建时视为成功
		if(!recreate && file.exists()){
			flag = true;
		}
		
		if (recreate || !file.exists()){
			FileOutputStream bos = null;
			BufferedOutputStream out = null;
			try {
				bos = new FileOutputStream(file);
				out =  new BufferedOutputStream(bos);
				bitmap.compress(format, 100, out);
				// Flush pushes the buffered bytes through to the file stream before the finally
				// block closes the streams.
				out.flush();
				flag = true;
			} catch (Exception e) {
				logger.error("toPicture:{}", e.getMessage());
				e.printStackTrace();
			} finally{
				if(bos != null){
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Decodes each path in order and keeps only the results that are non-null, so failed paths are
	 * skipped and positions no longer match imgList. Returns null, not an empty list, when imgList
	 * is null or empty or when no path decodes.
	 */
	public static List<Bitmap> decodeBitmaps(List<String> imgList){
		List<Bitmap> bitmaps = null;
		if(imgList != null && !imgList.isEmpty()){
			for(String path : imgList){
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if(bmp != null){
					if(bitmaps == null){
						bitmaps = new ArrayList<Bitmap>();
					}
					bitmaps.add(bmp);
				}
			}
		}
		return bitmaps;
	}

	/**
	 * Returns a new w×h ARGB_8888 bitmap, which starts fully transparent, or null when either side
	 * is zero or negative.
	 */
	public static Bitmap createEmptyBitmap(int w, int h) {
		Bitmap bmp = null;
		if(w > 0 && h > 0){
			Canvas canvas = new Canvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			bmp = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			canvas.setBitmap(bmp);
		}
		return bmp;
	}
	
	/**
	 * Copies the full bounds of src through createBitmap; a null src gives null.
	 */
	public static Bitmap clone(Bitmap src) {
		Bitmap clone = null;
		if (src != null) {
			clone = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight());
		}
		return clone;
	}
	
	/**
	 * Returns an array of dstLength results of clone(src); null when src is null or dstLength is
	 * zero or negative.
	 */
	public static Bitmap[] clone(Bitmap src, int dstLength) {
		if (dstLength > 0 && src != null) {
			Bitmap[] dst = new Bitmap[dstLength];
			for (int i = 0; i < dstLength; ++i) {
				dst[i] = clone(src);
			}
			return dst;
		}
		return null;
	}
	
	/**
	 * Rotates src by degrees about its centre with filtering on; createBitmap with a matrix sizes
	 * the result to the rotated bounds, so 90 degrees on a 100×50 source yields 50×100. src must
	 * not be null.
	 */
	public static Bitmap cloneRotated(Bitmap src, int degrees){
		Matrix matrix = new Matrix();  
		matrix.postRotate(degrees, src.getWidth() / 2, src.getHeight() / 2);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src. getHeight(), matrix, true);
	}
	
	/**
	 * Centres src on a new width×height bitmap filled with color. Returns null for a null src or
	 * when the target is smaller than src in either dimension. Example: a 60×40 source on a
	 * 100×100 target is drawn at (20, 30).
	 */
	public static Bitmap wrapBitmap(Bitmap src, int width, int height, int color){
		Bitmap bitmap = null;
		if(src != null && width >= src.getWidth() && height >= src.getHeight()){
			Paint bitmapPaint = new Paint();
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888); 
	        Canvas canvas = new Canvas(bitmap); //建立画布   
	        canvas.drawColor(color); //用指定颜色填充背景   
	        canvas.drawBitmap(src,  (width - src.getWidth())/2, (height - src.getHeight())/2, bitmapPaint); //将原图居中绘制到画布上   
		}
		return bitmap;
	}

	/**
	 * Pads every bitmap narrower than w to width w with its content on the right and returns them
	 * in the same order. One Canvas and one Paint are shared across the list, and the
	 * single-bitmap overload re-targets the canvas on each call.
	 */
	public static List<Bitmap> convertByAlignRight(List<Bitmap> bmps, int w){
		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		List<Bitmap> convertedBmps = new ArrayList<Bitmap>();
	    for(Bitmap bmp : bmps){
	    	convertedBmps.add(convertByAlignRight(bmp, w, canvas, paint));
	    }
	    return convertedBmps;
	}
	
	/**
	 * Replacing a bitmap recycles the input, so callers must drop their reference to it; a bitmap
	 * w wide or wider comes back as the same object. Example: a 30-wide bitmap with w 50 is drawn
	 * at x 20 on a new transparent 50-wide bitmap of the same height.
	 */
	public static Bitmap convertByAlignRight(Bitmap bmp, int w, Canvas canvas, Paint paint){
		if(bmp.getWidth() < w){
			Bitmap convertedBmp = Bitmap.createBitmap(w, bmp.getHeight(), Config.ARGB_8888);
			canvas.setBitmap(convertedBmp);
			canvas.drawBitmap(bmp, w - bmp.getWidth(), 0, paint);
			bmp.recycle();
			return convertedBmp;
		}
	    return bmp;
	}
	
	/**
	 * Works like the right-aligned list version, but content stays at x 0, so the added width is
	 * transparent on the right.
	 */
	public static List<Bitmap> convertByAlignLeft(List<Bitmap> bmps, int w){
		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		List<Bitmap> convertedBmps = new ArrayList<Bitmap>();
	    for(Bitmap bmp : bmps){
	    	convertedBmps.add(convertByAlignLeft(bmp, w, canvas, paint));
	    }
	    return convertedBmps;
	}
	
	/**
	 * The input is recycled when a padded copy replaces it; a bitmap w wide or wider is returned
	 * unchanged.
	 */
	public static Bitmap convertByAlignLeft(Bitmap bmp, int w, Canvas canvas, Paint paint){
		if(bmp.getWidth() < w){
			Bitmap convertedBmp = Bitmap.createBitmap(w, bmp.getHeight(), Config.ARGB_8888);
			canvas.setBitmap(convertedBmp);
			canvas.drawBitmap(bmp, 0, 0, paint);
			bmp.recycle();
			return convertedBmp;
		}
	    return bmp;
	}

	/**
	 * Sums widths and heights separately, e.g. 10×20 and 30×5 give 40×25; an empty list gives 0×0.
	 */
	public static Size getTotalSize(List<Bitmap> bmps){
		Size size = new Size(0, 0);
		for(Bitmap bmp : bmps){
			size.width += bmp.getWidth();
			size.height += bmp.getHeight();
		}
		return size;
	}
	
	/**
	 * Takes the largest width and the largest height separately, so the two may come from
	 * different bitmaps: 10×20 and 30×5 give 30×20.
	 */
	public static Size getMaxSize(List<Bitmap> bmps){
		Size maxSize = new Size(0, 0);
		for(Bitmap bmp : bmps){
			if(bmp.getWidth() > maxSize.width){
				maxSize.width = bmp.getWidth();
			}
			if(bmp.getHeight() > maxSize.height){
				maxSize.height = bmp.getHeight();
			}
		}
		return maxSize;
	}

	/**
	 * Places bitmaps left to right with no gap. The result is as wide as the sum of the widths and
	 * as tall as the tallest bitmap, and each shorter bitmap is vertically centred. Example:
	 * heights 20 and 30 give a 30-tall result with the first bitmap drawn at y 5. createBitmap
	 * rejects zero sizes, so an empty list throws.
	 */
	public static Bitmap joint(List<Bitmap> bmps){
		Paint paint = new Paint();
		int totalWidth = 0, maxHeight = 0;
		for(Bitmap bmp : bmps){
			totalWidth += bmp.getWidth();
			if (bmp.getHeight() > maxHeight){
				maxHeight = bmp.getHeight();
			}
		}
		Bitmap resultBmp = Bitmap.createBitmap(totalWidth, maxHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBmp);
		int left = 0;
		for(Bitmap bmp : bmps){
			canvas.drawBitmap(bmp, left, (maxHeight- bmp.getHeight())/2, paint);
			left += bmp.getWidth();
		}
		return resultBmp;
	}
	
	 /**
	  * 用于图形的长度,高度不一致的情况
	  * @param bmps
	  * @param padding
	  * @param align
	  * @param canvasColor
	  * @param width
	  * @return
	  */
	 public static Bitmap jointByWidht(List<Bitmap> bmps,int padding,int align,int canvasColor,int width){
	     // Stacks bitmaps top to bottom in a canvas of the given width, with padding pixels
	     // between neighbours; any align other than LEFT or RIGHT centres them. Height is the
	     // total height plus (n−1)×padding: heights 10, 20 and 30 with padding 5 give 70. A
	     // transparent canvasColor skips the fill, which leaves the new bitmap transparent.
	     // Exceptions are logged and return null.
	     try {
	         Size totalSize = getTotalSize(bmps);
	         int height = totalSize.height+ ((bmps.size()-1)*padding);
	         Bitmap resultBmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
	         Canvas canvas = new Canvas(resultBmp);
	         Paint paint = new Paint();
	         if(canvasColor != Color.TRANSPARENT){
	             canvas.drawColor(canvasColor);
	         }
	         int top = 0;

	         if(align == BitmapUtil.LEFT){
	             for(Bitmap bmp : bmps){
	                 canvas.drawBitmap(bmp, 0, top, paint);
	                 top += bmp.getHeight() + padding;
	             }
	         }else if(align == BitmapUtil.RIGHT){
	             for(Bitmap bmp : bmps){
	                 // Each bitmap's right edge meets width; a bitmap wider than width gets a
	                 // negative x and its left part is cut off.
	                 canvas.drawBitmap(bmp, width - bmp.getWidth(), top, paint);
	                 top += bmp.getHeight() + padding;
	             }
	         }else{
	             for(Bitmap bmp : bmps){
	                 canvas.drawBitmap(bmp, (width- bmp.getWidth())/2, top, paint);
	                 top += bmp.getHeight() + padding;
	             }
	         }
	         return resultBmp;
	     } catch (Exception e) {
	         logger.error("joint bitmap:{}", e.getMessage());
	         return null;
	     }
	 }
	 
	 
	
	/**
	 * 参数 padding:每张图片之间的Y轴的间距 参数 align:对齐方式： BitmapUtil.LEFT BitmapUtil.RIGHT
	 * BitmapUtil.CENTER
	 * 
	 * @param bmps
	 * @param padding
	 * @param align
	 * @return
	 */
	public static Bitmap joint(List<Bitmap> bmps, int padding, int align, int canvasColor) {
	    // Stacks the same way as jointByWidht, but the width is that of the widest bitmap, so
	    // alignment only moves the narrower ones. Example: widths 40 and 100, centred, put the
	    // 40-wide bitmap at x 30.
	    try {
	        Size maxSize = getMaxSize(bmps);
	        Size totalSize = getTotalSize(bmps);
	        int height = totalSize.height+ ((bmps.size() -1) *padding);
	        Bitmap resultBmp = Bitmap.createBitmap(maxSize.width, height, Config.ARGB_8888);
	        Canvas canvas = new Canvas(resultBmp);
	        Paint paint = new Paint();
	        if(canvasColor != Color.TRANSPARENT){
	        	canvas.drawColor(canvasColor);
	        }
	        int top = 0;
	
	        if(align == LEFT){
	            for(Bitmap bmp : bmps){
	                canvas.drawBitmap(bmp, 0, top, paint);
	                top += bmp.getHeight() + padding;
	            }
	        }else if(align == RIGHT){
	            for(Bitmap bmp : bmps){
	                canvas.drawBitmap(bmp, maxSize.width - bmp.getWidth(), top, paint);
	                top += bmp.getHeight() + padding;
	            }
	        }else{
	            for(Bitmap bmp : bmps){
	                canvas.drawBitmap(bmp, (maxSize.width- bmp.getWidth())/2, top, paint);
	                top += bmp.getHeight() + padding;
	            }
	        }
	        return resultBmp;
	    } catch (Exception e) {
	        logger.error("joint bitmap:{}", e.getMessage());
	        return null;
	    }
	}

	/**
	 * Splits the stack into pages that are each maxHeight tall and as wide as the widest bitmap,
	 * and returns the pages in order. boundary is the running height of the current page, counting
	 * one padding after each bitmap. Once it reaches maxHeight, a new page starts and the current
	 * bitmap opens it. Example: maxHeight 100, padding 10 and three 40-tall bitmaps: boundary goes
	 * 50, then 100, so the second bitmap opens page two and the third joins it at y 50. Errors
	 * return null.
	 */
	public static List<Bitmap> joint(List<Bitmap> bmps, int maxHeight, int padding, int align, int canvasColor) {
	    try {
	        Size maxSize = getMaxSize(bmps);
	        Bitmap resultBmp = Bitmap.createBitmap(maxSize.width, maxHeight, Config.ARGB_8888);
	        Canvas canvas = new Canvas(resultBmp);
	        Paint paint = new Paint();
	        if(canvasColor != Color.TRANSPARENT){
	            canvas.drawColor(canvasColor);
	        }
	
	        int top = 0;
	
	        int boundary = 0;
	        boolean first = false;
	        List<Bitmap> jointBmps = new ArrayList<Bitmap>();
	        if(align == LEFT){
	            for(Bitmap bmp : bmps){
	                boundary += bmp.getHeight() + padding;
	                if(boundary >= maxHeight && first){
	                    // first is false only for the first image. That image never opens a new
	                    // page, so if it alone reaches maxHeight it fills the first page by
	                    // itself.
	                    jointBmps.add(resultBmp);
	                    resultBmp = Bitmap.createBitmap(maxSize.width, maxHeight, Config.ARGB_8888);
	                    // The shared canvas is pointed at the new page, so later draws never touch
	                    // pages already added to jointBmps.
	                    canvas.setBitmap(resultBmp);
	                    if(canvasColor != Color.TRANSPARENT){
	                    	canvas.drawColor(canvasColor);
	                    }
	                    top = 0;
	                    // boundary restarts at this bitmap's height plus padding, because it is
	                    // now the first item on the new page.
	                    boundary = bmp.getHeight() + padding;
	                }
	
	                canvas.drawBitmap(bmp, 0, top, paint);
	                top += bmp.getHeight() + padding;
	                first = true;
	            }
	
	            jointBmps.add(resultBmp);
	        }else if(align == RIGHT){
	            for(Bitmap bmp : bmps){
	                boundary += bmp.getHeight() + padding;
	                if(boundary >= maxHeight && first){
	                    jointBmps.add(resultBmp);
	                    resultBmp = Bitmap.createBitmap(maxSize.width, maxHeight, Config.ARGB_8888);
	                    canvas.setBitmap(resultBmp);
	                    if(canvasColor != Color.TRANSPARENT){
	                    	canvas.drawColor(canvasColor);
	                    }
	                    top = 0;
	                    boundary = bmp.getHeight() + padding;
	                }
	
	                canvas.drawBitmap(bmp, maxSize.width - bmp.getWidth(), top, paint);
	                top += bmp.getHeight() + padding;
	                first = true;
	            }
	
	            jointBmps.add(resultBmp);
	        }else{
	            for(Bitmap bmp : bmps){
	                boundary += bmp.getHeight() + padding;
	                if(boundary >= maxHeight && first){
	                    jointBmps.add(resultBmp);
	                    resultBmp = Bitmap.createBitmap(maxSize.width, maxHeight, Config.ARGB_8888);
	                    canvas.setBitmap(resultBmp);
	                    if(canvasColor != Color.TRANSPARENT){
	                    	canvas.drawColor(canvasColor);
	                    }
	                    top = 0;
	                    boundary = bmp.getHeight() + padding;
	                }
	
	                canvas.drawBitmap(bmp, (maxSize.width- bmp.getWidth())/2, top, paint);
	                top += bmp.getHeight() + padding;
	                first = true;
	            }
	
	            jointBmps.add(resultBmp);
	        }
	        return jointBmps;
	    } catch (Exception e) {
	        logger.error("joint bitmap:{}", e.getMessage());
	        return null;
	    }
	}

	/**
	 * Recycles every bitmap in the list and ignores a null or empty list; the list still holds the
	 * recycled bitmaps afterwards.
	 */
	public static void recycle(List<Bitmap> bmps){
		if(bmps != null && !bmps.isEmpty()){
			for(Bitmap bmp : bmps){
				bmp.recycle();
			}
		}
	}
	
	/**
	 * 居中简洁
	 * @param bmps
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap jointSimpleStyle(List<Bitmap> bmps,int width, int height, int canvasColor) {
		 // Divides the height into n+1 equal rows and centres bitmap i vertically on the line
		 // rowH×i. All bitmaps share one x, which centres the widest one, so narrower bitmaps line
		 // up on its left edge. Example: height 300 and two bitmaps give rowH 100, with centres at
		 // y 100 and y 200. Exceptions are logged and return null.
		 try {
			Bitmap resultBmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBmp);
			if(canvasColor != Color.TRANSPARENT){
				canvas.drawColor(canvasColor);
			}
			Paint paint = new Paint();
			
			int rowH = height/(bmps.size()+1);
			Size size = getMaxSize(bmps);
			int offsetX = (width - size.width)/2;
			int i = 0;
			for(Bitmap bmp : bmps){
				canvas.drawBitmap(bmp, offsetX, rowH*(++i) - bmp.getHeight()/2, paint);
			}
			return resultBmp;
	    } catch (Exception e) {
	        logger.error("jointSimpleStyle bitmap:{}", e.getMessage());
	    }
	    return null;
	}

	/**
	 * 将一张图像切割成等高度的多张等宽图像
	 * 
	 * @param bmp
	 *            原始图像
	 * @param heightPerSlice
	 *            预期每张切片的高度
	 * @return 实际切割后的切片数组对象
	 */
	public static List<Bitmap> cutBitmap(Bitmap bmp, int heightPerSlice) {
	    // Cuts bmp top to bottom into full-width pieces heightPerSlice tall, plus one shorter
	    // piece for any remainder. A bitmap no taller than heightPerSlice is returned as the only
	    // element, as the same object. Example: height 250 with slices of 100 gives pieces at y 0
	    // and y 100 of height 100 and one at y 200 of height 50. A null bmp or a non-positive
	    // heightPerSlice returns null, and a slice that fails is left out.
	    if (bmp != null && heightPerSlice > 0) {
	
	        List<Bitmap> cutBmps = new ArrayList<Bitmap>();
	        if(bmp.getHeight() <= heightPerSlice){
	            cutBmps.add(bmp);
	            return cutBmps;
	        }
	        int cutCount = bmp.getHeight() / heightPerSlice;
	        int cutRemainder = bmp.getHeight() % heightPerSlice;
	        int i = 0;
	        // i is declared outside the loop, so after it ends i equals cutCount, which places the
	        // remainder slice.
	        for (; i < cutCount; i++) {
	            int cutY = heightPerSlice * i;
	            try {
	                Bitmap sliceBmp = Bitmap.createBitmap(bmp, 0, cutY, bmp.getWidth(), heightPerSlice);
	                cutBmps.add(sliceBmp);
	            } catch (Exception e) {
	                logger.error("cutBitmap:{}", e.getMessage());
	            }
	        }
	
	        if (cutRemainder != 0) {
	            int cutY = heightPerSlice * i;
	            try {
	            	Bitmap sliceBmp = Bitmap.createBitmap(bmp, 0, cutY, bmp.getWidth(), cutRemainder);
	            	cutBmps.add(sliceBmp);
	            } catch (Exception e) {
	            }
	        }
	        
	        return cutBmps;
	    }
	    return null;
	}
	
	/**
	 * 将一张图像切割成等高度的多张等宽图像并保存为文件
	 * 
	 * @param bmp
	 *            原始图像
	 * @param heightPerSlice
	 *            预期每张切片的高度
	 * @return 切片文件路径列表
	 */
	public static List<String> cutBitmap(Bitmap bmp, int heightPerSlice,String filePath,boolean force) {
		// Cuts like the in-memory version, but writes each piece as filePath/N.png and returns the
		// paths of the pieces written or kept. With force false an existing N.png is reused
		// without writing; with force true it is overwritten. Each slice is recycled after saving,
		// while bmp itself is left as it is.
		boolean flag = false;
	    if (bmp != null && heightPerSlice > 0) {
	
	        List<String> cutBmps = new ArrayList<String>();
	        // The early return happens only if the single-file write succeeds; otherwise control
	        // drops to the slicing code below.
	        if(bmp.getHeight() <= heightPerSlice){
	        	String path = filePath+File.separator+"0.png";
	        	flag = BitmapUtil.toPicture(bmp, path, CompressFormat.PNG, true);
	        	if(flag){
	        		cutBmps.add(path);
	        		return cutBmps;
	        	}
	        }
	        int cutCount = bmp.getHeight() / heightPerSlice;
	        int cutRemainder = bmp.getHeight() % heightPerSlice;
	        int i = 0;
	        int slice = 0;
	        Bitmap sliceBmp = null;
	        for (; i < cutCount; i++) {
	            int cutY = heightPerSlice * i;
	            try {
	                sliceBmp = Bitmap.createBitmap(bmp, 0, cutY, bmp.getWidth(), heightPerSlice);
	                String path = filePath+File.separator+(slice)+".png";
	                if(force){
	                	flag = BitmapUtil.toPicture(sliceBmp, path, CompressFormat.PNG, true);
	                	if(flag){
	                		cutBmps.add(path);
	                	}
	                }else{
	            		File file = new File(path);
	            		if(file.exists()){
	            			cutBmps.add(path);
	            		}else{
	            			flag = BitmapUtil.toPicture(sliceBmp, path, CompressFormat.PNG, true);
	            			if(flag){
	            				cutBmps.add(path);
	            			}
	            		}
	                }
	                // slice advances even when toPicture fails, so file names follow slice order
	                // and a failed write leaves a gap in the returned list.
	                slice++;
	                sliceBmp.recycle();
	            } catch (Exception e) {
	                logger.error("cutBitmap:{}", e.getMessage());
	            }
	        }

	        
	        if (cutRemainder != 0) {
                try {
                	// The remainder piece takes the next number after the full slices, so after
                	// three full slices it is written as 3.png.
                	String path =filePath+File.separator+(slice)+".png";
                	sliceBmp = Bitmap.createBitmap(bmp, 0, heightPerSlice*i, bmp.getWidth(), cutRemainder);
                	if(force){
	                	flag = BitmapUtil.toPicture(sliceBmp, path, CompressFormat.PNG, true);
	                	if(flag){
	                		cutBmps.add(path);
	                	}
	                }else{
	                	File file = new File(path);
	                	if(file.exists()){
	                		cutBmps.add(path);
	                	}else{
		              		flag = BitmapUtil.toPicture(sliceBmp, path, CompressFormat.PNG, true);
		        			if(flag){
		        				cutBmps.add(path);
		        			}
	                	}
                	}
                	sliceBmp.recycle();
                } catch (Exception e) {
                }
            }
	        return cutBmps;
	    }
	    return null;
	}


	/**
	 * 判断指定行的像素是否全部相同
	 * @param bm
	 * @param width
	 * @param srcRow
	 * @return
	 */
	 private static boolean isLinePixelEqual(Bitmap bm,int width ,int srcRow) {
	        // Compares each pixel in the row with the pixel at column 0, and any difference marks
	        // the row as not uniform. The loop goes on after a mismatch, so it always reads width
	        // pixels.
	        boolean isLinePixelEqual = true;
	        int tag = bm.getPixel(0, srcRow);
	        for (int i = 0; i < width; i++) {
	            if (bm.getPixel(i, srcRow)!= tag){
	                isLinePixelEqual = false;
	            }
	        }
	        return isLinePixelEqual;
	    }
	 
	 /**
	  * Walks upward for range rows, testing srcRow, srcRow−1 and so on down to srcRow−range+1. It
	  * returns the first uniform row, or −1 if there is none. Example: srcRow 100 with range 50
	  * tests rows 100 down to 51.
	  */
	 private static int findEquallyPixelLine(Bitmap bm ,int width, int srcRow,int range){
	        
	        for(int i = 0;  i< range;  i++){
	            int row = srcRow - i;
	            if(isLinePixelEqual(bm,width, row)){
	                return row;
	            }
	        }
	        return -1;
	    }
	 
	/**
	 * 将一张图像切割成多张等宽图像，切割线尽量落在像素一致的行上
	 * 
	 * @param bm
	 *            原始图像
	 * @param heightPerSlice
	 *            预期每张切片的高度
	 * @return 切片文件路径列表
	 */
	 public List<String> splitBitmap(Bitmap bm, int heightPerSlice, String filePath, boolean reCreate) {
		 	// Cuts bm into full-width PNG slices near each multiple of heightPerSlice. Each cut
		 	// moves up to the nearest uniform row within half a slice above the target, so it
		 	// falls on a flat strip where one exists. Slices are written as filePath/N.png with
		 	// overwrite on, and their paths are returned in order.
		 	if (bm != null && heightPerSlice > 0) {
		 		int startRow = 0,endRow = 0;
		 		int width = bm.getWidth();
		 		int height = bm.getHeight();
		 		int range = heightPerSlice/2;
		 		List<String> cutBmps = new ArrayList<String>();
		        if(bm.getHeight() <= heightPerSlice){
		        	String path = filePath + File.separator + "0.png";
		        	boolean flag = BitmapUtil.toPicture(bm, path, CompressFormat.PNG, true);
		        	if(flag){
		        		cutBmps.add(path);
		        		return cutBmps;
		        	}
		        }
		 		int slice = 0;
		 		int offset = 0;
		        while (endRow < height) {
		            offset++;
		            // Targets stay at fixed multiples of heightPerSlice whatever the previous cut
		            // was, so a slice after an early cut is taller: cuts at 80 and then 200 give
		            // slices of 80 and 120.
		            endRow = heightPerSlice*offset;
		            int cutRow;
		            if(endRow <= height){
		                // When endRow equals height the search is skipped, because that row lies
		                // just past the bitmap.
		                int row = endRow < height ? findEquallyPixelLine(bm,width, endRow, range) : -1;
		                cutRow = row == -1?endRow: row;
		            }else{
		                // Past the bottom, the last slice ends at height−1: with height 250 and
		                // slices of 100, the final piece starts at 200 and is 49 rows tall.
		                cutRow =  height-1;
		            }
		
		            Bitmap b = Bitmap.createBitmap(bm, 0, startRow, width, cutRow - startRow);
		            String path =filePath + File.separator + ( slice) +".png";
				    boolean flag =  BitmapUtil.toPicture(b, path, CompressFormat.PNG, true);
				    // startRow advances even when the write fails, but slice does not, so the next
				    // piece is written under the same number.
				    startRow = cutRow;
		            if(!flag){
		            	continue;
		            }
		            cutBmps.add(path);
		            slice++;
		        }

		        return cutBmps;
		 	}
	        return null;
}

	/**
	 * inJustDecodeBounds reads only the image header, so the width is found without decoding
	 * pixels. Exceptions are logged and return 0.
	 */
	public static  int getWidthByPath(String path){
	    int w = 0;
	    try {
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(path, opts);
	        w = opts.outWidth;
	    } catch (Exception e) {
	        logger.error("getWidthByPath:{}", e.getMessage());
	    }

	    return w;
	}

	/**
	 * Reads the height from the image header without decoding pixels, as getWidthByPath does for
	 * the width; exceptions return 0.
	 */
	public static  int getHeightByPath(String path){
	    int h = 0;
	    try {
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(path, opts);
	        h = opts.outHeight;
	    } catch (Exception e) {
	        logger.error("getHeightByPath:{}", e.getMessage());
	    }
	    
	    return h;
	}
	
	/**
	 * Draws bitmaps top to bottom at x 0 with no gap onto a maxWidth×maxHeight bitmap, and
	 * anything past those bounds is cut off. An empty list returns null, and a null list throws.
	 */
	public static Bitmap toBigBitmap(List<Bitmap> bitmapList, int maxWidth, int maxHeight){
		Bitmap headBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Config.ARGB_8888);
		 Canvas canvas = new Canvas(headBitmap);
		 Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 int itemSize = bitmapList.size();
		 int h = 0;
		 canvas.drawColor(Color.TRANSPARENT);
		 if (!bitmapList.isEmpty()) {
			 for (int i = 0; i < bitmapList.size(); i++){
				Bitmap bitmap = bitmapList.get(i);
				canvas.drawBitmap(bitmap, 0, h, paint);
				h += bitmap.getHeight();
			 }
		 }else{
			 return null; 
		 }
		 return headBitmap;
	}
	
	private static void drawWhiteSpace(Canvas canvas, Paint paint,float lineWidth,float lineHeight) {
	}
	
	/**
	 * Holds a directory string and a start index; endIndex stays 0 until it is assigned.
	 */
	public static class DirectoryInfo{
		public String directory;
		public int startIndex;
		public int endIndex;
		public DirectoryInfo(String directory, int startIndex){
			this.directory = directory;
			this.startIndex = startIndex;
			endIndex = 0;
		}
	}
	
	/**
	 * Mutable width and height pair; getTotalSize and getMaxSize build the result in its fields in
	 * place.
	 */
	public static class Size{
		public int width;
		public int height;
		
		{
			width = 0;
			height = 0;
		}
		
		public Size(int width, int height){
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 *  位置信息 
	 */
	public static class Position {
		/**
		 * 段落偏移
		 */
		public int itemOffset;
		/**
		 * 段落内字符偏移
		 */
		public int charOffset;
		
		/**
		 * Delegates to the two-argument constructor with both offsets at 0.
		 */
		public Position() {
			this(0, 0);
		}
		
		public Position(int itemOffset, int charOffset){
			this.itemOffset = itemOffset;
			this.charOffset = charOffset;
		}
		
		/**
		 * Sets both offsets back to 0, so one instance can be reused.
		 */
		public void reset(){
			itemOffset = 0;
			charOffset = 0;
		}
	}
	/**
	 *  位图绘画信息
	 */
	public static class DrawAttribute {
		/**
		 * 绘画起点
		 */
		public Position start;
		/**
		 * 绘画终点
		 */
		public Position end;
		/**
		 * 实际字符数
		 */
		public int letterCount;
		/**
		 * 实际宽度
		 */
		public float realWidth;
		/**
		 * 字符间间距
		 */
		public float letterSpacing;
		/**
		 * 最大字符高度
		 */
		public float maxFontHeight;
		/**
		 * 是否是彩色字符
		 */
		public boolean isColorfulText;
		/**
		 * 字符size
		 */
		public int letterSize;
		/**
		 * 斜体额外宽度
		 */
		public int extraItalicWidth;
		{
			// The instance initializer runs before any constructor body; these values are the same
			// as Java's defaults for the fields.
			isColorfulText = false;
			letterSize = 0;
		}
	}
}
