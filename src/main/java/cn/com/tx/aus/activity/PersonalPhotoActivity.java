/*
 * Shows the current user's photo album in a grid, where tapping "添加" adds a photo from the gallery
 * and tapping a photo offers to delete it. On create it first shows the photos cached in
 * UserPhotoDao, then asks the server for the user's own info and replaces both the table rows and
 * the shared list with the server's photos. The photos list is the same instance the adapter
 * holds, so every change mutates it in place and then calls notifyDataSetChanged. Uploads and
 * deletes run on a worker thread through ResultRunnable, and the local table and list change only
 * in success.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.runnable.ResultRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.util.List;

/**
 * 我的相册：添加（上传）和删除照片
 */
public class PersonalPhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	UserPhotoDao dao;
	/**
	 * Shared with the adapter; assigning a new list here would leave the grid showing the old one.
	 */
	List<UserPhotoDo> photos;
	PersonInfoGalleryAdpter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_photo);
		((TextView) findViewById(R.id.title_name)).setText("我的相册");
		TextView more = (TextView) findViewById(R.id.more);
		more.setText("添加");
		more.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		dao = new UserPhotoDao(this);
		// The cached photos fill the grid at once, before the server reply arrives.
		photos = dao.getUserPhotos(F.user.getUid());
		adapter = new PersonInfoGalleryAdpter(this, photos);
		GridView gallery = (GridView) findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
		// 以服务端的相册为准
		ThreadUtil.execute(new ResultRunnable(this) {
			@Override
			protected AusResultDo call() {
				return SnsService.getInstance().getFriendInfo(F.user.getUid(), F.user.getSkey(), F.user.getUid());
			}

			@Override
			protected void success(AusResultDo rst) {
				// Rows are deleted by walking the list before it is cleared; clearing first would
				// leave the loop with nothing to delete, so stale rows would stay in the table.
				for (UserPhotoDo p : photos) {
					dao.delete(p.getPid());
				}
				photos.clear();
				// The reply is parsed as a UserWrap and only its photos are kept, each saved and
				// appended in the server's order.
				for (UserPhotoDo p : JsonUtil.Json2T(rst.getResut().toString(), UserWrap.class).getPhotos()) {
					dao.save(p);
					photos.add(p);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			// Any view other than back, here only the "添加" text, opens the gallery; the chosen
			// image comes back in onActivityResult.
			PostIdcardActivity.pick(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Captured as a final object so the confirm callback deletes this exact photo.
		final UserPhotoDo photo = photos.get(position);
		showConfirmDialog(null, "删除这张照片？", "删除", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				showLoadingDialog("删除中...");
				ThreadUtil.execute(new ResultRunnable(PersonalPhotoActivity.this) {
					@Override
					protected AusResultDo call() {
						return UserService.getInstance().delPhoto(F.user.getUid(), F.user.getSkey(), photo.getPid());
					}

					@Override
					protected void success(AusResultDo rst) {
						dao.delete(photo.getPid());
						// Removed by object rather than by position, so the right entry goes even
						// if the list changed while the request ran.
						photos.remove(photo);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returned result is handled as a gallery pick, whatever its request code; null
		// covers both a cancelled pick and an unreadable image.
		final File file = PostIdcardActivity.picked(this, resultCode, data);
		if (file == null) {
			showToast("找不到图片，请重试");
			return;
		}
		showLoadingDialog("上传中...");
		ThreadUtil.execute(new ResultRunnable(this) {
			@Override
			protected AusResultDo call() {
				return UserService.getInstance().uploadPhoto(F.user.getUid(), F.user.getSkey(), file);
			}

			@Override
			protected void success(AusResultDo rst) {
				// The server returns the new photo record, which is saved and appended at the end
				// of the grid.
				UserPhotoDo photo = JsonUtil.Json2T(rst.getResut().toString(), UserPhotoDo.class);
				dao.save(photo);
				photos.add(photo);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
