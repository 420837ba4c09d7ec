/*
 * Shows the signed-in user's own profile page from the global F.user and the local database:
 * avatar, nickname, membership and verification icons, wealth text, signature, the wanted-partner
 * labels and the photo gallery. Data is loaded on create and loaded again on every resume, and a
 * VIP info task is started on a background thread each time the page comes to the front. Tapping
 * the avatar runs a chain of activity results, gallery (10) or camera (11), then crop (12), that
 * all share the temp file f. The cropped image is then scaled down, saved back to that file and
 * uploaded, and updateFaceSuccess or updateFaceFail closes the loading dialog. Other taps open the
 * purchase, verification, edit and photo screens, or log out by wiping the local data.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.handler.MeUploadFaceHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.io.File;
import java.util.ArrayList;

//tab4 我
public class Tab4MeActivity extends BaseActivity implements View.OnClickListener,
        GalleryFlow.IOnItemClickListener {

     /**
      * Set on each avatar tap and kept across the three results; case 12 reads the cropped image
      * back from this file, so it must stay the same file the crop intent wrote to.
      */
     private File f;   // 是打开相册或者相机的时候的缓存路径
        /**
         * Made from f, so it is the crop's output target for both the gallery and camera paths.
         */
        private Uri photoUri;   //保存图片的uri  剪切图片的 imageUri
        private Uri cameraUri;

        /**
         * Path of the cropped avatar while its upload runs; it is set in case 12 and set back to
         * null by both upload callbacks.
         */
        String picturePath;
        LinearLayout ll_want;
        HorizontalScrollView hz_sc;

        CircularImage face;
        TextView name;
        TextView want1;
        TextView want2;
        TextView want3;
        TextView want4;
        TextView want5;
        ImageView vip1;
        ImageView vip2;
        ImageView vip3;
        ImageView vip4;
        ImageView vid;
        ImageView vphone;
        TextView wealth;
        TextView hint1;
        TextView hint3;
        GalleryFlow gallery;
        ArrayList<UserPhotoDo> data;
        PersonInfoGalleryAdpter adapter;
        PropertiesUtil props;
        Intent intent;
        TextView nophoto;
        TextView add_photo;
        LocationDao locationDao;
        UserWantDao userWantDao;
        RelativeLayout rl_vid;
        /**
         * Wanted-partner record last read by want(); null means the user has saved none.
         */
        UserWantDo want;
        LinearLayout vip_layout;
        TextView more;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.new_me);
            initView();
            initData();
        }

        @SuppressWarnings("unchecked")
        private void initView() {
            ll_want = (LinearLayout) findViewById(R.id.ll_want);
            hz_sc = (HorizontalScrollView) findViewById(R.id.hz_sc);
            face = (CircularImage) findViewById(R.id.face);
            face.setOnClickListener(this);
            name = (TextView) findViewById(R.id.name);
            want1 = (TextView) findViewById(R.id.want1);//理想地区
            want2 = (TextView) findViewById(R.id.want2);//理想年龄
            want3 = (TextView) findViewById(R.id.want3);//理想身高
            want4 = (TextView) findViewById(R.id.want4);//理想学历
            want5 = (TextView) findViewById(R.id.want5);//理想年收入
            vip1 = (ImageView) findViewById(R.id.vip1);//VIP图标
            vip2 = (ImageView) findViewById(R.id.vip2);//包月图标
            vip3 = (ImageView) findViewById(R.id.vip3);//金币图标
            vip4 = (ImageView) findViewById(R.id.vip4);//SVIP图标
            vid = (ImageView) findViewById(R.id.vid);//身份证认证图标
            vphone = (ImageView) findViewById(R.id.vphone);//手机认证图标
            wealth = (TextView) findViewById(R.id.wealth);//财富信息
            hint1 = (TextView) findViewById(R.id.signature);//签名
            hint3 = (TextView) findViewById(R.id.hint3);//想找的人提示
            gallery = (GalleryFlow) findViewById(R.id.gallery);//画廊
            nophoto =(TextView) findViewById(R.id.nophoto);//提示用户添加相片
            add_photo =(TextView) findViewById(R.id.add_photo);//添加相片图标
            rl_vid= (RelativeLayout) findViewById(R.id.rl_vid);//身份认证中的身份证认证
            rl_vid.setOnClickListener(this);
            //点击事件
            hint1.setOnClickListener(this);
            vip1.setOnClickListener(this);
            vip2.setOnClickListener(this);
            vip3.setOnClickListener(this);
            vip4.setOnClickListener(this);
            vid.setOnClickListener(this);
            vphone.setOnClickListener(this);

            findViewById(R.id.rl2).setOnClickListener(this);
            findViewById(R.id.rl3).setOnClickListener(this);
            findViewById(R.id.hint3).setOnClickListener(this);
            findViewById(R.id.photoLayout).setOnClickListener(this);

            findViewById(R.id.rl_phone).setOnClickListener(this);//认证手机
            findViewById(R.id.rl_buy).setOnClickListener(this);
            findViewById(R.id.rl_feel_back).setOnClickListener(this);
            findViewById(R.id.rl_logout).setOnClickListener(this);

        }

        @SuppressWarnings("rawtypes")
        private void initData() {
            want();
            if (StringUtil.isNotBlank(F.user.getSummary())) {//签名
                hint1.setText(F.user.getSummary());
            }
            // The raw cast matches whatever list type the DAO returns; the result is treated as a
            // list of UserPhotoDo from here on.
            data = (ArrayList)new UserPhotoDao(this).
                    getUserPhotos(F.user.getUid());//读取用户相册

            // A null result becomes an empty list so that data.size() here and in onItemClick
            // never hits null.
            if(data == null)
                data = new ArrayList<UserPhotoDo>();

            // The adapter is only built when photos exist; with none, the gallery is just hidden
            // and a previously set adapter stays attached but unseen.
            if (data.size() > 0) {
                adapter = new PersonInfoGalleryAdpter(this, data);
                gallery.setAdapter(adapter);
                gallery.setOnItemClickListener(this);

                gallery.setVisibility(View.VISIBLE);
                nophoto.setVisibility(View.GONE);

            } else {
                gallery.setVisibility(View.GONE);
                nophoto.setVisibility(View.VISIBLE);
            }

        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        protected void onResume() {
            super.onResume();
            initData();
            ImageUtil.setViewImage(face, F.user.getFace(),
                    R.drawable.default_avatar);
            name.setText(F.user.getNick());
            // Draws the icons from the cached F.user values right away, before the background VIP
            // task has any newer data.
            refreshVipInfo(F.user.getVip(), F.user.getCoin());
            // The handler is bound to this thread's looper and this activity, so its results are
            // handled on the UI thread.
            ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
                    Looper.myLooper(), this)));
        }

        /**
         * Rebuilds the wanted-partner strip from the saved record: with no record only the hint3
         * prompt shows, otherwise the prompt is hidden and each label shows only when its field is
         * set.
         */
        private void want() {
            locationDao = new LocationDao(this);
            userWantDao = new UserWantDao(this);
            want = userWantDao.getUserWant(F.user.getUid());//将数据库中存有的目标要求取出来
            if (want != null) {//显示想找的人
                hint3.setVisibility(View.GONE);
                ll_want.setVisibility(View.VISIBLE);
                hz_sc.setVisibility(View.VISIBLE);
                // A label shows only while its field is set, so one cleared since stays hidden.
                want1.setVisibility(View.GONE);
                want2.setVisibility(View.GONE);
                want3.setVisibility(View.GONE);
                want4.setVisibility(View.GONE);
                want5.setVisibility(View.GONE);
                // A province of null or 0 counts as unset; otherwise its name is looked up in the
                // location table.
                if (NumericUtil.isNotNullOr0(want.getProvince())) {
                    want1.setText(locationDao.getLocation(want.getProvince())
                            .getName());
                    want1.setVisibility(View.VISIBLE);
                }
                // Age shows when either bound is set. Example: min unset and max 30 gives "<30岁";
                // min 20 and max unset gives ">20岁"; min 20 and max 30 gives "20-30岁".
                if (NumericUtil.isNotNullOr0(want.getMinAge())
                        || NumericUtil.isNotNullOr0(want.getMaxAge())) {
                    want2.setVisibility(View.VISIBLE);
                    if (!NumericUtil.isNotNullOr0(want.getMinAge())
                            & NumericUtil.isNotNullOr0(want.getMaxAge())) {
                        want2.setText("<" + want.getMaxAge() + "岁");
                    } else if (NumericUtil.isNotNullOr0(want.getMinAge())
                            & !NumericUtil.isNotNullOr0(want.getMaxAge())) {
                        want2.setText(">" + want.getMinAge() + "岁");
                    } else if (NumericUtil.isNotNullOr0(want.getMinAge())
                            & NumericUtil.isNotNullOr0(want.getMaxAge()))
                        want2.setText(want.getMinAge() + "-" + want.getMaxAge()
                                + "岁");
                }
                // Height follows the same three cases as age with a "cm" suffix, for example 160
                // and 175 give "160-175cm".
                if (NumericUtil.isNotNullOr0(want.getMinHeight())
                        || NumericUtil.isNotNullOr0(want.getMaxHeight())) {
                    want3.setVisibility(View.VISIBLE);
                    if (!NumericUtil.isNotNullOr0(want.getMinHeight())
                            & NumericUtil.isNotNullOr0(want.getMaxHeight())) {
                        want3.setText("<" + want.getMaxHeight() + "cm");
                    } else if (NumericUtil.isNotNullOr0(want.getMinHeight())
                            & !NumericUtil.isNotNullOr0(want.getMaxHeight())) {
                        want3.setText(">" + want.getMinHeight() + "cm");
                    } else if (NumericUtil.isNotNullOr0(want.getMinHeight())
                            & NumericUtil.isNotNullOr0(want.getMaxHeight()))
                        want3.setText(want.getMinHeight() + "-"
                                + want.getMaxHeight() + "cm");
                }
                // Education and income store one code each, and the shown text is the enum's value
                // for that code.
                if (NumericUtil.isNotNullOr0(want.getMinEdu())) {
                    want4.setVisibility(View.VISIBLE);
                    want4.setText(EduEnum.getEdu(want.getMinEdu()).value);
                }
                if (NumericUtil.isNotNullOr0(want.getMinIncome())) {
                    want5.setVisibility(View.VISIBLE);
                    want5.setText(IncomeEnum.getIncome(want.getMinIncome()).value);
                }
                // Called after the labels change so the scroll view's position is reset with the
                // new content.
                hz_sc.fullScroll(View.FOCUS_DOWN);// 让HorizontalScrollView回到起始位置
            } else {
                hint3.setVisibility(View.VISIBLE);
                ll_want.setVisibility(View.GONE);
                hz_sc.setVisibility(View.GONE);
            }
        }

        /**
         * Public, so it can be called again with newer vip and coin values than the cached ones
         * passed in onResume.
         */
        public void refreshVipInfo(Integer vip, Integer coin) {
            // Each of the four membership icons uses its "_p" image when VipUtil reports that tier
            // and its "_n" image otherwise, so every call sets all four.
            if (VipUtil.isVipUser(vip)) {
                vip1.setImageDrawable(getResources().getDrawable(R.drawable.v_1_p));
            } else {
                vip1.setImageDrawable(getResources().getDrawable(R.drawable.v_1_n));
            }

            if (VipUtil.isMonthUser(vip)) {
                vip2.setImageDrawable(getResources().getDrawable(R.drawable.v_2_p));
            } else {
                vip2.setImageDrawable(getResources().getDrawable(R.drawable.v_2_n));
            }

            if (VipUtil.isCoinUser(vip)) {
                vip3.setImageDrawable(getResources().getDrawable(R.drawable.v_3_p));
            } else {
                vip3.setImageDrawable(getResources().getDrawable(R.drawable.v_3_n));
            }

            if (VipUtil.isSvipUser(vip)) {
                vip4.setImageDrawable(getResources().getDrawable(R.drawable.v_4_p));
            } else {
                vip4.setImageDrawable(getResources().getDrawable(R.drawable.v_4_n));
            }
            // The wealth text is built from the coin count alone.
            wealth.setText(AusUtil.getWealthTip(coin));

            if (NumericUtil.isNullOr0(coin)) {
                if (VipUtil.isMonthUser(vip)) {
                }
            }

            // A Boolean flag that is null or false leaves the icon as it was; only true switches
            // it to the verified image.
            if (F.user.getVId() != null && F.user.getVId()) {
                vid.setImageDrawable(getResources().getDrawable(
                        R.drawable.idcard_samll_p));
            }
            if (F.user.getVPhone() != null && F.user.getVPhone()) {
                vphone.setImageDrawable(getResources().getDrawable(
                        R.drawable.phone_small_p));
            }
        }

        @Override
        public void receiveMessage(Object msg) {

        }

        /**
         * One listener serves every clickable view wired in initView; cases that share a target
         * screen are grouped by falling through.
         */
        @Override
        public void onClick(View v) {
        switch (v.getId()) {
            case R.id.face://更改或者上传图片
            // A fresh temp file is made on every avatar tap, and its URI later becomes the crop
            // output read in case 12.
            f = NewImageUtil.getCaptureTempFile();
            photoUri = Uri.fromFile(f);   // 将路径改为 file://……的形式
            cameraUri = Uri.fromFile(f);
            // The two buttons map to ok for camera ("拍照") and cancle for gallery ("相册"), matching
            // the order of the labels passed here.
            showConfirmDialog(null, "上传头像", "拍照", "相册", true,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent goPic;
                            Intent goCam;
                            switch (v.getId()) {
                                case R.id.cancle://相册
                                    goPic = new Intent(
                                            Intent.ACTION_PICK, null);//启动相册，调用图片选择器
                                    goPic.setDataAndType(//将某种类型的数据放入选择器中
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    // Request code 10 is handled in onActivityResult as the
                                    // gallery result, which goes on to the crop.
                                    startActivityForResult(goPic, 10);
                                    dismissDialog();
                                    break;
                                case R.id.ok: // 拍照
                                    goCam = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);//调用相机的Action
                                    // The camera writes its full image to temp.jpg under
                                    // F.USER_PIC_LOCAL, and case 11 reads that same path back.
                                    goCam.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(F.USER_PIC_LOCAL,
                                                    "temp.jpg")));
                                    // Request code 11 marks the camera result in onActivityResult.
                                    startActivityForResult(goCam, 11);
                                    dismissDialog();
                                    break;
                            }

                        }
                    });
            break;
            case R.id.photoLayout:
                        case R.id.nophoto:
                        case R.id.add_photo://进入添加图片活动，或者第一次添加图片
                            Intent intent2 = new Intent(this,
                                    PersonalPhotoActivity.class);
                            startActivity(intent2);
                            break;
                        case R.id.vip1:
                            intent = new Intent(this, BuyVipActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.vip2:
                            intent = new Intent(this, BuyMonthActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.vip3:
                            intent = new Intent(this, BuyCoinActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.vid:
                            // Opens identity upload only while the flag is null; a true or false
                            // value makes the tap do nothing.
                            if (F.user.getVId() == null) {
                                Intent intentvid = new Intent(this,
                                        PostIdcardActivity.class);
                                startActivity(intentvid);
                            }
                            break;
                        case R.id.vphone://点击手机的vip图标
                            intent = new Intent(this, MobileVerifyActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.vip4:
                            intent = new Intent(this, BuySvipActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.fun11:
                        case R.id.rl_vid://点击身份证认证
                            // Same rule as the vid icon: only a null flag leads to the identity
                            // upload screen.
                            if (F.user.getVId() == null) {
                                Intent intent11 = new Intent(this,
                                        PostIdcardActivity.class);
                                startActivity(intent11);
                            }
                            break;
                        case R.id.fun12:
                        case R.id.rl_phone://手机进行认证
                            Intent intent12 = new Intent(this,
                                    MobileVerifyActivity.class);
                            startActivity(intent12);
                            break;
                        case R.id.signature://个人信息的编辑
                        case R.id.rl2:
                            Intent intent1 = new Intent(this,
                                    PersonalEditActivity.class);
                            startActivity(intent1);
                            break;
                        case R.id.rl3://想找的人
                        case R.id.hint3:
                            Intent intent3 = new Intent(this,
                                    PersonalWantActivity.class);
                            startActivity(intent3);
                            break;
                        case R.id.rl_buy://跳转到商店页面
                            Intent gobuy = new Intent(this, BuyActivity.class);
                            startActivity(gobuy);
                            break;
                        case R.id.rl_feel_back:
                            Intent intent9 = new Intent(this, ReportActivity.class);
                            startActivity(intent9);
                            break;
                        // Logout asks for confirmation first, because the steps below erase the
                        // account data stored on the device.
                        case R.id.rl_logout:
                            showConfirmDialog(null, "请确保已记住账号密码\n再继续此操作",
                                    "确认注销", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Empties the user, photo, want, chat and
                                            // recommendation stores, then the saved search option,
                                            // so the next account starts with nothing from this
                                            // one.
                                            new UserDao(Tab4MeActivity.this).clear();
                                            new UserPhotoDao(Tab4MeActivity.this)
                                                    .clear();
                                            new UserWantDao(Tab4MeActivity.this).clear();
                                            new ChatDao(Tab4MeActivity.this).clear();
                                            new RecommendDao(Tab4MeActivity.this)
                                                    .clearRecommendCache();

                                            PropertiesUtil.getInstance().remove(
                                                    PropertiesUtil.SpKey.searchOption);

                                            // F.user is cleared before the login screen starts, so
                                            // code that runs after this sees no signed-in user.
                                            F.user = null;
                                            Intent intent = new Intent(
                                                    Tab4MeActivity.this,
                                                    LoginActivity.class);
                                            startActivity(intent);

                                            // Other activities are closed and the socket
                                            // connection is stopped after the login screen has
                                            // been started.
                                            BaseActivity.clearAll();
                                            SocketManager.getInstance().stop();

                                        }
                                    });
                            break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       //照相或者相册返回的
        Intent intent;
        // Request codes run in a chain: 10 (gallery) and 11 (camera) both start a crop with code
        // 12, and 12 processes the cropped file.
        switch (requestCode) {
            case 10: // 相册
                Uri uri;

                // A null result intent means no picture came back, for example when the picker was
                // closed, so a toast asks the user to try again instead of cropping.
                if (data != null) {
                    uri = data.getData();
                    // The crop reads the picked image and writes into photoUri, that is file f,
                    // which case 12 then opens.
                    intent = NewImageUtil.getCropIntent(uri, photoUri, true, 1, 1, 250, 250);
                    startActivityForResult(intent, 12);
                } else {
                    Toast.makeText(this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11: // 相机
                // A cancelled camera wrote no photo, so nothing is cropped.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Must be the same path given as EXTRA_OUTPUT when the camera was started, since
                // the camera puts no image in the result intent.
                File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");
                intent = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri, true, 1, 1,
                        250, 250);
                startActivityForResult(intent, 12);
                break;
            case 12:
                // f is null if no avatar tap happened in this instance, and the file is missing if
                // the crop wrote nothing; in both cases nothing is uploaded.
                if (f != null && f.exists()) {
                    picturePath = f.getAbsolutePath();
                    // Target size scales with screen density, for example density 2 gives 260 by
                    // 260 and density 3 gives 390 by 390.
                    Bitmap bitmap = NewImageUtil.zipImage(picturePath, 130 * ScreenUtil.getScreenDensity(this), 130 * ScreenUtil.getScreenDensity(this), 20);

                    if (bitmap != null) {
                        // The scaled image overwrites f, so the file that is uploaded and later
                        // shown is the small version.
                        NewImageUtil.saveJPEG(bitmap, picturePath);    // 本地先显示起来

                        face.setImageBitmap(bitmap);
                        showLoadingDialog("照片上传中...");

                        // Only the uid and local face path are set, so the upload task gets just
                        // the new avatar file and no other profile fields.
                        UserDo user = new UserDo();
                        user.setUid(F.user.getUid());
                        user.setFaceLocal(picturePath);
                        ThreadUtil.execute(new AmUserInfoRunnable(user, null, null,
                                new MeUploadFaceHandler(Looper.myLooper(), this)));
                    }
                }
                break;
        }
    }

    /**
     * Shows the uploaded file as the avatar and keeps its path on F.user, so later shows can use
     * the local copy before the server image is ready.
     */
    public void updateFaceSuccess() {
        dismissLoadingDialog();
        showToast("上传成功！审核中");
        face.setImageBitmap(ImageUtil.getBitmap(picturePath));
        F.user.setFaceLocal(picturePath);
        picturePath = null;

    }

    /**
     * On failure the avatar falls back to the last saved local face if there is one, else the face
     * from F.user, replacing the preview shown in case 12.
     */
    public void updateFaceFail() {
        dismissLoadingDialog();
        showToast("上传失败");
        picturePath = null;
        if (StringUtil.isNotBlank(F.user.getFaceLocal())) {
            ImageUtil.setLocalImage(face, F.user.getFaceLocal(),
                    R.drawable.default_avatar);
        } else {
            ImageUtil.setViewImage(face, F.user.getFace(),
                    R.drawable.default_avatar);
        }
    }


    @Override
        public void onItemClick(int position) {
            if (position < data.size()) {
                Intent intent2 = new Intent(this, PersonalPhotoActivity.class);
                startActivity(intent2);
            }
        }

    @Override  //tab4页面只是  做个点击事件不做过多处理   点击后退键的时候 回家页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         Log.d("MainActivity", "keydown:" + keyCode);
         switch (keyCode) {

         // 监听后退键
         case KeyEvent.KEYCODE_BACK:
            Intent home = new Intent(Intent.ACTION_MAIN); // 启动HOME页面!!!
            // NEW_TASK is set so the launcher home screen opens in its own task rather than on top
            // of this app's stack.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);

            return true;
         }
         return false;

      }

}
