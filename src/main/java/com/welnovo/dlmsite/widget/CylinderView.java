/*
 * Draws a stacked chart of four or six tapered, oval-capped slabs, one per row, each with a title
 * on the left and a "logList/planList" count on the right. onDraw first paints every row's
 * full-size slab in one background color, from the top row down, and each background method
 * records its top oval's height in the matching c_heightN field. It then paints the foreground
 * slabs from the bottom row up. Each foreground slab shrinks toward its row's center by how far
 * logList falls short of planList and moves down by that row's recorded oval height, so the
 * background pass must run first. All draw methods share the paint, the RectF and the coordinate
 * fields as scratch state, and each method overwrites them before use.
 */
package com.welnovo.dlmsite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.utils.ScreenUtil;

import java.util.ArrayList;

public class CylinderView extends View {

    /**
     * Display width and height in pixels, refreshed at the start of each onDraw and read by every
     * row method.
     */
    int width, height;
    Paint paint;

    /**
     * Scratch coordinates shared by all row methods. left/top/right/bottom bound a slab's top
     * oval, the "2" values bound its inset lower oval, and start and middle are those ovals'
     * vertical centers. c_height1 to c_height6 are the top-oval heights the background pass
     * records for rows one to six.
     */
    float top, bottom, right, left, top2, bottom2, right2, left2, start, middle, temp_top, temp_left, c_height1, c_height2, c_height3, c_height4, c_height5, c_height6;
    /**
     * The initial numbers are replaced by dp2px results in every onDraw before any row is drawn.
     * sub_line narrows the lower oval on each side, sub_cicle narrows each successive row on each
     * side, and distance is the vertical step between rows.
     */
    int sub_line = 2, sub_cicle = 24, distance = 120;
    /**
     * Per-row values indexed from the top row. onDraw picks the row count from the list sizes, and
     * each row method then reads its index from all three lists, so every list must hold at least
     * that many entries.
     */
    ArrayList<Float> planList = new ArrayList<>();
    ArrayList<Float> logList = new ArrayList<>();
    ArrayList<String > titleList = new ArrayList<>();
    Path path;
    RectF rel;
    Context context;

