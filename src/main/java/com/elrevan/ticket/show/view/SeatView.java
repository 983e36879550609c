/*
 * Draws a scrollable, pinch-zoomable seat map. Each ShowSeatInfo is painted into a grid cell at
 * its 1-based physicRow/physicCol, with an image chosen by seatStatus and tinted by price color. A
 * scaled copy goes into an offscreen bitmap that is handed to an SSThumView as a minimap with a
 * viewport frame. setSeatData must run first: it loads images and dimensions and zeroes the cell
 * size, so the next onDraw lays out the grid and sizes the minimap. onTouchEvent sends one-pointer
 * events to a GestureDetector for scrolling and taps (taps reach selectSeat and the listener) and
 * two-pointer events to zoomAt; all of these share the scroll, offset, cell and content sizes,
 * then invalidate.
 */
package com.elrevan.ticket.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrevan.ticket.R;
import com.elrevan.ticket.show.model.ItemPrice;
import com.elrevan.ticket.show.model.ShowSeatInfo;
import com.elrevan.ticket.view.SSThumView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class SeatView extends View {
	
	/**
	 * Kept for resource access in setSeatData and onDraw; it is the Context passed to the
	 * constructor.
	 */
	private Context context = null;
	
	public SeatView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public SeatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}
	
	/**
	 * Anchor cell captured from the midpoint of the two fingers when a pinch begins; zoomAt and
	 * the size-snapping loops in onTouchEvent center the view on it.
	 */
	private int touchColumn;
	private int touchRow;
	
	/**
	 * 获得距离
	 * @param event
	 * @return
	 */
	private float pointerDistance(MotionEvent event){
		// Only valid while at least two pointers are down; onTouchEvent calls it only from the
		// multi-pointer branch.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		float result = (float) Math.sqrt(x * x + y * y);
		return result;
	}
	
	/**
	 * 根据x轴坐标返回所在列
	 * @param x
	 * @return
	 */
	private int getColumnIndex(int x){
		try{
			// Maps a view x to a column in content space by adding the scroll and removing the
			// left margin. Integer division truncates toward zero, so a tap up to one cell width
			// left of the grid still gives 0. A zero cellWidth throws ArithmeticException, which
			// the catch turns into -1.
			int column = (scrollX + x - marginLeft) / (cellWidth);
			return column;
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}
	
	public static Bitmap tintBitmap(BitmapDrawable bitmap, int color){
		// Builds a new ARGB_8888 bitmap and leaves the source unchanged. Pixels are read one at a
		// time in row-major order, so start is the flat index y * width + x.
		Bitmap sourceBitmap = bitmap.getBitmap();
		
		int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int[] pixels = new int[width * height];
        int start = 0;

        for(int i = 0; i < height; i++)
        {
            for(int j = 0; j < width; j++)
            {
                int currentPixel = sourceBitmap.getPixel(j, i);
                // The comparison is on the signed packed ARGB int, so pixels with alpha below 0x80
                // are positive and are never tinted. Matching pixels keep their own alpha and take
                // the RGB of color; all others are copied as they are.
                if(currentPixel != Color.TRANSPARENT && currentPixel < 0xffdbbe97){
                    int alpha = currentPixel & 0xff000000;
                    pixels[start] = alpha | (0x00ffffff & color); 
                }else{
                	pixels[start] = currentPixel;
                }
                start++;
            }
        }

		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * 隐藏
	 */
	 final void startHideTimer(){
		// Ticks every 500 ms. Starting from 1500 the countdown reads 1000, 500, then 0, so about
		// 1.5 s after the last reset showHighlight is cleared and the minimap outline disappears.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				hideCountdown -= 500;
				if(hideCountdown > 0){
					startHideTimer();
				}else{
					showHighlight = false;
					invalidate();
				}
			}
		}, 500);
	}
	
	/**
	 * A null bitmap paints a plain rectangle in the paint's current color. The minimap copy is
	 * drawn only while showHighlight is set; otherwise the buffer keeps only its cleared state.
	 */
	private void drawSeat(int col, int row, Bitmap bitmap, Canvas canvas, Canvas thumbCanvas, Paint paint){
		if(bitmap == null){
			canvas.drawRect(getSeatRect(col, row), paint);
			
			if(showHighlight){
				thumbCanvas.drawRect(getThumbSeatRect(col, row), paint);
			}
		}else{
			canvas.drawBitmap(bitmap, null, getSeatRect(col, row), paint);
			if(showHighlight){
				thumbCanvas.drawBitmap(bitmap, null, getThumbSeatRect(col, row), paint);
			}
		}
	}
	
	/**
	 * 稳定缩放倍数
	 * @param event
	 */
	private void zoomAt(MotionEvent event, int c, int r){
		// The first multi-pointer event only records the distance. Each later event scales by the
		// ratio to the previous distance, so the steps compound: 200 px then 240 px gives a factor
		// of 1.2, turning a 50 px cell into 60.
		double newPointerDistance = pointerDistance(event);
		if (lastPointerDistance < 0){
			lastPointerDistance = newPointerDistance;
		} else {
			try{
				scaleFactor = newPointerDistance / lastPointerDistance;
				lastPointerDistance = newPointerDistance;
			}catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			
			// The local names are crossed, but each dimension is scaled by itself: newHeight comes
			// from cellWidth and is stored back into cellWidth.
			int newHeight = (int) Math.round(scaleFactor * cellWidth);
			int newWidth = (int) Math.round(scaleFactor * cellHeight);
			
			if(zooming){
				// Rejects a result that rounds to zero or below, so cell sizes stay positive for
				// the divisions in getColumnIndex and getRowIndex.
				if(newHeight > 0 && newWidth > 0){
					cellHeight = newWidth;
					cellWidth = newHeight;
					marginLeft = (int) Math.round(cellWidth / 2.00);
					marginRight = marginLeft;
					seatInset = getScleSpace();
					contentWidth = marginLeft + cellWidth * columnCount + marginRight;
					contentHeight = cellHeight * rowCount + marginTop;
					// Puts the center of column c at the horizontal center of the view. For
					// example, marginLeft 30, cellWidth 60, c = 10 and a 1080 px wide view give 30
					// + 600 - 540 + 30 = 120. The y formula adds a full cell, so the bottom edge
					// of row r lands at the vertical center.
					int scrollX_tmp = marginLeft + cellWidth * c - getMeasuredWidth() / 2 + cellWidth / 2;
					int scrollY_tmp = marginTop + cellHeight * r - getMeasuredHeight() / 2 + cellHeight;
					
					// offsetX/offsetY are kept as the negation of scrollX/scrollY, because onDraw
					// translates by the offset while hit-testing adds the scroll.
					offsetX = -scrollX_tmp;
					scrollX = scrollX_tmp;
					offsetY = -scrollY_tmp;
					scrollY = scrollY_tmp;
					
					// Clamps the scroll to [0, content - view]. When the content is smaller than
					// the view, the scroll is pinned to 0 instead of going negative.
					if(scrollX < 0){
						scrollX = 0;
						offsetX = 0;
					}else if(scrollX + getMeasuredWidth() > contentWidth){
						if(contentWidth < getMeasuredWidth()){
							scrollX = 0;
							offsetX = 0;
						}else{
							scrollX = contentWidth - getMeasuredWidth();
							offsetX = getMeasuredWidth() - contentWidth;
						}
					}
					if(scrollY < 0){
						scrollY = 0;
						offsetY = 0;
					}else if(scrollY + getMeasuredHeight() > contentHeight){
						if(contentHeight < getMeasuredHeight()){
							scrollY = 0;
							offsetY = 0;
						}else{
							scrollY = contentHeight - getMeasuredHeight();
							offsetY = getMeasuredHeight() - contentHeight;
						}
					}
				}
			}
	        
	        invalidate();
		}
	}
	
	/**
	 * Negative means no pinch distance has been recorded yet. onTouchEvent and setSeatData reset
	 * it to -1 so that the next pinch starts fresh.
	 */
	private double lastPointerDistance = -1;
	private double scaleFactor = 1;
	
	/**
	 * 根据Y轴坐标返回所在行
	 * @param y
	 * @return
	 */
	final int getRowIndex(int y){
		try{
			// Same mapping as getColumnIndex, but on y with marginTop; a zero cellHeight gives -1
			// through the catch.
			int r = (scrollY + y - marginTop) / (cellHeight);
			return r;
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 取得座位样式
	 * @param col
	 * @param row
	 * @return
	 */
	private Rect getSeatRect(int col, int row){
		try{
			// Returns content coordinates, because onDraw has already translated the canvas by the
			// offset. The cell is shrunk by seatInset on each side: with marginLeft 25, cellWidth
			// 50, seatInset 2 and col 3, left = 177 and right = 223.
			return new Rect(marginLeft + cellWidth * col + seatInset, marginTop + cellHeight * row + seatInset, 
					marginLeft + (col + 1) * cellWidth - seatInset, marginTop + (row + 1) * cellHeight - seatInset);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new Rect();
	}
	
	/**
	 * 取得座位样式
	 * @param col
	 * @param row
	 * @return
	 */
	private Rect getThumbSeatRect(int col, int row){
		try{
			// Scales the same content rectangle by thumbScale and shifts it 5 px. This matches the
			// 10 px that onDraw subtracts when it computes thumbScale, which leaves a 5 px border
			// around the minimap.
			return new Rect((int)(thumbScale * (marginLeft + cellWidth * col + seatInset)) + 5, 
					(int) (thumbScale * (marginTop + cellHeight * row + seatInset)) + 5, 
					(int) (thumbScale * (marginLeft + (col + 1) * cellWidth - seatInset)) + 5, 
					(int) (thumbScale * (marginTop + (row + 1) * cellHeight - seatInset)) + 5);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new Rect();
	}
	
	/**
	 * 取得当前视角区域样式
	 * @param x
	 * @param y
	 * @return
	 */
	private Rect getViewportRect(int x, int y){
		try{
			// x and y are the scroll position. The frame covers the visible part of the content,
			// never wider or taller than the content itself.
			int viewWidth = getMeasuredWidth() < contentWidth ? getMeasuredWidth() : contentWidth;
			int viewHeight = getMeasuredHeight() < contentHeight ? getMeasuredHeight() : contentHeight;
			
			return new Rect((int)(thumbScale * x + 5), (int)(thumbScale * y + 5), 
					(int) (thumbScale * x + 5 + viewWidth * thumbScale), 
					(int) (thumbScale * y + viewHeight * thumbScale));
		}catch(Exception e){
			e.printStackTrace();
		}
		return new Rect();
	}
	
	private Rect getInvalidateRect(int col, int row){
		try{
			// Unlike getSeatRect, this is in view coordinates: the scroll is subtracted, and the
			// cell is grown by seatInset on each side so the redraw covers the whole cell.
			return new Rect(marginLeft + cellWidth * col - scrollX - seatInset, marginTop + cellHeight * row - scrollY - seatInset, 
					marginLeft + (col + 1) * cellWidth - scrollX + seatInset, marginTop + (row + 1) * cellHeight - scrollY + seatInset);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new Rect();
	}
	
	private ShowSeatInfo getSeatInfo(int col, int row){
		// Assumes seatInfos is in row-major order with some seats possibly absent. An entry can
		// then sit at its ideal index columnCount * row + col or earlier, but never later, and
		// beforeCount (the number of absent seats) bounds how far back to search.
		int index = columnCount * row + col;
		if(index >= seatInfos.size()){
			int beforeCount = columnCount * rowCount - seatInfos.size();
			index = seatInfos.size();
			// The index is past the end of the list, so the search walks back from the last entry.
			for(int i =1; i <= beforeCount; i++){
				if(index - i < 0 ){
					break;
				}
				ShowSeatInfo s = seatInfos.get(index - i);
				if(s.physicRow == row + 1 && s.physicCol == col + 1){
					return s;
				}
			}
		}else{
			ShowSeatInfo seatInfo = seatInfos.get(index);
			if(seatInfo.physicRow == row + 1 && seatInfo.physicCol == col + 1){
				return seatInfo;
			}else if((seatInfo.physicRow > row + 1 || seatInfo.physicCol > col + 1)){
				int beforeCount = columnCount * rowCount - seatInfos.size();
				for(int i =1; i <= beforeCount; i++){
					if(index - i < 0 ){
						break;
					}
					ShowSeatInfo s = seatInfos.get(index - i);
					if(s.physicRow == row + 1 && s.physicCol == col + 1){
						return s;
					}
				}
			}
		}
		// Null means no entry exists for that cell, for example an aisle. If the entry at the
		// ideal index lies before the wanted seat, the seat is treated as absent without
		// searching.
		return null;
	}
	
	public static double EPSILON = 0.000001; 

	/**
	 * Keyed by 0-based row index. onDraw calls containsKey on it for every row, so it must be
	 * non-null by the first draw.
	 */
	private HashMap<Integer, String> rowLabels;
	private ArrayList<ItemPrice> itemPrices;
    int columnCount = 0;
    
	int rowCount = 0;

	private int marginLeft = 0;
	private int marginRight = 0;
	private int marginTop = 0;  // Allow space for cell labels
	private int labelOffset = 0;

	private int cellHeight = 0;
	private int cellWidth = 0;

	/**
	 * Translation applied to the canvas in onDraw; normally the negative of scrollX/scrollY.
	 */
	float offsetX = 0;
	float offsetY = 0;
	
	/**
	 * Content position shown at the view's left and top edges; hit-testing adds it to touch
	 * coordinates.
	 */
	int scrollX = 0;
	int scrollY = 0;
	
	/**
	 * Recomputed in onDraw on every frame. Zooming and snapping also recompute it with marginTop
	 * instead of the two paddings onDraw adds, so the height briefly differs until the next draw.
	 */
	int contentWidth = 0;
	int contentHeight = 0;
    /**
     * True while two pointers are down. The first one-pointer event afterwards clears it and also
     * clears clickable, so the finger that lifts last neither scrolls nor taps.
     */
    private boolean zooming = false;
	
    boolean clickable = true;
    
    /**
     * Bounds that onTouchEvent snaps the cell size toward once a pinch ends. The max values are
     * set from the base size on the first draw; the min values come from dimensions loaded in
     * setSeatData.
     */
    private int maxCellHeight = 0;
    private int minCellHeight = 0;
    private int maxCellWidth = 0;
    private int minCellWidth = 0;
    
	private List<ShowSeatInfo> seatInfos = null;
	
	private Bitmap seatBitmap = null;
	private Bitmap soldBitmap = null;
	private Bitmap lockedBitmap = null;
	
	private OnSeatClickLinstener clickListener = null;
	private int selectCount = 0;
	private int selectLimit = 5;
	
	private int seatSpacing = 2;
	/**
	 * Gap in pixels kept inside each cell; getScleSpace derives it from seatSpacing in proportion
	 * to the zoom.
	 */
	private int seatInset = 0;
	private int baseCellWidth = 50;
	private int baseCellHeight = 50;
	
	private SSThumView thumbView = null;

	/**
	 * Minimap size in pixels. onDraw replaces it on the first layout to match the grid's aspect
	 * ratio.
	 */
	private int canvasWidth = 120;
	private int canvasHeight = 90;
	
	private int strokeWidth = 2;
	
	/**
	 * Built with the context-less constructor that the class-level deprecation suppression covers.
	 */
	GestureDetector gestureDetector = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener(){

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return super.onDoubleTap(e);
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return super.onDoubleTapEvent(e);
				}

				@Override
				public boolean onDown(MotionEvent e) {
			        return false;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			        return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {
			        
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					/**
					 *incrementX:正数左移，负数右移
					 *incrementY:正数上移，负数下移
					 */
					
					if(clickable){
						showHighlight = true;
						
						// Scrolling on an axis is blocked only when the content fits the view and
						// is not offset.
						boolean canScrollX = ((contentWidth < getMeasuredWidth()) && (offsetX == 0)) ? false : true;
				        boolean canScrollY = ((contentHeight < getMeasuredHeight()) && (offsetY == 0)) ? false : true;
				        
				        if(canScrollX){
				        	// distanceX is the previous position minus the current one, so a
				        	// finger moving left gives a positive value and scrolls the content
				        	// right. The 1.5 factor makes the map move faster than the finger.
				        	int incrementX = (int) Math.round(distanceX * 1.5);
				        	offsetX -= incrementX;
				        	scrollX += incrementX;
				        	if(scrollX < 0){
				        		scrollX = 0;
				        		offsetX = 0;
				        	}else if(scrollX + getMeasuredWidth() > contentWidth){
				        		scrollX = contentWidth - getMeasuredWidth();
				        		offsetX = getMeasuredWidth() - contentWidth;
				        	}
				        }
			        	
				        if(canScrollY){
				        	int incrementY = (int) Math.round(distanceY * 1.5);
				        	offsetY -= incrementY;
				        	scrollY += incrementY;
				        	if(scrollY < 0){
				        		scrollY = 0;
				        		offsetY = 0;
				        	}else if(scrollY + getMeasuredHeight() > contentHeight){
				        		// Content shorter than the view pins the scroll to 0 rather than
				        		// letting it go negative.
				        		if((contentHeight - getMeasuredHeight()) < 0){
				        			scrollY = 0;
				        			offsetY = 0;
				        		}else{
				        			scrollY = contentHeight - getMeasuredHeight();
				        			offsetY = getMeasuredHeight() - contentHeight;
				        		}
				        	}
				        }
						
				        invalidate();
					}

			        // Returning false does not stop onTouchEvent from consuming the event, since
			        // it always returns true.
			        return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {
			        
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
			        return false;
				}

				@Override
				public boolean onSingleTapUp(MotionEvent event) {

					if(clickable){
				    	if(event == null){
				    		return false;
				    	}
				       if(event.getAction() == MotionEvent.ACTION_UP){
				                
				            int col = getColumnIndex((int)event.getX());
				            int row = getRowIndex((int)event.getY());
				            // Taps outside the grid, including the -1 from a failed index
				            // computation, are ignored.
				            if(row >= 0 && row <= rowCount - 1 && col >=0 && col <= columnCount - 1){
				            	return selectSeat(col, row);
				            }
				       }
					}

					return false;
				}
				
			});
	
	
	/**
	 * Seat callbacks: onSeatSelect for seats with status 1 and onSeatDisable for status 4.
	 * selectSeat ignores the boolean returned by either one.
	 */
	public static interface OnSeatClickLinstener{
		
		public boolean onSeatSelect(ShowSeatInfo showSeatInfo);
		
		public boolean onSeatDisable(ShowSeatInfo showSeatInfo);
	}
	
	
	public void setmSelectCount(int selectCount){
		this.selectCount = selectCount;
		invalidate();
	}

	/**
	 * Looks up the seat, notifies the listener according to status and shows the minimap outline.
	 * If the cell is currently smaller than the minimum, it zooms to the minimum size centered on
	 * the tapped seat. It always returns false.
	 */
	public boolean selectSeat(int c , int r){
		ShowSeatInfo showSeatInfo = getSeatInfo(c, r);
		if(showSeatInfo != null){
			if(4 == showSeatInfo.seatStatus){
				if(clickListener != null){
					if(clickListener.onSeatDisable(showSeatInfo)){
					}
				}
				showHighlight = true;
				
			}else if(1 == showSeatInfo.seatStatus){
				if(clickListener != null){
					if(clickListener.onSeatSelect(showSeatInfo)){
					}
				}
				showHighlight = true;
			}

			// When showHighlight is already set, for example after a scroll, the whole view is
			// redrawn; otherwise only the tapped cell is invalidated.
			if(showHighlight){
				invalidate();
			}else{
				invalidate(getInvalidateRect(c, r));
			}
			
			// Uses the same centering and clamping steps as zoomAt, with the tapped cell as the
			// anchor.
			if(cellHeight < minCellHeight){
				cellHeight = minCellHeight;
				cellWidth = minCellWidth;
		        marginLeft = (int) Math.round(cellWidth / 2.00);
		        marginRight = marginLeft;
				contentWidth = marginLeft + cellWidth * columnCount + marginRight;
				contentHeight = cellHeight * rowCount + marginTop;
				int scrollX_tmp = marginLeft + cellWidth * c - getMeasuredWidth() / 2 + cellWidth / 2;
				int scrollY_tmp = marginTop + cellHeight * r - getMeasuredHeight() / 2 + cellHeight;
				
				offsetX = -scrollX_tmp;
				scrollX = scrollX_tmp;
				offsetY = -scrollY_tmp;
				scrollY = scrollY_tmp;
				
				if(scrollX < 0){
					scrollX = 0;
					offsetX = 0;
				}else if(scrollX + getMeasuredWidth() > contentWidth){
					if(contentWidth < getMeasuredWidth()){
						scrollX = 0;
						offsetX = 0;
					}else{
						scrollX = contentWidth - getMeasuredWidth();
						offsetX = getMeasuredWidth() - contentWidth;
					}
				}
				if(scrollY < 0){
					scrollY = 0;
					offsetY = 0;
				}else if(scrollY + getMeasuredHeight() > contentHeight){
					if(contentHeight < getMeasuredHeight()){
						scrollY = 0;
						offsetY = 0;
					}else{
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
				}
				invalidate();
			}
		}
		
		return false;
	}
	
	/**
	 * Tinted seat images keyed by the exact color string from ItemPrice. onDraw looks them up with
	 * seatInfo.priceColor, so the two strings must match exactly.
	 */
	private HashMap<String, Bitmap> priceBitmaps = new HashMap<String, Bitmap>();
	
	/**
	 * thumbView must be non-null and laid out in a RelativeLayout, because the first onDraw casts
	 * its layout params. The seat drawables must be BitmapDrawables.
	 */
	public void setSeatData(int colCount, int rowCount,
			List<ShowSeatInfo> _seatInfos, ArrayList<ItemPrice> priceColors, SSThumView view,
			int selectLimit, int selectCount, HashMap<Integer, String> rowLabels){
		
		this.selectLimit = selectLimit;
		this.thumbView = view;
		this.selectCount = selectCount;
		
        this.columnCount = colCount;
        this.rowCount = rowCount;
		
		this.seatInfos = _seatInfos;
		this.itemPrices = priceColors;
		
		this.rowLabels = rowLabels;
		
		BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_seat);
		
		if(itemPrices != null){
			int size = itemPrices.size();
			this.priceBitmaps.clear();
			for(int i =0; i < size; i++){
				ItemPrice item = itemPrices.get(i);
				// Color.parseColor throws IllegalArgumentException on a string it cannot parse,
				// which aborts the rest of the setup.
				int color = Color.parseColor(item.color);
				this.priceBitmaps.put(item.color, tintBitmap(bitmapDrawable, color));
			}
		}
		
		this.seatBitmap = bitmapDrawable.getBitmap();
		this.soldBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_seat_sold)).getBitmap();
		this.lockedBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_seat_lock)).getBitmap();
		
		canvasWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_canvas_width);
		canvasHeight = context.getResources().getDimensionPixelSize(R.dimen.ss_canvas_height);;
		
		baseCellWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_zoom_height);
		baseCellHeight = context.getResources().getDimensionPixelSize(R.dimen.ss_zoom_width);
		
		seatSpacing = context.getResources().getDimensionPixelSize(R.dimen.ss_seat_spacing);
		
		strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_stroke_width);
		
		minCellHeight = context.getResources().getDimensionPixelSize(R.dimen.ss_seat_height);
		minCellWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_seat_width);
		
		// Zero cell sizes are the signal for onDraw to run its first-layout block again, so new
		// data is laid out from scratch.
		cellWidth = 0;
		cellHeight = 0;

		offsetX = 0;
		offsetY = 0;
		
		scrollX = 0;
		scrollY = 0;
		
		lastPointerDistance = -1;
		scaleFactor = 1;
        zooming = false;
        clickable = true;
        
        invalidate();
	}
	
	private Canvas bufferCanvas = null;
	private Bitmap bufferBitmap = null;
	/**
	 * Ratio from content pixels to minimap pixels, recomputed on every draw.
	 */
	private double thumbScale = 1;
	
	/*
	 * 显示整个座位图轮廓
	 */
	boolean showHighlight = false;
	
	/**
	 * Top padding, copied into marginTop on the first layout and counted twice in contentHeight.
	 */
	private int padding = 30;
	
	// 隐藏倒计时计数
	volatile int hideCountdown = 1500;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(this.columnCount == 0 || this.rowCount == 0){
			return;
		}
		
		// If the content has been scrolled entirely out of view, the position is reset to the
		// origin.
		if(offsetX + contentWidth < 0 || offsetY + contentHeight < 0){
			offsetX = 0;
			offsetY = 0;
			
			scrollX = 0;
			scrollY = 0;
		}
        
        if(cellWidth == 0 && cellHeight == 0){
        	cellHeight = Math.round(getMeasuredHeight() / rowCount);
	        if(cellHeight > minCellHeight){
	        	cellHeight = minCellHeight;
	        }else if(cellHeight < baseCellHeight){
	        	cellHeight = baseCellHeight;
	        }
	        
	        // The result of the clamping above is overwritten here, so the initial size is always
	        // the base size.
	        cellHeight = baseCellHeight;
	        cellWidth = baseCellWidth;
	        
	        seatInset = getScleSpace();
	        
	        marginLeft = (int) Math.round(cellWidth/2.00);
	        marginRight = marginLeft;
	        maxCellHeight = baseCellHeight;
	        maxCellWidth = baseCellWidth;

	        // A grid wider than the view starts centered horizontally; the rounded scrollX can
	        // differ from -offsetX by half a pixel.
	        if(cellWidth * columnCount >= getMeasuredWidth()){
	        	offsetX = -(cellWidth * columnCount - getMeasuredWidth()) / 2.00f;
	        	scrollX =  Math.round((cellWidth * columnCount - getMeasuredWidth()) / 2.00f);
	        }else{
	        	offsetX = 0;
	        	scrollX = 0;
	        }
	        offsetY = 0;
	        marginTop = padding;
	        
	        //轮廓
	        canvasWidth = (int) (columnCount * canvasHeight * 1.00 / rowCount);
	        DisplayMetrics dm = context.getResources().getDisplayMetrics();
	        if(canvasWidth > dm.widthPixels / 2){
	        	canvasWidth = dm.widthPixels / 2;
	        	canvasHeight = (int) (canvasWidth * (rowCount + 1) * 1.00 / columnCount);
	        }
	        
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
			params.width = canvasWidth;
			params.height = canvasHeight;
			thumbView.setLayoutParams(params);
	        
	        bufferBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			
			bufferCanvas = new Canvas();
			bufferCanvas.setBitmap(bufferBitmap);
        }
        
        bufferCanvas.save();
        
        Paint paint = new Paint();
        // The CLEAR transfer mode wipes the minimap buffer to transparent before each frame is
        // painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bufferCanvas.drawPaint(paint);
		
        // The smaller of the two ratios is used so the whole grid fits inside the minimap with 5
        // px on each side.
        double scaleX = (canvasWidth - 10) * 1.00 / (cellWidth * columnCount + marginLeft + marginRight);
        double scaleY = (canvasHeight - 10) * 1.00/ (cellHeight * rowCount);
        if(scaleX > scaleY){
        	thumbScale = scaleY;
        }else{
        	thumbScale = scaleX;
        }
        
		// From here on, the main canvas draws in content coordinates.
		canvas.translate(offsetX, offsetY);
		
		int cx = 0;
		// Both branches give columnCount / 2 in integer division: 7 gives 3 and 8 gives 4. With 8
		// columns of 50 px and a 25 px margin, divideX is 225, the boundary between the two middle
		// columns.
		if((columnCount & 1)!= 0){
             cx = columnCount / 2;
		}else{
			cx = (columnCount + 1) / 2;
		}
		
		int divideX = marginLeft + cx * cellWidth;
		
		paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true); // 抗锯齿
		paint.setDither(true); //防抖动
		
		contentWidth = marginLeft + cellWidth * columnCount + marginRight;
		contentHeight = cellHeight * rowCount + padding * 2;
		
		// While the outline is shown, the minimap gets a translucent dark backdrop before the
		// seats are drawn on it.
		if(showHighlight){
			// 半透明
			paint.setColor(0x92000000);
			bufferCanvas.drawRect(- 5, -5, bufferBitmap.getWidth() + 5, bufferBitmap.getHeight() + 5, paint);
			paint.setColor(0xFF707070);
		}
		
		if(this.seatInfos != null && this.seatInfos.size() > 0){
			for(int i =0; i < this.seatInfos.size(); i++){
				ShowSeatInfo seatInfo = this.seatInfos.get(i);
				int row = seatInfo.physicRow - 1;
				int col = seatInfo.physicCol - 1;
				
				switch (seatInfo.seatStatus) {
				// Status 0 paints an invisible cell, then resets the paint to black for the later
				// cases. Statuses 2 and 3 share the sold image, and unknown statuses draw nothing.
				case 0:
					paint.setColor(Color.TRANSPARENT);
					drawSeat(col, row, null, canvas, bufferCanvas, paint);
					paint.setColor(Color.BLACK);
					break;
				case 1:
					// Falls back to the untinted seat image when no tint exists for this price
					// color.
					Bitmap bitmap = this.priceBitmaps.get(seatInfo.priceColor);
					if(bitmap != null){
						drawSeat(col, row, bitmap, canvas, bufferCanvas, paint);
					}else{
						drawSeat(col, row, seatBitmap, canvas, bufferCanvas, paint);
					}
					break;
					
				case 2:
					drawSeat(col, row, soldBitmap, canvas, bufferCanvas, paint);
					break;
					
				case 3:
					drawSeat(col, row, soldBitmap, canvas, bufferCanvas, paint);
					break;
					
				case 4:
					drawSeat(col, row, lockedBitmap, canvas, bufferCanvas, paint);
					break;

				default:
					break;
				}
			}
		}
		
		/*
		 * 标签
		 */
		// 半透明
		paint.setColor(0xC2555555);
        // x is the absolute offset, the left edge of the visible area in content space, so the
        // label strip stays pinned to the left of the screen while the map scrolls horizontally.
        canvas.drawRoundRect(new RectF((int) Math.abs(offsetX), 0, (int) Math.abs(offsetX) + cellWidth / 2, (marginTop*2) + rowCount * cellHeight), cellWidth / 4, cellWidth / 4, paint);
		paint.setTextSize(cellHeight * 0.4f);
		for (int r = 0; r < rowCount; r++) {
			// Row label
			if(rowLabels.containsKey(r)){
				paint.setColor(Color.WHITE);
				// Each label is centered in the half-cell strip and placed at roughly the middle
				// of its row; the text size set above is 40% of the cell height.
				canvas.drawText(rowLabels.get(r), (int) Math.abs(offsetX) + (cellWidth /2)/2, (marginTop + (cellHeight * r)) + cellHeight / 2 + labelOffset / 2 + seatInset * 2, paint);
			}
		}
		
		// Draw divider line
        paint.setColor(0xFF707070);
		paint.setStyle(Paint.Style.STROKE);
        // Dashed vertical line at divideX, drawn in the STROKE style set just above.
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
        Path path = new Path();
        path.moveTo(divideX, 0);
        path.lineTo(divideX, cellHeight * this.seatInfos.size());
        canvas.drawPath(path, paint);
        
        paint.setPathEffect(null);
        
        if(showHighlight){
        	paint.setColor(0xFFF4B800);
        	paint.setStyle(Paint.Style.STROKE);
        	paint.setStrokeWidth(strokeWidth);
        	// Yellow frame on the minimap marking the part of the grid currently on screen.
        	bufferCanvas.drawRect(getViewportRect((int) Math.abs(offsetX), (int) Math.abs(offsetY)), paint);
        	
        	paint.setStyle(Paint.Style.FILL);
        	canvas.save();
        	canvas.restore();
        	bufferCanvas.restore();
        }
        
        if(this.thumbView != null){
        	// The same buffer bitmap is handed over every frame; the minimap redraws from it.
        	this.thumbView.setBitmap(bufferBitmap);
        	this.thumbView.invalidate();
        }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // One pointer: handle the end of a pinch, snap the cell size, then pass the event to the
        // gesture detector. Several pointers: zoom.
        if (1 == event.getPointerCount()) {
        	if(zooming){
        		zooming = false;
        		clickable = false;
        		
        		lastPointerDistance = -1;
        		scaleFactor = 1;
        	}else{
        		clickable = true;
        	}
        	
            // Grows any dimension below its maximum one pixel per pass, re-centering on the anchor
            // cell each time. When max is at least min, this loop and the next leave both
            // dimensions at their minimum, with the view centered on touchColumn/touchRow.
            while (cellWidth < maxCellWidth || cellHeight < maxCellHeight){
                if (cellWidth < maxCellWidth) {
                    cellWidth++;
                }
                if (cellHeight < maxCellHeight) {
                    cellHeight++;
                }
                
		        marginLeft = (int) Math.round(cellWidth / 2.00);
		        marginRight = marginLeft;
		        seatInset = getScleSpace();
				contentWidth = marginLeft + cellWidth * columnCount + marginRight;
				contentHeight = cellHeight * rowCount + marginTop;
				
				int scrollX_tmp = marginLeft + touchColumn * cellWidth - getMeasuredWidth() / 2 + cellWidth / 2;
				int scrollY_tmp = marginTop + touchRow * cellHeight - getMeasuredHeight() / 2 + cellHeight;
				
				offsetX = -scrollX_tmp;
				scrollX = scrollX_tmp;
				offsetY = -scrollY_tmp;
				scrollY = scrollY_tmp;
				
				if(scrollX < 0){
					scrollX = 0;
					offsetX = 0;
				}else if(scrollX + getMeasuredWidth() > contentWidth){
					if(contentWidth < getMeasuredWidth()){
						scrollX = 0;
						offsetX = 0;
					}else{
						scrollX = contentWidth - getMeasuredWidth();
						offsetX = getMeasuredWidth() - contentWidth;
					}
				}
				if(scrollY < 0){
					scrollY = 0;
					offsetY = 0;
				}else if(scrollY + getMeasuredHeight() > contentHeight){
					if(contentHeight < getMeasuredHeight()){
						scrollY = 0;
						offsetY = 0;
					}else{
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
				}
				invalidate();
            }
            
            // Shrinks toward the minimum with the same per-step re-centering and clamping as the
            // loop above.
            while (cellWidth > minCellWidth || cellHeight > minCellHeight) {
                if (cellWidth > minCellWidth) {
                    cellWidth--;
                }
                if (cellHeight > minCellHeight) {
                    cellHeight--;
                }
                
		        marginLeft = (int) Math.round(cellWidth / 2.00);
		        marginRight = marginLeft;
		        seatInset = getScleSpace();
				contentWidth = marginLeft + cellWidth * columnCount + marginRight;
				contentHeight = cellHeight * rowCount + marginTop;
				int scrollX_tmp = marginLeft + touchColumn * cellWidth - getMeasuredWidth() / 2 + cellWidth / 2;
				int scrollY_tmp = marginTop + touchRow * cellHeight - getMeasuredHeight() / 2 + cellHeight;
				
				offsetX = -scrollX_tmp;
				scrollX = scrollX_tmp;
				offsetY = -scrollY_tmp;
				scrollY = scrollY_tmp;
				
				if(scrollX < 0){
					scrollX = 0;
					offsetX = 0;
				}else if(scrollX + getMeasuredWidth() > contentWidth){
					if(contentWidth < getMeasuredWidth()){
						scrollX = 0;
						offsetX = 0;
					}else{
						scrollX = contentWidth - getMeasuredWidth();
						offsetX = getMeasuredWidth() - contentWidth;
					}
				}
				
				if(scrollY < 0){
					scrollY = 0;
					offsetY = 0;
				}else if(scrollY + getMeasuredHeight() > contentHeight){
					if(contentHeight < getMeasuredHeight()){
						scrollY = 0;
						offsetY = 0;
					}else{
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
				}
				invalidate();
            }
            
            // Action value 1 is ACTION_UP: lifting the finger restarts the 1.5 s countdown that
            // hides the minimap outline.
            if(1 == event.getAction()){
                hideCountdown = 1500;
            	startHideTimer();
            }
            
            this.gestureDetector.onTouchEvent(event);
        }else{
            if (!zooming) {
            	// The anchor is taken only on the first event of a pinch, so it stays fixed while
            	// the fingers move.
            	touchColumn = getColumnIndex((int) ((event.getX(0) + event.getX(1))/2.00f));
            	touchRow = getRowIndex((int) ((event.getY(0) + event.getY(1))/2.00f));
            }
            
            zooming = true;
            this.zoomAt(event, touchColumn, touchRow);
        }
        
        return true;
	}

	private int getScleSpace(){
		// Scales seatSpacing by the zoom relative to the base cell width: a 75 px cell with a 50
		// px base and 2 px spacing gives an inset of 3.
		return (int)Math.round((double)cellWidth/baseCellWidth * seatSpacing);
	}
	
	/**
	 * Replaces any earlier listener; passing null turns the callbacks off, since selectSeat checks
	 * for null.
	 */
	public void setOnSeatClickLinstener(OnSeatClickLinstener clickListener){
		this.clickListener = clickListener;
	}
	
}
