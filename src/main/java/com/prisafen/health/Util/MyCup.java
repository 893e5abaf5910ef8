/*
 * Custom View drawing a trapezoid cup whose water fills from the bottom up to progress out of max.
 * Colours, outline thickness and max are read from the MyCup styleable attributes, defaulting to
 * red, green, 5 pixels and 100. onDraw fits a line to each slanted side, intersects both with the
 * water height, fills the polygon below it, then strokes the cup outline over the fill. A single
 * Paint object is shared by both passes and across draws.
 */
package com.prisafen.health.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.prisafen.health.R;

public class MyCup extends View{
	private Paint paint;						//内存画笔
	private int boarderColor;					//边框颜色
	private int waterColor;						//水的颜色
	private float boarderThickness;				//边框厚度
	private int max ; //水杯中水最大的水量
	private int progress;		//当前水位
	
	//---------------------初始化布局-------------------------
	public MyCup(Context context){
		this(context, null);
	}
	public MyCup(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}
	
	public MyCup(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCup);
		//水杯的4个属性在这边获取
		boarderColor = ta.getColor(R.styleable.MyCup_cupBorderColor, Color.RED);
		waterColor = ta.getColor(R.styleable.MyCup_cupFillColor, Color.GREEN);
		// getDimension returns the default 5 as raw pixels, while a value set in XML is converted
		// from its unit.
		boarderThickness = ta.getDimension(R.styleable.MyCup_cupThickness, 5);
		max = ta.getInteger(R.styleable.MyCup_cupVolume, 100);
		ta.recycle();
	}
	//---------------------实现绘图（背景+水面）-----------------------------
	
	//测量的时候回调
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//绘图用的画布就是这个CANVAS
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		
				//+++++++++++++++++++++++++++++++++++++要画的东西+++++++++++++++++++++++++++++++++++++++++++++
				float width = getWidth(), height = getHeight();
				//要画一个背景恒定的梯形-----------------------------------
			
				
				//1.梯形水杯的高度  
				float minH = boarderThickness, maxH = height-boarderThickness;	//外面的杯子的上下高度
				// With height 105 and thickness 5: minH 5, maxH 100, validH 96; progress 50 of 100
				// puts the surface at 5 + 96*0.5 = 53, and progress 0 at 101, one pixel under the
				// bottom.
				float validH = maxH-minH+1;// 杯子的可用高度
				float h = minH + validH*(1-(float)progress/max);	//水面的高度
				
				// The top edge spans 12.5% to 87.5% of the width and the bottom edge 25% to 75%,
				// so the cup narrows downward.
				PointF p1 = new PointF(0.125f*width, minH);
				PointF p2 = new PointF(0.875f*width,minH);
				PointF p3 = new PointF(0.75f*width,maxH);
				PointF p4 = new PointF(0.25f*width,maxH);//杯子的上面两个点   杯子的下面两个点
				
				//2.求出斜边两条边的方程 两个切点
				//可以理解为，斜边方程为代表杯子的上下两个点的延长线
				//------------------------------------杯子的左边方程-------------------------------------
				float k1 = 99999f;
				// With these fractions the sides are never vertical, so 99999 is only a guard.
				// Width 200: p1 (25,5), p4 (50,100), k1 = -95 / -25 = 3.8, b1 = 5 - 95 = -90.
				if(p1.x != p4.x){
				k1 = (p1.y - p4.y)/(p1.x - p4.x);		//求斜率	K1= （（杯子左边的顶端Y- 杯子左边的底端Y）/（杯子左边的顶端X- 杯子左边的底端X））
				}
				float b1 = p1.y - k1 * p1.x;					//杯子左边的顶端Y-k*左边的顶端X
				
				
				//------------------------------------杯子的右边方程-------------------------------------
				float k2 = 99999f;
				// Mirror of the left side: p2 (175,5) and p3 (150,100) give k2 = -3.8.
				if(p2.x != p3.x){
				k2 = (p2.y - p3.y)/(p2.x - p3.x);		//求斜率
				}
				float b2 = p2.y - k2 * p2.x;					//b
				
				
				//3.杯子中的水的形状画出来
				//------------------------------------水面的左右两个点------------------------------------
				paint.setColor(waterColor);
				paint.setStyle(Paint.Style.FILL);
				// Solves y = kx + b for x at y = h; at h 53 in the example, the left point lands
				// at (53 + 90) / 3.8 ≈ 37.6.
				PointF p = new PointF((h-b1)/k1, h);
				PointF q = new PointF((h-b2)/k2, h);//斜边等于h的两个点
			
			
				// The water is a quadrilateral from the two surface points down to the bottom
				// corners p3 and p4.
				Path path = new Path();
				path.moveTo(p.x, p.y);//1.水面左边点
				path.lineTo(q.x, q.y);//2.水面右边点
				path.lineTo(p3.x, p3.y);//3.杯子右边底点
				path.lineTo(p4.x, p4.y);//4.杯子左边底点
				path.close();		//5.回到起点
				canvas.drawPath(path, paint);//画出杯中水的梯形
				
		//***********************************杯子边框*******************************************

				/*******************************************用四边形画出边框****************************************/
				PointF bp1 = new PointF(0.125f*width, minH);
				PointF bp2 = new PointF(0.875f*width,minH);
				PointF bp3 = new PointF(0.75f*width,maxH);
				PointF bp4 = new PointF(0.25f*width,maxH);
							
					// Antialiasing set here stays on the shared paint, so the water fill on every
					// later draw is antialiased too.
					paint.setAntiAlias(true);			//抗锯齿
					paint.setColor(boarderColor);		//边框颜色
					paint.setStyle(Paint.Style.STROKE);	//只勾勒边框
					// The stroke is centred on the path, and minH and maxH sit one thickness
					// inside the view, so the top and bottom lines stay within bounds.
					paint.setStrokeWidth(boarderThickness);//粗细
					Path path2 = new Path();
					path2.moveTo(bp1.x, bp1.y);//1.背景杯子边线左边顶点
					path2.lineTo(bp2.x, bp2.y);//2.背景杯子边线右边顶点
					path2.lineTo(bp3.x, bp3.y);//3.背景杯子右边底点
					path2.lineTo(bp4.x, bp4.y);//4.背景杯子左边底点
					path2.close();			   //5.回到起点
					canvas.drawPath(path2, paint);
					
				/**********************************************************************************************************************/
		//*************************************************************************************
	}
	//-------------------取值赋值-----------------------
	
	public synchronized int getMax() {  
        return max;  
    }  
  
    /** 
     * 设置进度的最大值 
     *  
     * @param max 
     */  
    public synchronized void setMax(int max) {  
        // Only the field changes; the current progress is neither clamped nor redrawn until the
        // next setProgress.
        if (max < 0) {  
            throw new IllegalArgumentException("max not less than 0");  
        }  
        this.max = max;  
    }  
  
    /** 
     * 获取进度.需要同步 
     */  
    public synchronized int getProgress() {  
        return progress;  
    }  
  
    /** 
     * 设置进度.此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新 
     *  
     * @param progress 
     */  
    public synchronized void setProgress(int progress) {  
        if (progress < 0) {  
            throw new IllegalArgumentException("progress not less than 0");  
        }  
        // Values above max are clamped: with max 100, a progress of 130 draws a full cup.
        if (progress > max) {  
            progress = max;  
        }  
        if (progress <= max) {  
            this.progress = progress;  
            // 刷新界面  
            postInvalidate();  
        }  
    }  
	public int getBoarderColor() {
		return boarderColor;
	}
	/**
	 * The colour and thickness setters only store the value; it shows on the next draw, since none
	 * of them requests a redraw.
	 */
	public void setBoarderColor(int boarderColor) {
		this.boarderColor = boarderColor;
	}
	public int getWaterColor() {
		return waterColor;
	}
	public void setWaterColor(int waterColor) {
		this.waterColor = waterColor;
	}

	public float getBoarderThinkness() {
		return boarderThickness;
	}
	public void setBoarderThinkness(float boarderThinkness) {
		this.boarderThickness = boarderThinkness;
	}
}
