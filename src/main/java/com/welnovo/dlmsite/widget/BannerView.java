/*
 * A FrameLayout that stacks a ViewPager of network images under a row of indicator dots centred at
 * the bottom. setBannerData stores the image URL list, and the adapter then reports
 * Integer.MAX_VALUE pages for two or more images. Each virtual position maps to an image by
 * modulo, so the pager starts far from zero and can be swiped either way without visibly reaching
 * an end. startBanner posts a Runnable that advances one page every mWheelInterval ms. Every page
 * selection updates the current and previous dots and restarts that timer. The dot drawables and
 * the mCurrentPage, mOldPage and mMaxPage fields are shared between the outer view and the inner
 * Indicator.
 */
package com.welnovo.dlmsite.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;

import java.util.List;

//banner自定义View,在需要使用的地方添加主页面view中

public class BannerView extends FrameLayout {

    private Context mContext;
    private ViewPager mViewPager;
    private BannerAdapter mBannerAdapter;
    private ImageView[] mImageViews;
    private Indicator mIndicator;
    /**
     * Image URLs, one per real page; its size becomes mMaxPage.
     */
    private List< String > mBannerList;

    /**
     * Set only by the longer setBannerData overloads, together with mDctitle and from_type.
     */
    private List< String > mUrls;
    private List< String > mDctitle;

    private int from_type;


    /**
     * Real page index from 0 to mMaxPage-1; it doubles as the view id of the matching dot.
     */
    private int mCurrentPage;
    /**
     * The previously selected index, kept so fillDots can reset just that dot to its outline.
     */
    private int mOldPage;
    /**
     * Number of real images, 0 when the list is null; it drives the modulo mapping and the dot
     * count.
     */
    private int mMaxPage;
    /**
     * Created in the constructor, so the wheel Runnable runs on the thread that built the view.
     */
    private Handler mWheelHandler;

    /**
     * Delay between automatic page turns in milliseconds; 3 * 1000 is three seconds.
     */
    private long mWheelInterval = 3 * 1000;

