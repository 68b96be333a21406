/*
 * Four-tab order screen. Each tab is a page of the ViewPager holding its own CustListView, and a
 * row of four header text views switches pages when tapped. A cursor image sits under the headers:
 * it is positioned at start-up with a matrix offset and slid with a TranslateAnimation on every
 * page change, while the selected header turns blue. Only tab 0 is filled with rows, built by
 * getRankList.
 */
package com.alrirex.activity.xiaofei;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.adpater.MyPagerAdapter;
import com.calvobex.jmsht.pangold.adpater.OrderAdapter;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单管理页面
 */
public class BillManagersActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    // 全部：权限
    private View mViewQuan;
    private CustListView mLvQuanList;// 全部ListView
    //  已发货（待付款）
    private View mViewDai;
    private CustListView mLvDaiList; // 待付款ListView
    // 确认收货（已发货）
    private View mViewYiFa;
    private CustListView mLvYifaList;// 已发货ListView
    // 交易完成（已完成）
    private View mViewQueRen;
    private CustListView mLvQuerenList;// 已完成ListView
    private ImageView mIvCursor;// 动画图片
    private TextView mTvYi, mTvEr, mTvSan, mTvSi;// 页卡头标

    private int one;// 单个移动距离
    private int two;
    private int three;

    private OrderAdapter quanBuAdapter;
    private OrderAdapter daiAdapter;
    private OrderAdapter yiFaAdapter;
    private OrderAdapter QueRenAdapter;
    private ViewPager mVpContent;// 内容ViewPager
    private MyPagerAdapter adapter;
    private int offset = 0;// 动画图片偏移量
    private int bmpW;//动画图片宽度
    private int currIndex = 0;//当前页卡编号
    private int type = 1;// 1. 全部：权限     2.已发货（待付款）    3.确认收货（已发货）    4.交易完成（已完成

    private List<View> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listactivity_order);
        // Order matters here. initViews finds mIvCursor, which initImageView needs. initViewPager
        // fills views before MyPagerAdapter is built from it and finds the list that
        // getRankList(0) uses.
        initViews();// 初始化标题栏控件
        initViewPager();// 初始化ViewPager
        initImageView();// 初始化动画

        adapter = new MyPagerAdapter(views);
        mVpContent.setAdapter(adapter);
        getRankList(0);// 加载默认页卡数据
    }


    // 初始化标题栏控件
    private void initViews() {
        mIvCursor = findViewById(R.id.iv_rank_cursor);
        mTvYi = findViewById(R.id.txtAccount0);
        mTvEr = findViewById(R.id.txtAccount1);
        mTvSan = findViewById(R.id.txtAccount2);
        mTvSi = findViewById(R.id.txtAccount3);
        mTvYi.setOnClickListener(this);
        mTvEr.setOnClickListener(this);
        mTvSan.setOnClickListener(this);
        mTvSi.setOnClickListener(this);

        // 获取屏幕宽高
        Display display = getWindowManager().getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();
        // Tab positions are quarters of the screen width; with a 1080-pixel screen, one=270,
        // two=540 and three=810.
        one = screenW / 4;
        two = one * 2;
        three = one * 3;
    }


    // 初始化ViewPager
    private void initViewPager() {
        mVpContent = (ViewPager) findViewById(R.id.viewpager);

        //  全部：权限
        mViewQuan = LayoutInflater.from(this).inflate(R.layout.viewpager_funlist_pager, null);
        //  已发货（待付款）
        mViewDai = LayoutInflater.from(this).inflate(R.layout.viewpager_funlist_pager, null);
        //  确认收货（已发货）
        mViewYiFa = LayoutInflater.from(this).inflate(R.layout.viewpager_funlist_pager, null);
        //  交易完成（已完成）
        mViewQueRen = LayoutInflater.from(this).inflate(R.layout.viewpager_funlist_pager, null);

        // All four pages inflate the same layout, so each list is found by the same content_view
        // ID inside its own page root.
        mLvQuanList = mViewQuan.findViewById(R.id.content_view);
        mLvDaiList = mViewDai.findViewById(R.id.content_view);
        mLvYifaList = mViewYiFa.findViewById(R.id.content_view);
        mLvQuerenList = mViewQueRen.findViewById(R.id.content_view);

        // The order of views fixes page indices 0 to 3. onPageSelected and onClick assume these
        // match the four header text views in the same order.
        views.add(mViewQuan);
        views.add(mViewDai);
        views.add(mViewYiFa);
        views.add(mViewQueRen);

        mVpContent.setOnPageChangeListener(this);
    }


    // 初始化动画
    private void initImageView() {
        bmpW = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_roller).getWidth();// 获取图片宽度
        // With widthPixels 1080, offset is 1080/16 = 67 by integer division.
        offset = ToolUtil.getScreenPhysicalSize(this).widthPixels / 16;// 获取图片偏移量

        // With offset 67 and a 40-pixel bitmap, cursorOffset is (67-40)/2 = 13, so the cursor
        // starts 80 pixels in. A bitmap wider than offset makes cursorOffset negative.
        int cursorOffset = (offset - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset + cursorOffset, 0);
        mIvCursor.setImageMatrix(matrix);// 设置动画初始位置
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    @Override
    public void onPageSelected(int arg0) {
        Animation animation = null;
        switch (arg0) {
            case 0:
                mTvYi.setTextColor(getResources().getColor(R.color.blue_text));
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    mTvEr.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                    mTvSan.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                    mTvSi.setTextColor(getResources().getColor(R.color.black_text));
                }
                getRankList(0);
                break;
            case 1:
                mTvEr.setTextColor(getResources().getColor(R.color.blue_text));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                    mTvYi.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                    mTvSan.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                    mTvSi.setTextColor(getResources().getColor(R.color.black_text));
                }
                break;
            case 2:
                mTvSan.setTextColor(getResources().getColor(R.color.blue_text));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, two, 0, 0);
                    mTvYi.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                    mTvEr.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                    mTvSi.setTextColor(getResources().getColor(R.color.black_text));
                }
                break;
            case 3:
                mTvSi.setTextColor(getResources().getColor(R.color.blue_text));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, three, 0, 0);
                    mTvYi.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, three, 0, 0);
                    mTvEr.setTextColor(getResources().getColor(R.color.black_text));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, three, 0, 0);
                    mTvSan.setTextColor(getResources().getColor(R.color.black_text));
                }
                break;
            default:
                break;
        }
        // currIndex is updated only after the switch, because every case reads the old value to
        // choose the start position.
        currIndex = arg0;
        animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
        animation.setDuration(300);// 动画时间
        mIvCursor.startAnimation(animation);// 动画图片执行动画效果
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtAccount0:
                mVpContent.setCurrentItem(0);
                break;
            case R.id.txtAccount1:
                mVpContent.setCurrentItem(1);
                break;
            case R.id.txtAccount2:
                mVpContent.setCurrentItem(2);
                break;
            case R.id.txtAccount3:
                mVpContent.setCurrentItem(3);
            default:
                break;
        }
    }

    /**
     * Builds a fresh list and a new OrderAdapter on each call, replacing any adapter already on
     * the tab 0 list.
     */
    private void getRankList(int tabIndex) {
        List<Map<String, String>> dataList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // All four entries are the same map instance, so the list has four rows backed by one
        // empty map.
        dataList.add(map);
        dataList.add(map);
        dataList.add(map);
        dataList.add(map);
        switch (tabIndex) {
            // Only index 0 is handled; for any other index the list is built and then dropped.
            case 0:
                quanBuAdapter = new OrderAdapter(BillManagersActivity.this, dataList);
                mLvQuanList.setAdapter(quanBuAdapter);
                break;
            default:
                break;
        }
    }
}
