/*
 * Loads images into views through Glide; each call chooses a fit mode and a placeholder drawable
 * and caches both the source and the transformed results on disk. The class also offers a blocking
 * bitmap fetch, and reports and clears the size of Glide's photo cache through FileUtils. It can
 * save a downloaded image into the camera folder, then trigger a media scan and show a toast
 * through ToastUtils. Three transformations turn a bitmap into a circle cut from its centred
 * square: two draw through a shader onto a pooled bitmap, and CircleCrop first copies the square
 * out.
 */
package com.baidu.mawmd.corelib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.baidu.mawmd.corelib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载工具
 */
public class ImageLoader {

    /**
     * Loads a media-store content Uri rather than a network URL, cropping it to fill the view.
     */
    public static void displayUri(Uri uri, ImageView iv) {
        Glide.with(iv.getContext())
                .loadFromMediaStore(uri)
                .centerCrop()
                .placeholder(R.drawable.default_img_normal)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * 根据 ImageView 是否为 CircleImageView 选择不同的加载方式
     */
    public static void display(String url, ImageView iv) {
        // A CircleImageView gets centerCrop with the default placeholder. Any other view gets
        // fitCenter, which keeps the whole image visible.
        if (iv instanceof CircleImageView) {
            displayCircle(url, iv);
        } else {
            displayBitmap(url, iv);
        }
    }

    /**
     * 用于 CircleImageView 的图片加载
     */
    private static void displayCircle(String url, ImageView iv) {

        displayWithPlaceholder(url, iv, R.drawable.default_img_normal);
    }

    /**
     * 通用图片加载
     */
    public static void displayBitmap(String url, ImageView iv) {
        // The url is trimmed first, so stray spaces around it do not change the request; a null
        // url throws here. dontAnimate shows the result without a cross-fade.
        Glide.with(iv.getContext())
                .load(url.trim())
                .fitCenter()
                .dontAnimate()
                .placeholder(R.drawable.default_img_normal)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    // 使用指定的占位图加载
    public static void displayWithPlaceholder(String url, ImageView iv, int placeholder) {
        Glide.with(iv.getContext())
                .load(url.trim())
                .centerCrop()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * 显示居中裁剪成圆形的图片
     */
    public static void displayCropped(String url, ImageView iv) {
        Context ctx = iv.getContext();
        // The transformation needs Glide's shared pool so it can reuse a bitmap for its output and
        // hand the result back to that same pool.
        BitmapPool pool = Glide.get(ctx).getBitmapPool();
        Glide.with(ctx)
                .load(url.trim())
                .bitmapTransform(new CropTransformation(pool))
                .placeholder(R.drawable.default_square_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    public static Bitmap loadBitmap(Context ctx, String url) {
        try {
            // Blocks the calling thread until Glide finishes. Passing Integer.MIN_VALUE for both
            // sides asks for the image at its original size. Interruption or a failed load prints
            // the stack trace and yields null.
            return Glide.with(ctx).load(url).asBitmap().into
                    (Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCacheSize(Context context) {
        String imageCacheSize = "0.0MB";
        try {
            // The size is the byte total of Glide's photo cache folder, formatted by formatSize;
            // for example, 2621440 bytes give "2.5M". Any exception leaves the fixed "0.0MB"
            // string in place.
            imageCacheSize = FileUtils.formatSize(FileUtils.getDirSize(Glide.getPhotoCacheDir(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageCacheSize;

    }

    public static void saveToAlbum(final Context context, final String url) {

        // The load is bound to the application context, so it is not cancelled when the calling
        // screen goes away. The original context is still kept for the toast.
        final Context appCtx = context.getApplicationContext();
        // downloadOnly delivers the downloaded image file itself, not a decoded drawable.
        Glide.with(appCtx).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation glideAnimation) {
                saveFile(resource, glideAnimation);
            }

            public void saveFile(File resource, GlideAnimation glideAnimation) {
                // The copy runs off the main thread in doInBackground. onPostExecute then runs on
                // the main thread, where the scan broadcast and the toast are sent.
                new AsyncTask<File, Object, File>() {
                    @Override
                    protected File doInBackground(File... params) {
                        return copyToAlbum(params);
                    }

                    @Override
                    protected void onPostExecute(File file) {
                        if (file != null) scanFile(file);
                    }

                    /**
                     * copy 到相册目录
                     * @param params
                     * @return 返回保存在相册目录中的文件对象，以提供文件扫描调用
                     */
                    protected File copyToAlbum(File... params) {
                        String fileName = url.substring(url.lastIndexOf("/") + 1);

                        String imageRoot = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                        File outFile = new File(imageRoot);
                        // The result of mkdirs is ignored. If the folder is still missing,
                        // copyFile below throws and this method returns null.
                        if (!outFile.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            outFile.mkdirs();
                        }
                        // copyFile overwrites any existing file of the same name in the folder.
                        outFile = new File(outFile, fileName);

                        // A failed copy returns null, so nothing is scanned and no success is shown.
                        try {
                            FileUtils.copyFile(params[0], outFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                        return outFile;
                    }

                    /**
                     * 扫描文件
                     * @param file
                     */
                    protected void scanFile(File file) {
                        try {
                            // Tells the media scanner about the new file so it shows up in gallery
                            // apps. Any failure while sending is swallowed, and the success toast
                            // still appears.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            appCtx.sendBroadcast(intent);
                        } catch (Exception e) {
                        }
                        ToastUtils.getInstance(context).showResource(context, R.string.save_success);

                    }
                }.execute(resource);
            }
        });

    }

    public static void clearCache(Context context) {
        // Deletes every cached file under Glide's photo cache folder, keeping the folders
        // themselves, as deleteRecursively does.
        FileUtils.deleteRecursively(Glide.getPhotoCacheDir(context));
    }

    /**
     * Chooses where computeOffset places the image vertically; transform itself always crops from
     * the centre.
     */
    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    /**
     * 截取图片中间的正方形区域并绘制成圆形
     */
    public static class CropTransformation implements Transformation<Bitmap> {
        private BitmapPool pool;
        /**
         * width, height and cropType are read only by getId and computeOffset; transform does not
         * use them.
         */
        private int width;
        private int height;
        private CropType cropType = CropType.CENTER;

        public CropTransformation(Context context) {
            this(Glide.get(context).getBitmapPool());
        }

        public CropTransformation(BitmapPool pool) {
            this(pool, 0, 0);
        }

        public CropTransformation(Context context, int width, int height) {
            this(Glide.get(context).getBitmapPool(), width, height);
        }

        public CropTransformation(BitmapPool pool, int width, int height) {
            this(pool, width, height, CropType.CENTER);

        }

        public CropTransformation(Context context, int width, int height, CropType cropType) {
            this(Glide.get(context).getBitmapPool(), width, height, cropType);
        }

        public CropTransformation(BitmapPool pool, int width, int height, CropType cropType) {
            this.pool = pool;
            this.width = width;
            this.height = height;
            this.cropType = cropType;
        }

        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            // Worked case: a 300x200 source gives smallBorder 200, left 50 and top 0. The shader
            // is shifted left by 50, so the middle 200x200 square fills the output, and a circle
            // of radius 100 is drawn from it, leaving the corners transparent. outWidth and
            // outHeight are not used, so the output size follows the source's shorter side.
            Bitmap source = resource.get();

            // 将图像裁剪成正方形，取短边，然后中间截取
            int smallBorder = Math.min(source.getWidth(), source.getHeight());
            int left = (source.getWidth() - smallBorder) / 2;
            int top = (source.getHeight() - smallBorder) / 2;

            // A free pooled bitmap of this size and config is reused when one exists; otherwise a
            // new one is created.
            Bitmap toReturn = pool.get(smallBorder, smallBorder, Bitmap.Config.ARGB_8888);

            if (toReturn == null) {
                toReturn = Bitmap.createBitmap(smallBorder, smallBorder, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(toReturn);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            if (left != 0 || top != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-left, -top);
                shader.setLocalMatrix(matrix);
            }

            paint.setShader(shader);
            paint.setAntiAlias(true);
            final float rx = smallBorder / 2f;
            canvas.drawCircle(rx, rx, rx, paint);

            // The output is wrapped together with the pool so Glide can return it there when it is
            // released. The source resource is left as it is.
            return BitmapResource.obtain(toReturn, pool);
        }

        @Override
        public String getId() {
            // Glide uses this id as the cache key, so instances with different width, height or
            // crop type keep separate cached results.
            return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
        }

        /**
         * 计算纵向裁剪偏移
         * @param sourceHeight 原始高
         * @return 偏移
         */

        private float computeOffset(float sourceHeight) {
            // Offset for fitting a sourceHeight-tall image into height. With height 100 and
            // sourceHeight 300, CENTER gives -100, BOTTOM gives -200 and TOP gives 0.
            float y = 0;
            switch (cropType) {
                case TOP:
                    y = 0;
                    break;
                case CENTER:
                    y = (height - sourceHeight) / 2;
                    break;
                case BOTTOM:
                    y = height - sourceHeight;
                    break;
            }
            return y;
        }
    }

    /**
     * Uses the same centred-square circle drawing as CropTransformation, but without size or
     * crop-type settings.
     */
    public static class CropCircleTransformation implements Transformation<Bitmap> {
        private BitmapPool pool;

        public CropCircleTransformation(BitmapPool pool) {
            this.pool = pool;
        }

        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            Bitmap source = resource.get();

            // 将图像裁剪成正方形，取短边，然后中间截取
            int smallBorder = Math.min(source.getWidth(), source.getHeight());
            int left = (source.getWidth() - smallBorder) / 2;
            int top = (source.getHeight() - smallBorder) / 2;

            Bitmap toReturn = pool.get(smallBorder, smallBorder, Bitmap.Config.ARGB_8888);

            if (toReturn == null) {
                toReturn = Bitmap.createBitmap(smallBorder, smallBorder, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(toReturn);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            if (left != 0 || top != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-left, -top);
                shader.setLocalMatrix(matrix);
            }

            paint.setShader(shader);
            paint.setAntiAlias(true);
            final float rx = smallBorder / 2f;
            canvas.drawCircle(rx, rx, rx, paint);

            return BitmapResource.obtain(toReturn, pool);
        }

        @Override
        public String getId() {
            // A constant id gives every instance the same cache key, which matches the fact that
            // they all draw the same way.
            return "CropCircleTransformation()";
        }


    }

    /**
     * Glide's BitmapTransformation base supplies the pool and the bitmap; cropCircle cuts the
     * circle.
     */
    public static class CircleCrop extends BitmapTransformation {
        public CircleCrop(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                int outHeight) {
            return cropCircle(pool, toTransform);
        }

        @Override
        public String getId() {
            // Using the class name as the id gives all CircleCrop instances one cache key.
            return getClass().getName();
        }

        private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // Unlike the shader shift used in the other transformations, the centred square is
            // first copied out as its own bitmap. For a 300x200 source, x is 50 and y is 0, giving
            // a 200x200 copy that is then drawn as a circle of radius 100.
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }
    }
}
