package cn.com.tx.aus.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.widget.ImageView;
import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageUtil {

	/** SMALL pictures (faces, thumbnails) are kept in memory as well as on disc */
	public enum PhotoType {
		SMALL, BIG
	}

	private static final int MAX_FACES = 5;

	public static void setImageFast(String url, ImageView view, PhotoType type) {
		setImageFast(url, view, type, null);
	}

	public static void setImageFast(String url, ImageView view, PhotoType type, ImageLoadingListener listener) {
		display(url, view, R.drawable.default_avatar, type == PhotoType.SMALL, listener);
	}

	public static void setViewImage(ImageView view, String url, int defaultRes) {
		display(url, view, defaultRes, true, null);
	}

	public static void setLocalImage(ImageView view, String path, int defaultRes) {
		display("file://" + path, view, defaultRes, false, null);
	}

	private static void display(String url, ImageView view, int defaultRes, boolean memory, ImageLoadingListener listener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(memory).cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(url, view, options, listener);
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** decodes the picture, halving its size until it has at most maxPixels pixels */
	public static Bitmap getThumbnailBitMap(String path, long maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix m = new Matrix();
		m.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/** saves into F.USER_PIC_LOCAL; the path, or null when it could not be written */
	public static String savePhoto(Bitmap bitmap) {
		File dir = new File(F.USER_PIC_LOCAL);
		dir.mkdirs();
		String path = new File(dir, "pic_" + System.nanoTime() + ".jpg").getAbsolutePath();
		return bitmap != null && NewImageUtil.saveJPEG(bitmap, path) ? path : null;
	}

	/** the faces found in the picture, each cropped (a square around the eyes) and saved: their paths */
	public static List<String> detectFaces(String path) {
		Bitmap src = BitmapFactory.decodeFile(path);
		// FaceDetector wants an RGB_565 bitmap of even width
		Bitmap bmp = src.copy(Bitmap.Config.RGB_565, false);
		if (bmp.getWidth() % 2 != 0) {
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth() - 1, bmp.getHeight());
		}
		FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
		int n = new FaceDetector(bmp.getWidth(), bmp.getHeight(), MAX_FACES).findFaces(bmp, found);
		List<String> faces = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			PointF mid = new PointF();
			found[i].getMidPoint(mid);
			int half = (int) Math.min(found[i].eyesDistance() * 1.5f,
					Math.min(Math.min(mid.x, src.getWidth() - mid.x), Math.min(mid.y, src.getHeight() - mid.y)));
			if (half > 0) {
				faces.add(savePhoto(Bitmap.createBitmap(src, (int) mid.x - half, (int) mid.y - half, 2 * half, 2 * half)));
			}
		}
		return faces;
	}
}
