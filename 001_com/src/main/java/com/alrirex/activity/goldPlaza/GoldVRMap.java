/*
 * Guides the user on foot to a gold-plaza spot, then checks a photo taken there against a
 * reference image before claiming a reward. Destination, names, reference image path and plaza id
 * come from Intent extras; when the location client reports a fix, onComplete requests a walking
 * route and the listener draws the first one. The capture button opens UseCameraActivity; on
 * result code 115 the reference image is loaded with Glide, both images are scaled, made gray and
 * compared with OpenCV, and a score of at least 0.4 starts InfoQA to claim the reward.
 */
package com.alrirex.activity.goldPlaza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alrirex.activity.ALRIREXApplication;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.goldPlaza.bean.QABean;
import com.alrirex.activity.util.UseCameraActivity;
import com.alrirex.app.R;
import com.alrirex.model.LocationInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class GoldVRMap extends BaseActivity implements ALRIREXApplication.LocationCallBack {


    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.mTvgoldVR_title)
    TextView mTvgoldVRTitle;
    @BindView(R.id.mMvgoldVR_map)
    MapView mMapView;
    @BindView(R.id.mLngoldVR_pai)
    LinearLayout mLngoldVRPai;
    private Context context;
    private String goldPlazaId;
    private String stringimg;
    private Double lat,lng;
    private RoutePlanSearch mSearch;
    private BaiduMap mBaiduMap = null;
    /**
     * Start and end of the walking search, both set in onComplete.
     */
    PlanNode stNode;
    PlanNode enNode;
    private QABean qaBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_vr_map);
        ButterKnife.bind(this);
        context=this;
        initview();
    }

    private void initview(){


        mTvguangchangtitle.setText(getIntent().getStringExtra("name"));
        mTvgoldVRTitle.setText(getIntent().getStringExtra("title"));
        // Destination coordinates arrive as strings; a missing or non-numeric extra makes
        // parseDouble throw here.
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        lng = Double.parseDouble(getIntent().getStringExtra("lng"));
        // Path relative to SysConstant.SERVER_JAVAURL, loaded later as the reference image.
        stringimg = getIntent().getStringExtra("img");
        goldPlazaId = getIntent().getStringExtra("id");

        ALRIREXApplication app = (ALRIREXApplication) getApplication();
        // The callback is registered before the client starts so the first fix reaches onComplete;
        // onDestroy clears it.
        app.setLocationCallBack(this);
        InitLocation(app.mLocationClient);
        app.mLocationClient.start();
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        // Zoom 14 is applied at once and animated; the centre moves to the user later in
        // onComplete.
        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build());
        mMapView.getMap().setMapStatus(mapStatusUpdate);
        mBaiduMap.animateMapStatus(mapStatusUpdate);

        mSearch = RoutePlanSearch.newInstance();
        // Must be set before onComplete calls walkingSearch, or the route result has no receiver.
        mSearch.setOnGetRoutePlanResultListener(listener);



    }

    @OnClick({R.id.mIvguangchangback, R.id.mLngoldVR_pai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
            case R.id.mLngoldVR_pai:
                // Request code 0 equals REQUEST_TAKE_PICTURE, so a RESULT_OK return with an
                // "image_path" extra goes to the second branch of onActivityResult, while result
                // code 115 goes to the first.
                Intent intent = new Intent(this, UseCameraActivity.class);
                //如果需要回传参数，就用这个
                startActivityForResult(intent, 0);
                break;
        }
    }
    Bitmap bitmapcanzhao;
    Bitmap bitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 115 is checked first; its data carries the captured photo's "path".
        if (resultCode == 115) {
            selectPath = data.getStringExtra("path");
            // Decoded at full size and kept in a field, because the comparison runs later in the
            // Glide callback.
            bitmap = BitmapFactory.decodeFile(selectPath);
            Log.d("TAG", "onActivityResult:"+stringimg);
            // Glide loads the reference asynchronously, so the whole comparison happens inside
            // onResourceReady.
            Glide.with(this).load(SysConstant.SERVER_JAVAURL + stringimg).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmapcanzhao = resource;
                    Mat mat1 = new Mat();
                    Mat mat2  = new Mat();
                    Mat hvsMat1 = new Mat();
                    Mat hvsMat2= new Mat();

                    // Both images are scaled to 1000 by 1000 so the two matrices have equal size
                    // for compareHist.
                    Bitmap bitmap1 = createTargetSizeBitmap(1000, bitmapcanzhao);
                    Bitmap bitmap2 = createTargetSizeBitmap(1000, bitmap);
                    Utils.bitmapToMat(bitmap1, mat1);
                    Utils.bitmapToMat(bitmap2, mat2);
                    // RGBA pixels become single-channel gray before comparing.
                    Imgproc.cvtColor(mat1, hvsMat1, Imgproc.COLOR_RGBA2GRAY);
                    Imgproc.cvtColor(mat2, hvsMat2, Imgproc.COLOR_RGBA2GRAY);
                    comPareHist(hvsMat1,hvsMat2);
                    // Mats hold native memory, so each is released explicitly once compared.
                    mat1.release();
                    mat2.release();
                    hvsMat1.release();
                    hvsMat2.release();
                    // createBitmap can hand back the source itself when no scaling is needed, so
                    // the identity check keeps the originals from being recycled.
                    if (bitmap1 != bitmapcanzhao) bitmap1.recycle();
                    if (bitmap2 != bitmap) bitmap2.recycle();

                }
            });
        } else if (resultCode == RESULT_OK && (requestCode == REQUEST_TAKE_PICTURE)) {
            // Only records the returned image path and its file Uri.
            selectPath = data.getStringExtra("image_path");
            selectedUri = Uri.fromFile(new File(selectPath));
        }
    }

    private static final int REQUEST_TAKE_PICTURE = 0;

    Uri selectedUri = null;
    String selectPath = null;
    File fileHead = null;

    /**
     * Both gray pixel matrices are converted in place to 32-bit float and passed straight to
     * compareHist with correlation, which scores from -1 to 1; at 0.4 or more InfoQA runs and the
     * wait dialog stays up until its onPostExecute, otherwise the dialog is hidden and a tip
     * shown.
     */
    public  void comPareHist(Mat picture1,Mat picture2){
        showWaitDialog("正在对比...");
        picture1.convertTo(picture1, CvType.CV_32F);
        picture2.convertTo(picture2,CvType.CV_32F);
        double result = Imgproc.compareHist(picture1, picture2, Imgproc.HISTCMP_CORREL);
        Log.e("TAG", "相似度 ：   ==" +result);
        if (result>=0.4) {
            new InfoQA().execute();
        } else {
            hideWait();
            showTip("参照物不对，快找个朋友问问吧");
        }
    }

    /**
     * Width and height are each scaled to targetWidth, so the aspect ratio is not kept: a 4000 by
     * 3000 image gets scales 0.25 and about 0.333 and comes out 1000 by 1000, with filtering
     * smoothing the result.
     */
    public static Bitmap createTargetSizeBitmap(int targetWidth, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) targetWidth / bitmapWidth);
        float scaleHeight = ((float) targetWidth / bitmapHeight);
        // 按照固定宽高进行缩放
        matrix.postScale(scaleWidth, scaleHeight);
        //对图片进行缩放
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);
        return createBitmap;
    }

    @Override
    public void onComplete(LocationInfo locationInfo) {
        // The start point is read from SysConstant.currentLat and currentLng; the end point is the
        // destination from the Intent.
        LatLng latLng = new LatLng(SysConstant.currentLat, SysConstant.currentLng);
        LatLng latLng1 = new LatLng(lat, lng);
        stNode = PlanNode.withLocation(latLng);
        enNode = PlanNode.withLocation(latLng1);

        // Centres the map on the user before the route search starts.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
               latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // Only the first route line is drawn; any exception while reading or drawing the
                // result is caught and printed, leaving the map without a route.
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                try {
                    if (result.getRouteLines().size() > 0) {
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        }
    };
    /**
     * Logs a successful OpenCV load; any other status is left to the base callback's handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS:
                    Log.i("rr", "OpenCV loaded successfully");
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        // The map view follows the activity's lifecycle through these forwarded calls.
        mMapView.onResume();
        super.onResume();
        // initDebug looks for the OpenCV library packaged with the app; if none is found, loading
        // goes through the OpenCV Manager asynchronously. This runs on every resume.
        if (!OpenCVLoader.initDebug()) {
            Log.d(this.getClass().getName(), "Internal OpenCV library not found. Using OpenCV manger for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d(this.getClass().getName(), "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the callback is cleared before the map is destroyed, so
        // onComplete cannot run against a destroyed map.
        ALRIREXApplication app = (ALRIREXApplication) getApplication();
        app.mLocationClient.stop();
        app.setLocationCallBack(null);
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
        super.onDestroy();
    }

    private void InitLocation(LocationClient mLocationClient){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // bd09ll is the Baidu latitude/longitude system used by the map and route search.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
    }
    private class InfoQA extends AsyncTask {
        @Override
        public String doInBackground(String... strings) {
            JSONObject json = new JSONObject();
            try {
                // The plaza id is the only field sent; code 200 in the parsed QABean counts as
                // success.
                json.put("goldPlazaId", goldPlazaId);
                String result = HttpUtil.doPostjava(context, "/v1/sml/app/gold/plaza/get/red/envelope", json);
                qaBean = GsonUtils.JsonToBean(result, QABean.class);
                if (qaBean.getCode()==200) {
                    return "success";
                }
                return qaBean.getMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after any exception, reported to the user as "error".
            return "error";
        }
        @Override
        protected void onPostExecute(String s) {
            // Hides the dialog opened in comPareHist.
            hideWait();
            if (s==("success")){
                // The toast shows the reward price from the response data.
                ToastView(context,"金币+"+qaBean.getData().getPrice());
            }else showTip(s);
        }
    }

}
