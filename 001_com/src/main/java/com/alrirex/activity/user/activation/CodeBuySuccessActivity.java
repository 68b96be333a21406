/*
 * Displays the activation code from the intent as text and also as a 200×200 QR image built on a
 * background task. DataTask puts the code and the current user's MemberID into a JSON object.
 * createImage then encodes that JSON text into a black-and-white bitmap. onPostExecute either sets
 * the bitmap on imgCode or shows the failure text.
 */
package com.alrirex.activity.user.activation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class CodeBuySuccessActivity extends BaseActivity {
    ImageView imgCode;
    String code="";
    Map<String,String> user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activation_code_buy_success);
        user=getCurrentUser();
        code=getIntent().getStringExtra("code");

        setTextView(R.id.txtCode,code);
        imgCode=(ImageView)findViewById(R.id.imgCode);

        new DataTask().execute();

    }

    /**
     * Returns null for a null or empty message or on a WriterException; DataTask treats a null
     * result as failure.
     */
    private Bitmap createImage(String msg, int w, int h) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            if (msg == null || "".equals(msg) || msg.length() < 1) {
                return null;
            }
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = writer.encode(msg, BarcodeFormat.QR_CODE, w, h);

            System.out.println("w:" + matrix.getWidth() + "h:"
                    + matrix.getHeight());
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer_new = new QRCodeWriter();
            // The first matrix only feeds the size log; this second encode, with a UTF-8 character
            // set hint, replaces it and is the one drawn.
            matrix = writer_new.encode(msg, BarcodeFormat.QR_CODE, w, h, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[w * h];
            // The fill is row-major, so pixel (x, y) goes to index y*w+x; with w=200 the pixel at
            // x=5, y=2 lands at 405. Set modules become opaque black and the rest opaque white.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The stride is w, matching the row width used to fill the array, so rows line up
            // without offset.
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    class DataTask extends AsyncTask {

        Bitmap bitmap;
        @Override
        public String doInBackground(String... args) {
            try {
                JSONObject jsonCode=new JSONObject();
                jsonCode.put("code",code);
                jsonCode.put("memberId",user.get("MemberID"));
                // The QR payload is the JSON text with "code" and "memberId" keys, not the bare
                // code shown in txtCode.
                bitmap=createImage(jsonCode.toString(),200,200);
                if(bitmap==null)return "生成二维码失败";
                return "success";

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception while building the JSON or the image ends here with the same failure
            // text as a null bitmap.
            return "生成二维码失败";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                imgCode.setImageBitmap(bitmap);
            } else {
                showTip(result);
            }
        }
    }
}
