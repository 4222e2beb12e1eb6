/*
 * A View that draws a horizontal row of six outlined circles joined by line segments as a step
 * indicator. renewCicleProgress stores a step number and invalidates the view. onDraw then
 * repaints the first that many circles, and the segments between them, filled in the main colour,
 * and writes a step label near the right edge. Positions come from the screen width and dp sizes,
 * recomputed on every draw. A status outside 1 to 6 leaves only the outlined row.
 */
package com.welnovo.dlmsite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.utils.ScreenUtil;

/*
 自定义手机绘图界面实现圆形固定数字、线段的绘制
 */
public class CicleProgress extends View {

    /**
     * status is the number of completed steps. The default 0 highlights nothing; the geometry
     * fields are overwritten on each onDraw.
     */
    int width,height,cx,cy,radius,linlen,status = 0;
    Paint paint,paint_text;
    Context context;


    public CicleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }


    /**
     * invalidate only schedules a redraw, so the new status appears on the next onDraw.
     */
    public void renewCicleProgress(int status){
        this.status = status;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置画布背景色
        canvas.drawColor(Color.WHITE);

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        //获取手机屏幕宽高
        width = dm.widthPixels;
        height = dm.heightPixels;
        //画圆圈paint
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The 6-pixel stroke gives the outlined circles and the connecting lines a fixed thickness
        // at every density.
        paint.setStrokeWidth(6);
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        //画文字paint
        paint_text = new Paint();
        paint_text.setColor(ContextCompat.getColor(context, R.color.black));
        paint_text.setAntiAlias(true);
        paint_text.setTextSize(ScreenUtil.dp2px(context,14));

        //画圆圈半径
        radius = ScreenUtil.dp2px(context,6);
        linlen = ScreenUtil.dp2px(context,50);
        cy= radius* 3;//距离x轴的距离for 圆圈
        // Integer division sets the left offset: a 1080-pixel-wide screen gives cx = 36.
        cx = width/30; //距离y轴的距离for 圆圈


        //循环画圆圈与线段,半径为6
        for(int i = 0 ;i<6;i++){
            canvas.drawCircle(cx+linlen*i, cy, radius, paint);
            if(i!=5){
                canvas.drawLine(cx+linlen*i+radius, cy, cx+linlen*(i+1)-radius, cy, paint);
            }

        }

        /**
         * 重新设置paint参数/画笔颜色、画笔类型
         */
        paint.setColor(ContextCompat.getColor(context, R.color.maincolor));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        /**
         * 断句的意思就是说哪怕你满足多个条件，但是满足一个以后就不会做后面的判断了，就直接执行该代码快了
         */
        switch (status) {
            case 1:
                canvas.drawCircle(cx, cy, radius, paint);
                // In this case the label baseline is at cy; every other case uses cy + radius.
                canvas.drawText("第一步", width/20*16, cy, paint_text);
                break;//break一断句了
            case 2:
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawCircle(cx+linlen, cy, radius, paint);
                canvas.drawLine(cx+radius, cy, cx+linlen-radius, cy, paint);
                canvas.drawText("第二步", width/20*16, cy+radius, paint_text);
                break;//break一断句了
            case 3:
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawCircle(cx+linlen, cy, radius, paint);
                canvas.drawCircle(cx+linlen*2, cy, radius, paint);
                canvas.drawLine(cx+radius, cy, cx+linlen-radius, cy, paint);
                canvas.drawLine(cx+linlen+radius, cy, cx+linlen*2-radius, cy, paint);
                canvas.drawText("第三步", width/20*16, cy+radius, paint_text);
                break;//break一断句了
            case 4:
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawCircle(cx+linlen, cy, radius, paint);
                canvas.drawCircle(cx+linlen*2, cy, radius, paint);
                canvas.drawCircle(cx+linlen*3, cy, radius, paint);
                canvas.drawLine(cx+radius, cy, cx+linlen-radius, cy, paint);
                canvas.drawLine(cx+linlen+radius, cy, cx+linlen*2-radius, cy, paint);
                canvas.drawLine(cx+linlen*2+radius, cy, cx+linlen*3-radius, cy, paint);
                canvas.drawText("第四步", width/20*16, cy+radius, paint_text);
                break;//break一断句了
            case 5:
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawCircle(cx+linlen, cy, radius, paint);
                canvas.drawCircle(cx+linlen*2, cy, radius, paint);
                canvas.drawCircle(cx+linlen*3, cy, radius, paint);
                canvas.drawCircle(cx+linlen*4, cy, radius, paint);
                canvas.drawLine(cx+radius, cy, cx+linlen-radius, cy, paint);
                canvas.drawLine(cx+linlen+radius, cy, cx+linlen*2-radius, cy, paint);
                canvas.drawLine(cx+linlen*2+radius, cy, cx+linlen*3-radius, cy, paint);
                canvas.drawLine(cx+linlen*3+radius, cy, cx+linlen*4-radius, cy, paint);
                canvas.drawText("第五步", width/20*16, cy+radius, paint_text);
                break;//break一断句了
            case 6:
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.drawCircle(cx+linlen, cy, radius, paint);
                canvas.drawCircle(cx+linlen*2, cy, radius, paint);
                canvas.drawCircle(cx+linlen*3, cy, radius, paint);
                canvas.drawCircle(cx+linlen*4, cy, radius, paint);
                canvas.drawCircle(cx+linlen*5, cy, radius, paint);
                canvas.drawLine(cx+radius, cy, cx+linlen-radius, cy, paint);
                canvas.drawLine(cx+linlen+radius, cy, cx+linlen*2-radius, cy, paint);
                canvas.drawLine(cx+linlen*2+radius, cy, cx+linlen*3-radius, cy, paint);
                canvas.drawLine(cx+linlen*3+radius, cy, cx+linlen*4-radius, cy, paint);
                canvas.drawLine(cx+linlen*4+radius, cy, cx+linlen*5-radius, cy, paint);
                canvas.drawText("第六步", width/20*16, cy+radius, paint_text);
                break;//break一断句了
            // Any other status, including the default 0, leaves the grey row with no label.
            default:

                break;
        }


    }






}
