/*
 * Decodes the image once into bitmap. Each rotate click replaces bitmap with a rotated copy, and
 * OK crops and saves whatever bitmap currently holds, so the saved avatar includes every rotation.
 * A result is set only when the save succeeds; otherwise the activity finishes with the default
 * result, which the caller receives as cancelled.
 */
package com.galmetra.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ImageUtils;
import com.galmetra.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 头像裁剪：读入 PATH 指向的图片（type "0" 相册，"1" 相机），可左右旋转，确定后裁出居中的正方形，
 * 保存到缓存目录，并以 PATH 返回新文件的路径。
 */
public class CropImageActivity extends BaseActivity {

	/** 裁剪结果的边长 */
	private static final int AVATAR_SIZE = 300;

	private ImageView cropImage;
	private Bitmap bitmap;
	private String path;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		path = getIntent().getStringExtra("PATH");
		type = getIntent().getStringExtra("type");
		// An empty path, a missing file or a failed decode all give null here.
		bitmap = decode(path);
		if (bitmap == null) {
			Toast.makeText(this, "未在存储卡中找到这个文件", Toast.LENGTH_SHORT).show();
			finish();
			// The return stops onCreate, so no views or listeners are wired up on a finishing
			// activity.
			return;
		}
		cropImage = (ImageView) findViewById(R.id.crop_image);
		cropImage.setImageBitmap(bitmap);
		findViewById(R.id.rotateLeft).setOnClickListener(this);
		findViewById(R.id.rotateRight).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotateLeft:
			rotate(-90);
			break;
		case R.id.rotateRight:
			rotate(90);
			break;
		case R.id.okBtn:
			String dir = StorageUtils.getCacheDirectory(this) + "/VRStore";
			String name = "avatar_" + System.currentTimeMillis() + ".png";
			// The crop is taken from the rotated bitmap, so the square matches what the user last
			// saw.
			if (AppUtils.saveBitmap(crop(bitmap), dir, name)) {
				// 相机拍的原图只是临时文件
				if ("1".equals(type)) {
					// The deletion happens only after a successful save, so a failed save leaves
					// the camera original in place.
					new File(path).delete();
				}
				// The returned path is built from the same dir and name that were passed to
				// saveBitmap.
				setResult(RESULT_OK, new Intent().putExtra("PATH", dir + "/" + name));
			}
			// finish runs whether or not the save worked.
			finish();
			break;
		case R.id.cancelBtn:
			finish();
			break;
		default:
			break;
		}
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90 degree rotation swaps the sides, so an 800x600 bitmap becomes 600x800; the filter
		// flag smooths the result.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		cropImage.setImageBitmap(bitmap);
	}

	/** 居中的正方形，缩到 AVATAR_SIZE 以内 */
	private static Bitmap crop(Bitmap source) {
		// For 800x600 the side is 600, and the square starts at x 100, y 0.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		// A square larger than AVATAR_SIZE, such as that 600 one, is scaled to 300x300; smaller
		// squares are returned unchanged and never enlarged.
		return side > AVATAR_SIZE ? Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) : square;
	}

	/** 大图按 2 的倍数缩小后读入 */
	private static Bitmap decode(String path) {
		if (AppUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		try {
			return ImageUtils.decodeSampledBitmap(path, 1024);
		} catch (IOException e) {
			// A decode IOException is treated like a missing file, so onCreate shows the toast and
			// closes.
			return null;
		}
	}
}
