/*
 * Loads bitmaps for ImageViews off the main thread, using one worker thread started in the
 * constructor and a soft-reference cache keyed by image path. showImageAsyn checks the caller's
 * own bitmap map, then the cache through loadImageAsyn; on a miss a Task is queued and the worker
 * is woken. The worker pops tasks one at a time, fetches a thumbnail or the full image, caches the
 * result and posts the Task to handler. The handler runs the task's callback, which sets the
 * bitmap only if the view's tag still names the same url.
 */
package com.alrirex.thread.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.alrirex.util.PicUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsynImageLoader {
    private static final String TAG = "AsynImageLoader";
    private Map<String, SoftReference<Bitmap>> caches;// 保存加载过的图片
    /**
     * Guarded by synchronizing on runnable, the monitor the worker also waits on, so adding a task
     * and notifying cannot slip in between the worker's empty check and its wait.
     */
    private List<Task> taskQueue;// 将要加载的图片
    boolean isScale = true;
    private boolean isRunning = false;// 线程是否运行

    ImageCallback imageCallback = null;

    public AsynImageLoader(boolean isScale, ImageCallback imageCallback) {
        this.imageCallback = imageCallback;
        this.isScale = isScale;
        caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
        taskQueue = new ArrayList<Task>();
        isRunning = true;
        new Thread(runnable).start();// 启动线程
    }

    public void showImageAsyn(final Map<String, Bitmap> listViewBitmap, final ImageView imageView, final String url, final int resId) {
        String urlMax = "";
        if (isScale) {
            try {
                // The thumbnail path puts a thumbnail folder before the part after the last
                // backslash: for a\b.jpg, c is 1 and urlMax becomes a\thumbnail\b.jpg. With no
                // backslash, substring(0, -1) throws and urlMax stays empty.
                int c = url.lastIndexOf("\\");
                String path = url.substring(0, c);
                String filename = url.substring(c + 1);
                urlMax = path + "\\thumbnail\\" + filename;
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("无法加载缩略图");
            }
        }

        if (listViewBitmap.containsKey(url)) {
            imageView.setImageBitmap(listViewBitmap.get(url));
            return;
        } else {
            // The tag records which url this view now wants, so a late callback for a view that
            // has moved on to another url can be told apart.
            imageView.setTag(url);
        }

        Bitmap bitmap = loadImageAsyn(url, urlMax, getImageCallback(listViewBitmap, imageView, url, resId));
        // A cache hit is shown at once and copied into the caller's map; a miss shows resId until
        // the worker's callback arrives.
        if (bitmap == null) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageBitmap(bitmap);
            listViewBitmap.put(url, bitmap);
        }
    }

    /**
     * Same thumbnail derivation as in showImageAsyn, but it returns null where that method leaves
     * an empty string.
     */
    public String getPathScale(String path) {
        try {
            int c = path.lastIndexOf("\\");
            String leftPath = path.substring(0, c);
            String filename = path.substring(c + 1);
            return leftPath + "\\thumbnail\\" + filename;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("无法加载缩略图");
            return null;
        }
    }

    public Bitmap loadImageAsyn(String path, String pathScale, ImageCallback imageCallback) {
        // A cleared soft reference only removes the entry and returns null without queuing a task;
        // the next call for that path queues it.
        if (caches.containsKey(path)) {// 判断是否加载过此图片
            Bitmap bitmap = caches.get(path).get();
            if (bitmap != null) {
                Log.i(TAG, "return image in cache" + path);
                return bitmap;
            } else {
                caches.remove(path);// 图片已因内存不足被释放
            }
        } else {
            Task task = new Task();
            task.path = path;
            task.pathScale = pathScale;
            task.callback = imageCallback;
            Log.i(TAG, "new Task ," + path);
            synchronized (runnable) {
                // Task.equals compares only path, so a request for a path already queued is not
                // added, and its callback is not kept.
                if (!taskQueue.contains(task)) {
                    taskQueue.add(task);
                    // 唤醒任务执行队列
                    runnable.notify();
                }
            }
        }
        return null;
    }

    private ImageCallback getImageCallback(final Map<String, Bitmap> listViewBitmap, final ImageView imageView, final String url, final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, Bitmap bitmap) {
                if (imageCallback != null) {
                    imageCallback.loadImage(path, bitmap);
                }
                // Falls back to resId when the view has since been tagged with another url or the
                // load gave no bitmap.
                if (path.equals(imageView.getTag().toString()) && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    listViewBitmap.put(url, bitmap);
                } else {
                    imageView.setImageResource(resId);
                }
            }
        };
    }

    List<String> already = new ArrayList<String>(); //已判断过的列表

    /**
     * 处理任务队列中的任务，因为任务数可能有多个，所以在一个独立的线程中执行，
     * 而不是每次加载图片都分配一个新线程（非常消耗资源）
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            while (isRunning) {
                // 任务队列中已有任务
                while (true) {
                    Task task;
                    synchronized (runnable) {
                        if (taskQueue.isEmpty()) {
                            break;
                        }
                        // 获取第一个任务，并将之从任务队列中删除
                        task = taskQueue.remove(0);
                    }
                    // 加载图片
                    already.remove(task.path);
                    // Clearing both paths from already lets a path that failed in an earlier task
                    // be tried again for this one.
                    already.remove(task.pathScale);
                    try {
                        if (isScale && StringUtil.stringNotNull(task.pathScale)) {
                            // already keeps the paths tried for the current task, so a path that
                            // failed is not fetched twice within that task.
                            if (!already.contains(task.pathScale)) {
                                already.add(task.pathScale);
                                task.bitmap = ToolUtil.resizeBitmap(ToolUtil.getIntentImage(task.pathScale));
                            }
                        }
                        else
                        {
                            if (!already.contains(task.path)) {
                                already.add(task.path);
                                task.bitmap = PicUtil.getbitmap(task.path);
                            }
                        }
                    } catch (Exception ex) {
                        // If the thumbnail or full fetch throws, the full path is tried once more
                        // through getIntentImage and resizeBitmap, unless it was already tried for
                        // this task.
                        if (!already.contains(task.path)) {
                            try {
                                already.add(task.path);
                                task.bitmap = ToolUtil.resizeBitmap(ToolUtil.getIntentImage(task.path));
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        }

                    }

                    // 将下载的图片添加到缓存
                    caches.put(task.path,
                            new SoftReference<Bitmap>(task.bitmap));
                    // Results are posted after a one-second delay and reach the callback on the
                    // thread that built handler. A null bitmap is cached too, so a later lookup
                    // finds a cleared reference and removes it.
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.obj = task;
                        handler.sendMessageDelayed(message, 1000);// 发送消息到主线程
                    }
                }
                // The queue is checked again under the lock before waiting, so a task added after
                // the inner loop ended is handled without waiting.
                synchronized (runnable) {
                    try {
                        // 任务都处理完后，让线程等待，而不是销毁
                        if (taskQueue.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            // 此处回调函数应定义为在数据加载完成功后，将加载得到的数据显示到UI中(更新UI)
            task.callback.loadImage(task.path, task.bitmap);
        }
    };

    public interface ImageCallback {
        void loadImage(String path, Bitmap bitmap);
    }

    /**
     * 任务类
     */
    class Task {
        String path;
        String pathScale;
        Bitmap bitmap;
        ImageCallback callback;

        @Override
        public boolean equals(Object o) {
            return ((Task) o).path.equals(path);
        }
    }
}
