package cn.com.tx.aus.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import cn.com.tx.aus.F;

public class NewImageUtil {

	/** a new file in F.USER_PIC_LOCAL for a capture or a crop */
	public static File getCaptureTempFile() {
		File dir = new File(F.USER_PIC_LOCAL);
		dir.mkdirs();
		return new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
	}

	public static Intent getCropIntent(Uri src, Uri out, boolean scale, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", scale);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", false);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/** the picture scaled down to about width x height and passed through JPEG at the given quality; null if unreadable */
	public static Bitmap zipImage(String path, float width, float height, int quality) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		float scale = Math.min(1f, Math.min(width / opts.outWidth, height / opts.outHeight));
		Bitmap src = BitmapFactory.decodeFile(path);
		Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(opts.outWidth * scale)),
				Math.max(1, Math.round(opts.outHeight * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] b = out.toByteArray();
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static boolean saveJPEG(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}
}