    public CylinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * Keeps the caller's three list references rather than copies, so later changes to those lists
     * appear on the next redraw; invalidate() asks the framework to run onDraw again.
     */
    public void renewCylinderView(ArrayList<Float> planList,ArrayList<Float> logList,ArrayList<String > titleList){
        this.planList=planList;
        this.logList=logList;
        this.titleList=titleList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Sizes come from the display metrics rather than getWidth()/getHeight(), so rows are
        // placed relative to the full screen whatever the view's own bounds are.
        width = dm.widthPixels;
        height = dm.heightPixels;
        rel = new RectF();
        // These need the context for dp2px, so they are set here and overwrite the field defaults
        // before any row reads them.
        sub_line = ScreenUtil.dp2px(context,1f);
        sub_cicle = ScreenUtil.dp2px(context,8);
        distance = ScreenUtil.dp2px(context,40f);
        // A fresh Paint each frame. The purple set below is the color every background method
        // draws with, since none of them changes it.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(ScreenUtil.dp2px(context,16));
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_purplebac));

        // Four rows if either list has four entries, otherwise six if either has six; any other
        // size leaves only the white fill. Background slabs go top to bottom first so
        // c_height1..c_height4 are set before the foreground methods read them. Foreground slabs
        // then go bottom to top, so each upper slab is painted over the one below it where they
        // overlap.
        if (planList.size() == 4 || logList.size() == 4) {
            draw1stMipsBac(canvas);
            drawSecMipsBac(canvas);
            drawThrMipsBac(canvas);
            draw4stMipsBac(canvas);
            draw4stMips(canvas);
            drawThrMips(canvas);
            drawSecMips(canvas);
            draw1stMips(canvas);
        } else if (planList.size() == 6 || logList.size() == 6) {
            draw1stMipsBac(canvas);
            drawSecMipsBac(canvas);
            drawThrMipsBac(canvas);
            draw4stMipsBac(canvas);
            draw5stMipsBac(canvas);
            draw6stMipsBac(canvas);
            draw6stMips(canvas);
            draw5stMips(canvas);
            draw4stMips(canvas);
            drawThrMips(canvas);
            drawSecMips(canvas);
            draw1stMips(canvas);
        }

    }

    /**
     * Draws the top row's label and count, then its slab scaled by logList[0]/planList[0]. The
     * lower oval and the trapezoid joining the two ovals' centers take the first color, and the
     * top oval is then painted over them in the second color.
     */
    private void draw1stMips(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(context,R.color.common_btn_nomal));
        // The count turns each Float into a whole number through its string form: 3.0 becomes
        // "3.0", then "3" once ".0" is removed, then 3. Values must be whole, because a string
        // such as "2.5" makes Integer.valueOf throw NumberFormatException. The text is drawn
        // before the rate check, so labels appear even when the slab is skipped.
        canvas.drawText(Integer.valueOf(logList.get(0).toString().replace(".0","")) + "/" + Integer.valueOf(planList.get(0).toString().replace(".0","")), width / 5 * 4, (height / 24) + ScreenUtil.dp2px(context,36), paint);
        canvas.drawText(titleList.get(0), width / 12, (height / 24) + ScreenUtil.dp2px(context,36), paint);

        float rate = 1f;
        // A positive count against a zero plan counts as fully done, with rate 1. When both are
        // zero the method returns, so only the background slab shows for this row.
        if (planList.get(0) == 0 && logList.get(0) > 0) {
            rate = 1;
        } else if (planList.get(0) == 0 && logList.get(0) == 0) {
            return;
        } else {
            // Otherwise the rate is logList over planList. It is capped at 1 below, so a count
            // above the plan draws no wider than the background slab.
            rate = logList.get(0) / planList.get(0);
        }
        if (rate > 1) {
            rate = 1;
        }
        // rate now holds the shortfall: 3 of 4 gives 0.75, which becomes 0.25.
        rate = 1 - rate;
        left = width / 4;
        right = width * 3 / 4;
        // temp_left keeps the unshrunk left so both sides use the full span. For a 1080-pixel
        // width, left is 270, right 810 and the span 540; with shortfall 0.25 each side moves in
        // by 540 * 0.25 / 2 = 67.5. That gives 337.5 and 742.5, a slab 405 wide, 75% of the
        // background.
        temp_left = left;
        left = left + (right - temp_left) * rate / 2;
        right = right - (right - temp_left) * rate / 2;
        top = height / 24;
        // The top oval's height is a fifth of the already shrunken width, so a smaller slab is
        // also flatter: 405 / 5 = 81, against the background's 108.
        bottom = top + (right - left) / 5;
        temp_top = top;
        // Moves the slab down by the background oval height times the shortfall, 108 * 0.25 = 27
        // in the example. With no shortfall it lines up exactly with its background slab.
        top = top + c_height1 * rate;
        bottom = bottom + c_height1 * rate;
        // The lower oval is inset by sub_line on each side, starts an eighth of the span below top
        // and is a sixth of the span tall.
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        // start and middle are the vertical centers of the top and lower ovals. The trapezoid runs
        // from the top oval's side points to the lower oval's side points and fills the gap
        // between their outlines.
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        // The top oval goes last, in a second color, so it covers the upper part of the trapezoid
        // and lower oval.
        rel.set(left, top, right, bottom);
        paint.setColor(ContextCompat.getColor(context,R.color.common_btn_pressed));
        canvas.drawOval(rel, paint);
    }

    /**
     * Second row: the same steps with index 1, narrowed by sub_cicle on each side, one distance
     * lower and moved down by c_height2.
     */
    private void drawSecMips(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_blue2));
        // Text baseline is height/24 + 32 dp + distance, a smaller dp offset than the top row's
        // 36.
        canvas.drawText(Integer.valueOf(logList.get(1).toString().replace(".0","")) + "/" + Integer.valueOf(planList.get(1).toString().replace(".0","")), width / 5 * 4, (height / 24) + ScreenUtil.dp2px(context,32) + distance, paint);
        canvas.drawText(titleList.get(1), width / 12, (height / 24) + ScreenUtil.dp2px(context,32) + distance, paint);
        float rate = 1f;
        if (planList.get(1) == 0 && logList.get(1) > 0) {
            rate = 1f;
        } else if (planList.get(1) == 0 && logList.get(1) == 0) {
            return;
        } else {
            rate = logList.get(1) / planList.get(1);
        }
        if (rate > 1) {
            rate = 1;
        }
        rate = 1 - rate;
        // This inset matches drawSecMipsBac, so the foreground shrinks around the same center and
        // span as its background slab.
        left = width / 4 + sub_cicle;
        right = width * 3 / 4 - sub_cicle;
        temp_left = left;
        left = left + (right - temp_left) * rate / 2;
        right = right - (right - temp_left) * rate / 2;
        top = height / 24 + distance;
        bottom = top + (right - left) / 5;
        temp_top = top;
        top = top + c_height2 * rate;
        bottom = bottom + c_height2 * rate;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        rel.set(left, top, right, bottom);
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_blue1));
        canvas.drawOval(rel, paint);
    }

    /**
     * Third row, index 2: inset by two sub_cicle, two distance steps down less 3 dp, moved down by
     * c_height3.
     */
    private void drawThrMips(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_orange2));
        canvas.drawText(Integer.valueOf(logList.get(2).toString().replace(".0","")) + "/" + Integer.valueOf(planList.get(2).toString().replace(".0","")), width / 5 * 4, (height / 24) + ScreenUtil.dp2px(context,26) + distance * 2, paint);
        canvas.drawText(titleList.get(2), width / 12, (height / 24) + ScreenUtil.dp2px(context,26) + distance * 2, paint);
        float rate = 1f;
        if (planList.get(2) == 0 && logList.get(2) > 0) {
            rate = 1;
        } else if (planList.get(2) == 0 && logList.get(2) == 0) {
            return;
        } else {
            rate = logList.get(2) / planList.get(2);
        }
        if (rate > 1) {
            rate = 1;
        }
        rate = 1 - rate;
        left = width / 4 + sub_cicle * 2;
        right = width * 3 / 4 - sub_cicle * 2;
        temp_left = left;
        left = left + (right - temp_left) * rate / 2;
        right = right - (right - temp_left) * rate / 2;
        // The 3 dp pull-up matches drawThrMipsBac; changing one without the other offsets the
        // foreground from its background slab.
        top = height / 24 + distance * 2 - ScreenUtil.dp2px(context,3f);
        bottom = top + (right - left) / 5;
        temp_top = top;
        top = top + c_height3 * rate;
        bottom = bottom + c_height3 * rate;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        rel.set(left, top, right, bottom);
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_orange1));
        canvas.drawOval(rel, paint);
    }

    /**
     * Fourth row, index 3: inset three sub_cicle, three distance steps down less 10 dp, moved down
     * by c_height4. In the four-row layout it is the first slab of the foreground pass.
     */
    private void draw4stMips(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_red1));
        canvas.drawText(Integer.valueOf(logList.get(3).toString().replace(".0","")) + "/" + Integer.valueOf(planList.get(3).toString().replace(".0","")), width / 5 * 4, (height / 24) + ScreenUtil.dp2px(context,16) + distance* 3, paint);
        canvas.drawText(titleList.get(3), width / 12, (height / 24) + ScreenUtil.dp2px(context,16) + distance * 3, paint);
        float rate = 1f;
        if (planList.get(3) == 0 && logList.get(3) > 0) {
            rate = 1;
        } else if (planList.get(3) == 0 && logList.get(3) == 0) {
            return;
        } else {
            rate = logList.get(3) / planList.get(3);
        }
        if (rate > 1) {
            rate = 1;
        }
        rate = 1 - rate;
        left = width / 4 + sub_cicle * 3;
        right = width * 3 / 4 - sub_cicle * 3;
        temp_left = left;
        left = left + (right - temp_left) * rate / 2;
        right = right - (right - temp_left) * rate / 2;
        top = height / 24 + distance * 3 - ScreenUtil.dp2px(context,10f);
        bottom = top + (right - left) / 5;
        temp_top = top;
        top = top + c_height4 * rate;
        bottom = bottom + c_height4 * rate;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        rel.set(left, top, right, bottom);
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_red2));
        canvas.drawOval(rel, paint);
    }

    /**
     * Fifth row, index 4, used only by the six-row layout: inset four sub_cicle, four distance
     * steps down less 20 dp, moved down by c_height5.
     */
    private void draw5stMips(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_yellow1));
        canvas.drawText(Integer.valueOf(logList.get(4).toString().replace(".0","")) + "/" + Integer.valueOf(planList.get(4).toString().replace(".0","")), width / 5 * 4, (height / 24) + ScreenUtil.dp2px(context,4f) + distance * 4, paint);
        canvas.drawText(titleList.get(4), width / 12, (height / 24) + ScreenUtil.dp2px(context,4f) + distance * 4, paint);
        float rate = 1f;
        if (planList.get(4) == 0 && logList.get(4) > 0) {
            rate = 1;
        } else if (planList.get(4) == 0 && logList.get(4) == 0) {
            return;
        } else {
            rate = logList.get(4) / planList.get(4);
        }
        if (rate > 1) {
            rate = 1;
        }
        rate = 1 - rate;
        left =  width / 4 + sub_cicle * 4;
        right = width * 3 / 4 - sub_cicle * 4;
        temp_left = left;
        left = left + (right - temp_left) * rate / 2;
        right = right - (right - temp_left) * rate / 2;
        top = height / 24 + distance * 4 - ScreenUtil.dp2px(context,20);
        bottom = top + (right - left) / 5;
        temp_top = top;
        top = top + c_height5 * rate;
        bottom = bottom + c_height5 * rate;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        rel.set(left, top, right, bottom);
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_yellow2));
        canvas.drawOval(rel, paint);
    }

    /**
     * Sixth row, index 5, the first slab of the six-row foreground pass: inset five sub_cicle,
     * five distance steps down less 30 dp, moved down by c_height6.
     */
    private void draw6stMips(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_green1));
        // The label baseline adds 22 dp and subtracts 30 dp, a net shift of about 8 dp upward from
        // the row's distance step.
        canvas.drawText(Integer.valueOf(logList.get(5).toString().replace(".0","")) + "/" + Integer.valueOf(planList.get(5).toString().replace(".0","")), width / 5 * 4, (height / 24) + ScreenUtil.dp2px(context,22) + distance * 5 - ScreenUtil.dp2px(context,30), paint);
        canvas.drawText(titleList.get(5), width / 12, (height / 24) + ScreenUtil.dp2px(context,22) + distance * 5 - ScreenUtil.dp2px(context,30), paint);
        float rate = 1f;
        if (planList.get(5)== 0 && logList.get(5) > 0) {
            rate = 1;
        } else if (planList.get(5) == 0 && logList.get(5) == 0) {
            return;
        } else {
            rate = logList.get(5) / planList.get(5);
        }
        if (rate > 1) {
            rate = 1;
        }
        rate = 1 - rate;
        left = width / 4 + sub_cicle * 5;
        right = width * 3 / 4 - sub_cicle * 5;
        temp_left = left;
        left = left + (right - temp_left) * rate / 2;
        right = right - (right - temp_left) * rate / 2;
        top = height / 24 + distance * 5 - ScreenUtil.dp2px(context,30);
        bottom = top + (right - left) / 5;
        temp_top = top;
        top = top + c_height6 * rate;
        bottom = bottom + c_height6 * rate;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        rel.set(left, top, right, bottom);
        paint.setColor(ContextCompat.getColor(context,R.color.cricle_green2));
        canvas.drawOval(rel, paint);
    }

    /**
     * Draws the top row's full-size background slab with the current paint color and records its
     * top oval height for draw1stMips. Its geometry is the foreground method's with a shortfall of
     * zero.
     */
    private void draw1stMipsBac(Canvas canvas) {
        left =  width / 4;
        right = width * 3 / 4;
        top = height / 24;
        bottom = top + (right - left) / 5;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        // With a 1080-pixel width the span is 540, so c_height1 is 540 / 5 = 108.
        c_height1 = bottom - top;
        start = bottom- (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;

        // Same shapes and order as the foreground method, but all three share one color, so the
        // slab shows as a single filled silhouette.
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);

        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);
        rel.set(left, top, right, bottom);
        canvas.drawOval(rel, paint);
    }

    /**
     * Second-row background. Its span is narrower by 2 * sub_cicle, so c_height2 is that span over
     * 5, smaller than c_height1.
     */
    private void drawSecMipsBac(Canvas canvas) {
        left = width / 4+ sub_cicle;
        right = width * 3 / 4 - sub_cicle;
        top = height / 24 + distance;
        bottom = top + (right - left) / 5;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        c_height2 = bottom - top;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;

        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);
        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);

        rel.set(left, top, right, bottom);
        canvas.drawOval(rel, paint);
    }

    /**
     * Third-row background, 3 dp higher than two distance steps; sets c_height3.
     */
    private void drawThrMipsBac(Canvas canvas) {
        left = width / 4+ sub_cicle * 2;
        right = width * 3 / 4 - sub_cicle * 2;
        top = height / 24 + distance * 2 - ScreenUtil.dp2px(context,3f);
        bottom = top + (right - left) / 5;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        c_height3 = bottom - top;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);

        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);

        rel.set(left, top, right, bottom);
        canvas.drawOval(rel, paint);
    }

    /**
     * Fourth-row background, 10 dp higher than three distance steps; sets c_height4.
     */
    private void draw4stMipsBac(Canvas canvas) {
        left = width / 4+ sub_cicle * 3;
        right = width * 3 / 4 - sub_cicle * 3;
        top = height / 24 + distance * 3 - ScreenUtil.dp2px(context,10f);
        bottom = top + (right - left) / 5;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        c_height4 = bottom - top;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);

        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);

        rel.set(left, top, right, bottom);
        canvas.drawOval(rel, paint);
    }

    /**
     * Fifth-row background, used only by the six-row layout; 20 dp higher than four distance
     * steps, and sets c_height5.
     */
    private void draw5stMipsBac(Canvas canvas) {
        left = width / 4+ sub_cicle * 4;
        right = width * 3 / 4 - sub_cicle * 4;
        top = height / 24 + distance * 4 - ScreenUtil.dp2px(context,20);
        bottom = top + (right - left) / 5;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        c_height5 = bottom - top;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);

        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);

        rel.set(left, top, right, bottom);
        canvas.drawOval(rel, paint);
    }

    /**
     * Sixth-row background, 30 dp higher than five distance steps. It sets c_height6, the last
     * value the foreground pass needs before draw6stMips runs.
     */
    private void draw6stMipsBac(Canvas canvas) {
        left = width / 4+ sub_cicle * 5;
        right = width * 3 / 4 - sub_cicle * 5;
        top = height / 24 + distance * 5 - ScreenUtil.dp2px(context,30);
        bottom = top + (right - left) / 5;
        left2 = left + sub_line;
        right2 = right - sub_line;
        top2 = top + (right - left) / 8;
        bottom2 = top2 + (right - left) / 6;
        c_height6 = bottom - top;
        start = bottom - (bottom - top) / 2;
        middle = bottom2 - (bottom2 - top2) / 2;
        rel.set(left2, top2, right2, bottom2);
        canvas.drawOval(rel, paint);

        Path path = new Path();
        path.moveTo(right, start);//此点为多边形的起点
        path.lineTo(right2, middle);
        path.lineTo(left2, middle);
        path.lineTo(left, start);
        path.close();
        canvas.drawPath(path, paint);

        rel.set(left, top, right, bottom);
        canvas.drawOval(rel, paint);
    }
}
