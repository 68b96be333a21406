/*
 * Shows a list of picture URLs as an endlessly swipeable banner that advances by itself every 3000
 * ms and shows a 1-based current/total counter. setData hands the list to refreshUI, which
 * installs the adapter, jumps to a huge page index that maps to picture 0, and starts
 * AutoSwitchTask. The adapter reports Integer.MAX_VALUE pages and maps each page to a picture with
 * position % size, which onPageSelected also uses for the counter. The auto-advance loop is
 * stopped on finger down and on window detach, and restarted on finger up, cancel and window
 * attach.
 */
package com.alrirex.view.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAutoSwitchPicHolder extends BaseHolder<List<String>> implements ViewPager.OnPageChangeListener{
    private ViewPager mPager;
    private List<String> mPictures;
    /**
     * Created by the first refreshUI and reused by later ones, so it is null, and the attach
     * listener does nothing, until data has been set once.
     */
    private AutoSwitchTask mSwitchTask;
    private TextView tvBannerCurrentLocal;
    private TextView tvBannerTotalLocal;
    private HomeAutoSwitchPicAdapter adapter;
    @TargetApi(13)
    public HomeAutoSwitchPicHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.viewpager_banner_item, null);
        mPager = (ViewPager) view.findViewById(R.id.viewpagerBanner);
        tvBannerCurrentLocal=(TextView)view.findViewById(R.id.tvBannerCurrentLocal);
        tvBannerTotalLocal=(TextView)view.findViewById(R.id.tvBannerTotalLocal);
        // Stops the repeating task while the pager is off the window and resumes it when the pager
        // comes back.
        mPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mSwitchTask != null) {
                    mSwitchTask.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mSwitchTask != null) {
                    mSwitchTask.stop();
                }
            }
        });
        return view;
    }

    @Override
    protected void refreshUI(List<String> data) {
        mPictures = data;

        //自动切换页面的逻辑设置
        //设置adapter
        adapter = new HomeAutoSwitchPicAdapter();
        mPager.setAdapter(adapter);
        //动态添加点到容器中, 初始化图片展位时做该方法的调用
        addPointToContainer(mPictures);
        mPager.setOnPageChangeListener(this);
        //定位到中间, 但是一定要保证这个位置是可以让图片正常的轮询
        int middle = 2147483;
        //需要保证图片对应的位置是0,那么显示的下标就是0
        int offset = middle % mPictures.size();
        // Jumps to the nearest multiple of the list size below 2147483 so the first page shows
        // picture 0; with 3 pictures, offset is 2147483 % 3 = 2 and the item is 2147481, which % 3
        // gives 0. An empty list makes the modulo throw ArithmeticException.
        mPager.setCurrentItem(middle - offset);

        if (mSwitchTask == null) {
            //初始化
            mSwitchTask = new AutoSwitchTask();

        }
        //开启轮询
        mSwitchTask.start();

        //当手指按下时, 宣传内容停止轮询，抬起手指重新轮询
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press cancels the pending auto-advance; lifting or cancelling the touch
                // restarts the full 3000 ms countdown.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //停止自动切换图片
                        mSwitchTask.stop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //开启自动切图的轮询
                        mSwitchTask.start();
                        break;
                }
                return false;//自己没有对事件进行消耗，我们也得让viewpager处理对应的事件
            }
        });

    }

    /**
     * 显示图片总数和当前位置
     *
     * @param list
     */
    protected void addPointToContainer(List<String> list) {

        // The total is the list size, and the current counter starts at 1 to match the picture-0
        // page chosen in refreshUI.
        tvBannerTotalLocal.setText(""+list.size());
        //一页就是从1开始嘛
        tvBannerCurrentLocal.setText("1");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual page back to a picture; page 2147482 with 3 pictures gives 1, shown as
        // 2.
        int realPosition = position % mPictures.size();
        tvBannerCurrentLocal.setText(""+(realPosition+1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class HomeAutoSwitchPicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mPictures != null){
                // A non-null list reports Integer.MAX_VALUE pages so swiping never reaches an end;
                // instantiateItem wraps each page onto the list.
                return Integer.MAX_VALUE;

            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 创建对应位置的图片
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            //每次返回对应图片位置所对应的下标
            final int realPosition = position % mPictures.size();

            ImageView imageView = new ImageView(UIUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 修改图片的缩放类型

            // An entry equal to "http", ignoring case, gets a local drawable instead of a network
            // load.
            if(mPictures.get(realPosition).equalsIgnoreCase("http")) {
                imageView.setBackgroundResource(R.drawable.shangcheng);
            }else{
                //加载网络图片  ImageLoader这里做全局变量
                ImageLoader.getInstance().displayImage(mPictures.get(realPosition),
                        imageView);
            }

            container.addView(imageView);// 将图片添加到容器中

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);//利用对象移除
        }

    }

    /**
     * 自动切换图片的核心逻辑
     */
    class AutoSwitchTask implements Runnable {

        @Override
        public void run() {
            //1.获取viewpager当前的下标位置
            int currentItem = mPager.getCurrentItem();
            //2.+1 设置到当前的viewpager对象上
            currentItem++;
            // Advances one virtual page and reposts itself, so once started it keeps running every
            // 3000 ms until stop removes it.
            mPager.setCurrentItem(currentItem);
            //3.继续发送延时3秒的动作
            UIUtils.postDelayed(this, 3000);
        }

        /**
         * 开启轮询
         */
        public void start() {
            //防止开启很多个轮询的情况
            //延时消息可以通过removeCallbacks方法去除
            //先停止轮询
            stop();
            // Clearing pending runs first means repeated start calls from attach, touch up and
            // refreshUI leave one scheduled run, not several.
            UIUtils.postDelayed(this, 3000);
        }

        /**
         * 停止轮询
         */
        public void stop() {
            UIUtils.removeCallbacks(this);
        }

    }
}