    //可通过xml属性设置的值
    private float mDotMarginBottom = 20;
    private float mDotRadius = 20;
    private float mDotStrokeSize = 2;
    private float mDotGap = 10;
    private int mDotStrokeColor = Color.parseColor("#ffffff");
    private int mDotFillColor = Color.parseColor("#ffffff");
    /**
     * Built by Indicator.drawIndicators and shared by every dot: the filled oval marks the current
     * page and the stroked one marks all others.
     */
    private ShapeDrawable mCircleDrawable;
    private GradientDrawable mStrokeDrawable;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes( attrs, R.styleable.BannerView, defStyle, 0);
        // The interval attribute is read with getDimension and truncated to a long number of
        // milliseconds, with a default of 3000.
        mWheelInterval = ( ( long ) array.getDimension( R.styleable.BannerView_wheel_interval, 3 * 1000 ));
        mDotMarginBottom = array.getDimension( R.styleable.BannerView_dot_margin_bottom, 20 );
        mDotRadius = array.getDimension( R.styleable.BannerView_dot_radius, 20 );
        mDotGap = array.getDimension( R.styleable.BannerView_dot_gap, 10 );
        mDotStrokeSize = array.getDimension( R.styleable.BannerView_dot_stroke_size, 2 );
        mDotFillColor = array.getColor( R.styleable.BannerView_dot_fill_color, Color.parseColor( "#ffffff" ) );
        mDotStrokeColor = array.getColor( R.styleable.BannerView_dot_stroke_color, Color.parseColor( "#ffffff" ) );
        // Every attribute is copied into fields before recycle, because a TypedArray cannot be
        // read once recycled.
        array.recycle();
        mWheelHandler = new Handler();
        // The attributes must be read first, since the Indicator constructor builds the dot
        // drawables from them. The pager is added before the indicator, so the dots draw on top of
        // it.
        addViewPager();
        addIndicator();

    }

    public BannerView(Context context) {
        this( context, null );
    }

    public BannerView(Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    private void addViewPager() {
        mViewPager = new ViewPager( mContext );
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams( params );
        mViewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is virtual. With 3 images, position 3002 gives 3002 % 3 = 2, the
                // third image and dot.
                mOldPage = mCurrentPage;
                mCurrentPage = position % mMaxPage;
                if (mIndicator != null) {
                    mIndicator.fillDots();
                }
                // Removing and re-posting the runnable gives a manual swipe a full interval before
                // the next automatic turn.
                stopBanner();
                startBanner();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        } );
        addView( mViewPager );
    }

    private void addIndicator() {
        mIndicator = new Indicator( mContext );
        LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        params.bottomMargin = ( ( int ) mDotMarginBottom );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.setLayoutParams( params );
        addView( mIndicator );
    }

    /**
     * Each call replaces the adapter. The jump to mMaxPage * 1000 lands on image 0: with 5 images,
     * item 5000 gives 5000 % 5 = 0, with 5000 pages to its left. With a single image the count is
     * 1, and ViewPager clamps the item to 0.
     */
    public void setBannerData( List< String > bannerList ) {
        if (bannerList != null) {
            mMaxPage = bannerList.size();
        } else {
            mMaxPage = 0;
        }
        mBannerList = bannerList;
        mBannerAdapter = new BannerAdapter();
        mViewPager.setAdapter( mBannerAdapter );
        notifyDataSetChanged();
        mViewPager.setCurrentItem( mMaxPage * 1000 );
    }

    /**
     * Same sequence as the one-list overload, but it also keeps the urls, titles and type.
     */
    public void setBannerData(List < String > bannerList, List<String > urls,List<String > dctitle,int type){

        if (bannerList != null) {
            mMaxPage = bannerList.size();
        } else {
            mMaxPage = 0;
        }
        mBannerList = bannerList;
        mUrls=urls;
        mDctitle=dctitle;
        from_type=type;
        mBannerAdapter = new BannerAdapter();
        mViewPager.setAdapter( mBannerAdapter );
        notifyDataSetChanged();
        mViewPager.setCurrentItem( mMaxPage * 1000 );

    }

    public void setBannerData(List < String > bannerList, List<String > urls,int type){

        if (bannerList != null) {
            mMaxPage = bannerList.size();
        } else {
            mMaxPage = 0;
        }
        mBannerList = bannerList;
        mUrls=urls;
        from_type=type;
        mBannerAdapter = new BannerAdapter();
        mViewPager.setAdapter( mBannerAdapter );
        notifyDataSetChanged();
        mViewPager.setCurrentItem( mMaxPage * 1000 );

    }

    /**
     * The dots are rebuilt for the new page count, then shown only for two or more images.
     * mIndicator is always created in the constructor, so the visibility calls reach it.
     */
    public void notifyDataSetChanged() {
        if (mBannerAdapter != null) {
            mBannerAdapter.notifyDataSetChanged();
        };
        if (mIndicator != null) {
            mIndicator.notifyDataSetChanged();
        }

        if (mBannerList != null && mBannerList.size()>=2) {
            mIndicator.setVisibility( VISIBLE );
        } else {
            mIndicator.setVisibility( INVISIBLE );
        }
    }

    /**
     * Schedules one turn; the runnable re-posts itself, so turns continue until stopBanner.
     */
    public void startBanner() {
        mWheelHandler.postDelayed( mWheelRunnable, mWheelInterval );
    }

    public void stopBanner() {
        // removeCallbacks drops every pending post of this runnable, not just the most recent one.
        mWheelHandler.removeCallbacks( mWheelRunnable );
    }


    /**
     * 自定义轮播图片的轮询
     */
    public class BannerAdapter extends BasePagerAdapter {

        @Override
        protected String getItem( int position ) {
            return null;
        }

        /**
         * The count is 0 for no images and 1 for a single image, so it cannot be swiped. For two
         * or more it is MAX_VALUE, so positions keep growing and modulo maps them back.
         */
        @Override
        public int getCount() {
            if (mBannerList != null && mBannerList.size() != 0) {
                if (mBannerList.size() == 1) {
                    return 1;
                } else {
                    return Integer.MAX_VALUE;
                }
            } else {
                return 0;
            }
        }

        @Override
        protected View getView( View convertView, int position ) {

            // A layout is inflated only when no existing item view is passed in.
            if (convertView == null) {
                //定义轮播图片的样式
                convertView = LayoutInflater.from( mContext ).inflate( R.layout.item_banner, null );
            }

            //定义item中需要的ImageView控件,用来实现网络图片的显示
            ImageView imgPicture = (ImageView) convertView.findViewById( R.id.item_banner_imageView );
            // Virtual position to list index: with 4 images, position 4001 maps to index 1.
            int relPosition = position % mBannerList.size();
            String imgBean = mBannerList.get( relPosition );

            if (imgBean != null) {
                // Glide shows the default banner while loading and on failure, caches on disk, and
                // scales with fitCenter.
                Glide.with(mContext).load( imgBean).placeholder(R.drawable.bg_default_banner).error(R.drawable.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(imgPicture);
            }
            return convertView;
        }
    }


    /**
     * 轮询点
     */
    @SuppressLint("NewApi")
    class Indicator extends LinearLayout {

        public Indicator(Context context) {
            super( context );
            drawIndicators();
        }

        /**
         * Both drawables are sized mDotRadius on each side; the stroke one has a transparent fill,
         * so only its ring is drawn.
         */
        private void drawIndicators() {
            mCircleDrawable = new ShapeDrawable( new OvalShape() );
            mCircleDrawable.getPaint().setStyle( Paint.Style.FILL );
            mCircleDrawable.getPaint().setColor( mDotFillColor );
            mCircleDrawable.getPaint().setAntiAlias( true );
            mCircleDrawable.setIntrinsicHeight( ( int ) mDotRadius );
            mCircleDrawable.setIntrinsicWidth( ( int ) mDotRadius );

            mStrokeDrawable = new GradientDrawable();
            mStrokeDrawable.setColor( Color.TRANSPARENT );
            mStrokeDrawable.setShape( GradientDrawable.OVAL );
            mStrokeDrawable.setStroke( ( int ) mDotStrokeSize, mDotStrokeColor );
            mStrokeDrawable.setSize( ( int ) mDotRadius, ( int ) mDotRadius );
        }

        public void notifyDataSetChanged() {
            prepareDots();
            fillDots();
        }

        /**
         * Every invalidate rebuilds the drawables and the dot views, so all dots return to
         * outlines before fillDots marks the current page.
         */
        @Override
        public void invalidate() {
            super.invalidate();
            drawIndicators();
            prepareDots();
            fillDots();
        }

        /**
         * Creates one dot per real page. All dots except the first get a leading mDotGap margin
         * along the layout's orientation, which for LinearLayout is horizontal by default.
         */
        private void prepareDots() {
            this.removeAllViews();
            for (int dotLoop = 0; dotLoop < mMaxPage; dotLoop++) {
                ImageView dotView = new ImageView( mContext );

                LayoutParams params = new LayoutParams( ( int ) mDotRadius, ( int ) mDotRadius );
                if (dotLoop != 0) {
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        params.setMargins( ( int ) mDotGap, 0, 0, 0 );
                    } else {
                        params.setMargins( 0, ( int ) mDotGap, 0, 0 );
                    }
                }
                dotView.setLayoutParams( params );
                dotView.setImageDrawable( mStrokeDrawable );
                // The id equals the page index, so fillDots can look dots up with
                // findViewById(mOldPage) and findViewById(mCurrentPage).
                dotView.setId( dotLoop );
                addView( dotView );
            }
        }

        /**
         * Only the old and current dots change; the null checks cover indexes with no dot view.
         */
        public void fillDots() {
            if (mBannerList != null && mBannerList.size() != 0) {
                ImageView oldDotView = ((ImageView) findViewById( mOldPage ));
                if (oldDotView != null) {
                    oldDotView.setImageDrawable( mStrokeDrawable.getCurrent() );
                }

                ImageView currentDotView = ((ImageView) findViewById( mCurrentPage ));
                if (currentDotView != null) {
                    currentDotView.setImageDrawable( mCircleDrawable.getCurrent() );
                }
            }
        }
    }


    /**
     * 自动轮播的任务，实现轮询
     */
    private Runnable mWheelRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // The page is advanced from the virtual item without any wrap-around, because the
                // page count is effectively unbounded.
                int currentItem = mViewPager.getCurrentItem();
                currentItem++;
                mViewPager.setCurrentItem( currentItem );
                mWheelHandler.postDelayed( this, mWheelInterval );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
