/*
 * Builds map marker drawables by drawing Android views into fixed-size bitmaps, and reads an input
 * stream fully into a byte array. drawBitmap inflates the marker layout, recolours it when the
 * user's sex value is 2, lays it out at exactly 166×126 and copies its drawing cache onto the
 * bitmap. getBitmap copies the drawing cache of an already prepared view onto a 166×166 bitmap and
 * then discards that cache.
 */
package cn.com.tx.aus.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BMapUtil {

	public static Drawable drawBitmap(Context context) {
		Bitmap bmp = Bitmap.createBitmap(166, 126, Bitmap.Config.ARGB_8888);// 创建固定大小的位图
		Canvas canvas = new Canvas(bmp);// 创建一个新的画布
		View layout =((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.aus_nearby_view, null);
	    CircularImage face = (CircularImage) layout.findViewById(R.id.face);
	    ImageView triangle = (ImageView) layout.findViewById(R.id.triangle);
	    if (F.user.getSex()==2) {
	    	face.setBorderColor(face.getResources().getColor(R.color.boy_bg));
	    	triangle.setImageDrawable(triangle.getResources().getDrawable(R.drawable.triangle_boy));
		}
	    face.setImageDrawable(face.getResources().getDrawable(R.drawable.default_avatar));
	    // Enabling the cache lets getDrawingCache below return a rendered image of the view once
	    // it has been measured and laid out.
	    layout.setDrawingCacheEnabled(true);
	    // EXACTLY specs force the layout to the bitmap size, 166 wide and 126 high, so the cached
	    // image matches the canvas.
	    layout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
	    		View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
	    layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

		Paint paint = new Paint();
		canvas.drawBitmap(layout.getDrawingCache(), 0, 0, paint);// 将布局的缓存位图绘制到画布上

		Drawable drawable = new BitmapDrawable(bmp);

		return drawable;

	}

	/**
	 * Expects a view whose drawing cache is already built, for example by
	 * CustomOverlay.convertViewToBitmap. The cache is drawn at the top-left, so a view larger than
	 * 166×166 is cropped and a smaller one leaves a transparent margin.
	 */
	public static Drawable getBitmap(View layout,Context context) {
		Bitmap bmp = Bitmap.createBitmap(166, 166, Bitmap.Config.ARGB_8888);// 创建固定大小的位图
		Canvas canvas = new Canvas(bmp);// 创建一个新的画布
		
		Paint paint = new Paint();
		canvas.drawBitmap(layout.getDrawingCache(), 0, 0, paint);// 将布局的缓存位图绘制到画布上

		Drawable drawable = new BitmapDrawable(bmp);
		
		// The cache is freed only after drawing, because the canvas has already copied its pixels
		// into bmp.
		layout.destroyDrawingCache();
		
		return drawable;
		
	}

	/**
	 * 将Inputstream转换成byte数组
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	        // Each read fills up to 1024 bytes. Only len bytes of each chunk are written, so a
	        // short final read, such as 452 bytes at the end of a 2500-byte stream, adds no stale
	        // data.
	        byte[] buffer = new byte[1024];  
	        int len = 0;  
	        try {
	            while( (len=inStream.read(buffer)) != -1 ){  
	                outStream.write(buffer, 0, len);  
	            }  
	        } finally {
	            // The stream is closed whether or not it was read to the end.
	            inStream.close();  
	        }
	        return outStream.toByteArray();  
	    }
	
}
