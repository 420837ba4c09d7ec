/*
 * Hosts the app's main screen: a TabHost of five activity tabs, driven by four tab buttons, plus
 * overlays drawn straight into the window's decor view. On creation it starts Baidu location
 * reporting and sets the JPush alias to the user id, retrying a minute later on timeout. It also
 * starts auto-login and may run an update check, show a promotion overlay and schedule a
 * phone-exchange prompt. Incoming chats reach receiveMessage, which stores the sender and the
 * message, advances the sync time, may start a greeting reply, vibrates, lights the unread marker
 * and queues a slide-up tip through myHandler. preCurrent records the selected tab and suppresses
 * tips while tab 3 is shown. Background work runs through ThreadUtil and reports back to handlers
 * bound to a looper.
 */
package cn.com.tx.aus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;
import cn.com.tx.aus.handler.AskDrawHandler;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.AutoLoginHandler;
import cn.com.tx.aus.handler.SaysnsHandler;
import cn.com.tx.aus.handler.UploadLocationHandler;
import cn.com.tx.aus.manager.ReplayStrategyManager;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.AskDrawRunnable;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.runnable.CheckUpdateRunnable;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.SaysnsRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jpay.sdk.JPay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MainActivity extends BaseActivity {
	/**
	 * Log tag shared by the JPush alias callback, mHandler and the advert check.
	 */
	public static final String TAG = "JPUSH:";
	/**
	 * Message code that mHandler uses to apply the JPush alias; msg.obj carries the alias string.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * Tags of the five tabs added in initData; onTab1 to onTab4 select tags 1 to 4, and
	 * isCurrentTab compares against them.
	 */
	public static final String TAB_TAG_1 = "tab_tag_1";
	public static final String TAB_TAG_2 = "tab_tag_2";
	public static final String TAB_TAG_3 = "tab_tag_3";
	public static final String TAB_TAG_4 = "tab_tag_4";
	public static final String TAB_TAG_5 = "tab_tag_5";

	Random random = new Random();
	TabHost tabHost;
	/**
	 * Tab buttons; mTab1 to mTab4 are their icons, which the onTab methods swap between pressed
	 * (_p) and normal (_n) drawables.
	 */
	RelativeLayout tab1, tab2, tab3, tab4;
	ImageView mTab1, mTab2, mTab3, mTab4;
	ImageView messageNew; // 信息更新标识
	/**
	 * Intent extra key; a true boolean under it marks arrival straight after registration, which
	 * initData handles.
	 */
	public static final String REGISTER = "reg";

	Intent tab1Intent, tab2Intent, tab3Intent, tab4Intent, tab5Intent, tab6Intent;
	PropertiesUtil props;

	private Handler handler;
	ChatDao chatDao;
	UserDao userDao;
	SaysnsHandler saysnsHandler;
	AskDrawHandler ahandler;
	UserDo userEx;

	List<String> textSayHello;
	String face = null;
	View tabNow;

	/**
	 * Number (1 to 4) of the tab last selected through an onTabN method, -1 before the first
	 * selection; the value 3 suppresses chat tips in receiveMessage and myHandler.
	 */
	int preCurrent = -1;

	/**
	 * Code 0 logs success and code 6002 (timeout) re-posts MSG_SET_ALIAS with the same alias; any
	 * other code is logged as an error with no retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					// 超时后延迟60秒重试
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
					break;
			}
		}
	};

	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity;
	 * initData's first request and the callback's retry both go through it.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// Tags are passed as null, so this call supplies only the alias.
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;
				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
					break;
			}
		}
	};


	/**
	 * A null fix stops the client; a valid fix is sent to the server as a UserDo holding the uid
	 * and an xy list, with the separate longitude and latitude fields set to null.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				mLocClientStop();
			} else {
				UserDo userDo = new UserDo();
				// Index 0 is longitude and index 1 is latitude, e.g. a fix at 116.4 E, 39.9 N
				// gives [116.4, 39.9].
				List<Double> xy = new ArrayList<Double>();
				xy.add(0,location.getLongitude());
				xy.add(1,location.getLatitude());
				userDo.setUid(F.user.getUid());
				userDo.setXy(xy);
				userDo.setLongitude(null);
				userDo.setLatitude(null);
				// The result handler is bound to the looper of whichever thread delivers this
				// callback.
				ThreadUtil.execute(new AmUserInfoRunnable(userDo, null, null, new UploadLocationHandler(Looper.myLooper(), MainActivity.this)));
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView creates the views that initData's tab setup and unread marker
		// use, and initData creates handler and props, which checkUpdate and checkAdvert read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.v("MainActivity", "" + this);
		initView();
		initData();
		initLogin();
		checkUpdate();//检测更新
		checkAdvert();//检测广告
		// The phone-exchange prompt is scheduled only for users who are neither coin nor monthly
		// VIP users, and only when the isAskPhone preference is set.
		if(!VipUtil.isCoinUser(F.user.getCoin())&&!VipUtil.isMonthUser(F.user.getVip())){
			if (PropertiesUtil.getInstance().isAskPhone()) {
				exchangePhone();//查询互换电话
				}
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest: 54 dp at density 2.0 gives (int)(108 + 0.5) =
	 * 108, and at density 1.5 it gives (int)(81 + 0.5) = 81.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Setup with the LocalActivityManager is needed because each tab's content is an activity
		// intent.
		tabHost.setup(this.getLocalActivityManager());


		tab1 = (RelativeLayout) findViewById(R.id.tab_recent);
		tab2 = (RelativeLayout) findViewById(R.id.tab_friends);
		tab3 = (RelativeLayout) findViewById(R.id.tab_sns);
		tab4 = (RelativeLayout) findViewById(R.id.tab_forum);

		mTab1 = (ImageView) findViewById(R.id.img_recent);
		mTab2 = (ImageView) findViewById(R.id.img_friends);
		mTab3 = (ImageView) findViewById(R.id.img_sns);
		mTab4 = (ImageView) findViewById(R.id.img_forum);
		messageNew = (ImageView) findViewById(R.id.sns_img_new);
		phoneNew = (ImageView) findViewById(R.id.phone_new);
		// lastTime is static, so it is reset here and tip times scheduled by an earlier instance
		// do not delay the first tip of this one.
		lastTime=0;

		// 上报地址
		mLocClientStart();
	}


	/**
	 * 初始化数据对象
	 */
	private void initData() {
		// The handler is created on the main thread, so posts from other threads reach the views
		// safely. It is made first, before the registration message below can arrive.
		handler = new Handler();

		// Posted before the other JPush calls so the alias, the user's uid as a string, is applied
		// through mHandler; F.user must already be set at this point.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, F.user.getUid().toString()));
		// If push was stopped earlier, it is resumed so messages arrive again.
		if(JPushInterface.isPushStopped(this))
		JPushInterface.resumePush(this);
		userDao = new UserDao(this);
		chatDao = new ChatDao(this);
		props = PropertiesUtil.getInstance();
		// Receives the result of the draw query that the advert overlay starts in initAdvert.
		ahandler=new AskDrawHandler(Looper.myLooper(), this);

		tab1Intent = new Intent(this, MainFragment.class);
		tab2Intent = new Intent(this, CircleActivity.class);
		tab3Intent = new Intent(this, Tab3MessageActivity.class);
		tab4Intent = new Intent(this, Tab4MeActivity.class);
		tab5Intent = new Intent(this, Tab6FindActivity.class);

		// All five tabs share the app-name label and icon; the onTabN buttons and their icons are
		// managed separately.
		tabHost.addTab(buildTabSpec(TAB_TAG_1, R.string.app_name, R.drawable.icon, tab1Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_2, R.string.app_name, R.drawable.icon, tab2Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_3, R.string.app_name, R.drawable.icon, tab3Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_4, R.string.app_name, R.drawable.icon, tab4Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_5, R.string.app_name, R.drawable.icon, tab5Intent));

		// The unread marker starts visible when the local store holds any unread chat.
		if (chatDao.getUnreadMessages() > 0) {
			messageNew.setVisibility(View.VISIBLE);
		} else {
			messageNew.setVisibility(View.INVISIBLE);
		}

		boolean isRegister = getIntent().getBooleanExtra(REGISTER, false); // 是否为注册，注册后会下发一条消息
		if (isRegister) { // 第一次登陆
			// After registration the stored password is set to the uid string.
			PropertiesUtil.getInstance().setPassWord(F.user.getUid().toString());
		}
		// The account note is sent only when both the intent flag and the stored isRegister
		// preference are true.
		if (isRegister && PropertiesUtil.getInstance().isRegister()) {
			// 首次注册插入密码
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					// Built as an unread system chat from sender 1 with message id 1 and transport
					// type 3, addressed to the current user; it is broadcast as JSON and not saved
					// here.
					TransChatDo chat = new TransChatDo();
					chat.setCtime(System.currentTimeMillis());
					chat.setContent("您的账号为" + F.user.getUid() + "，密码为" + F.user.getPassword() + "，请妥善保管");
					chat.setFuid(1); /*固定值：1*/
					chat.setMid(1);
					chat.setRead(false);
					chat.setTransType((byte) 3);
					chat.setTuid(F.user.getUid());
					sendBroadcast(JsonUtil.Object2JsonObject(chat));
				}
			});
		}
		// Selects the first tab; because preCurrent is still -1, no other icon is reset.
		onTab1(null);

		// Receives the results of the greeting replies that receiveMessage starts.
		saysnsHandler = new SaysnsHandler(Looper.myLooper(), this);
	}

	private void initLogin(){
		// Takes the local face path passed with the intent, which may be null, and starts
		// auto-login on a worker; face is kept until RefreshFace copies it to the user and clears
		// it.
		Log.d("TxMainActivity", "initLogin");
			face = getIntent().getStringExtra("LOCALFACE");
			ThreadUtil.execute(new AutoLoginRunnable(F.user,
					new AutoLoginHandler(Looper.myLooper(),this), face));

	}

	/**
	 * 刷新头像
	 */
	public void RefreshFace() {
		F.user.setFaceLocal(face); // 修改用户头像信息
		face = null;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void receiveMessage(Object msg) {
		if (msg instanceof ChatDo) {
			ChatDo chat = (ChatDo) msg;
			if (!Protocol.isSysMessage(chat.getFuid()) && userDao.getUserSo(chat.getFuid()) == null) {
				// 查询好友信息
				AusResultDo rst = SnsService.getInstance().getSimpleFriendInfo(F.user.getUid(), F.user.getSkey(), chat.getFuid());
				if (rst.isError()) {
					return;
				}
				UserDo su = JsonUtil.Json2T(rst.getResut().toString(), UserDo.class);
				if (userDao.addUser(su) < 0) { // 保存好友信息失败
					return;
				}
			}
			// The sync mark only moves forward: a stored mark of 1000 with a chat ctime of 1200
			// becomes 1200, while a chat ctime of 900 leaves it unchanged. An unset or zero mark
			// always takes the chat's time. The in-memory user and the database row are updated
			// together.
			if ((NumericUtil.isNullOr0(F.user.getMessageSync()) || F.user.getMessageSync() < chat.getCtime())) {
				UserDo update = new UserDo();
				update.setUid(F.user.getUid());
				update.setMessageSync(chat.getCtime());
				F.user.setMessageSync(chat.getCtime());
				userDao.updateUser(update);
			}
			long _id = chatDao.addChat(chat);
			// The database row id is written back onto the chat object.
			chat.set_id(_id);
			JSONObject content = JsonUtil.json2JsonObject(chat.getContent());
			int type;
			// Content that is not JSON counts as type 1; otherwise the chatType field is read.
			if (content == null) {
				type = 1;
			} else {
				type = content.getInteger("chatType");
			}
			Log.e("main-type", type + "");
			// 是否是打招呼触发
			if (type == 4 && !props.isHelloReplyed(chat.getFuid())) {
				props.addHelloReplyed(chat.getFuid());
				ThreadUtil.execute(new SaysnsRunnable(chat.getFuid(), this.saysnsHandler));
			}
			// Vibration is on by default when the preference is unset.
			if (props.getBoolean(SpKey.vibrator, true)) {
				/* 震动花样 */
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(200);
			}
			// showMessageNew posts to handler, so this step also works when the chat is delivered
			// on another thread.
			showMessageNew();
			// 弹出消息提示
			if(preCurrent!=3)
				pushMessage(chat);

		} else if (msg instanceof TransMessageReceive) {
			// 消息下发完成，更新服务端接收标识
			TransMessageReceive receive = (TransMessageReceive) msg;
			// Only the state and ctime are set on chatReceive; the server message id selects the
			// stored row to update.
			ChatDo chatReceive = new ChatDo();
			chatReceive.setState(true); // 设置客户端接收完成标识
			chatReceive.setCtime(receive.getCtime());
			chatDao.updateChatState(receive.getMid(), chatReceive);
		}


	}

	/**
	 * Gets the reply lines that ReplayStrategyManager picks for this sender and percent, and
	 * schedules each one through begin. A zero percent, a zero fuid, or a null or empty list sends
	 * nothing.
	 */
	public void sendhello(int fuid, int percent) {
		Log.d("MainActivity", "fuid+percent:" + fuid + " | " + percent);
		// 0%不发
		if (percent != 0 && fuid != 0) {
			// 得到回复语列表
			textSayHello = ReplayStrategyManager.getInstance().getStrategies(fuid, F.user.getUid(), percent);

			if (textSayHello != null && textSayHello.size() > 0) {
				for(String reply : textSayHello) {
					begin(fuid,reply);
				}
			}
		}
	}

	/**
	 * 延迟10秒后异步发送回复语
	 */
	private void begin(int f, String reply) {
		// The background step only sleeps for 10 s and ignores its string argument; the send
		// itself happens in onPostExecute.
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					Thread.sleep(1000 * 10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				ChatService.getInstance().sayHello2(f, reply);
			}

		};
		task.execute("");
	}


	/**
	 * Shared tip schedule: lastTime is the uptime slot of the latest queued tip, and currentTime
	 * is a scratch copy of the current uptime. Both are static, so every instance shares them.
	 */
	public static long lastTime ;
	public static long currentTime;

	private static ArrayList<ChatDo> tipsList = new ArrayList<ChatDo>();
	/**
	 * What codes: the first two go to myHandler for tips, and SHOW_EXCHANGEPHONE goes to
	 * newHandler.
	 */
	private final int SHOW_ONE_TIPS = 1;
	private final int SHOW_PRESS_TIPS=2;
	private final int SHOW_EXCHANGEPHONE=3;
	private static View tip;

	/**
	 * Queues a notice tip whose obj selects the text. If the last slot is more than 10 s old, the
	 * tip is sent now; otherwise it goes 8 s after that slot, e.g. lastTime 50 000 and now 55 000
	 * gives a send at 58 000 and a new lastTime of 58 000.
	 */
	public void pushPressMessage(Integer i){
		Message msg1 = new Message();
		msg1.what = SHOW_PRESS_TIPS;
		msg1.obj =i;
		currentTime = SystemClock.uptimeMillis();
		if(lastTime+10000<currentTime){
			myHandler.sendMessage(msg1);
			lastTime = currentTime;
		}else{
			myHandler.sendMessageAtTime(msg1, lastTime+8000);
			lastTime += 8000;
		}

	}
	private void pushMessage(ChatDo chat) {
		Message msg1 = new Message();
		msg1.what = SHOW_ONE_TIPS;
		msg1.obj = chat;
		currentTime = SystemClock.uptimeMillis();
		// A message arriving more than 8 s after the last scheduled tip is shown at once.
		// Otherwise it is queued 8 s after that tip, so the chat tips never overlap.
		if(lastTime+8000<currentTime){
			myHandler.sendMessage(msg1);
			lastTime = currentTime;
		}else{
			// Example with lastTime 20 000: a chat at 30 000 shows at once and sets lastTime to 30
			// 000, and chats at 31 000 and 32 000 are queued for 38 000 and 46 000.
			myHandler.sendMessageAtTime(msg1, lastTime+8000);
			lastTime += 8000;
		}

	}
	/**
	 * Draws the slide-up tips. Each message inflates a fresh tip through initTips and slides it up
	 * over 1.5 s. The tip stays about 2 s, then slides down over 1.5 s and is removed from the
	 * decor view.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SHOW_ONE_TIPS:
					// Checked again at display time because the user may have switched to tab 3
					// after the tip was queued.
					if (preCurrent != 3) {
						ChatDo chat = (ChatDo) msg.obj;
						UserDao userDao = new UserDao(getApplicationContext());
						final UserSo userSo = userDao.getUserSo(chat.
								getFuid());
						// A sender with no stored record, such as the system, gets no tip.
						if (userSo == null) {
							return;
						}
						// initTips adds the view and sets frameLayout, tv, header and
						// layoutParams, which the code below reads; the sender check runs first,
						// so an unknown sender never gets a view added.
						final View tip = initTips();
						if (frameLayout == null) {
							return;
						}
						String contentStr = null;
						JSONObject content = JsonUtil.json2JsonObject(chat.getContent());
						int type;
						if (content == null) {
							type = 1;
						} else {
							type = content.getInteger("chatType");
						}
						// Types 2, 3 and 4 get fixed texts built from the sender's nick; every
						// other type shows the message body.
						switch (type) {
							case 2:
								contentStr = userSo.getNick() + "发给你了一张图片，记得查看哦！";
								break;
							case 3:
								contentStr = userSo.getNick() + "发给你了一段语音，记得收听哦！";
								break;
							case 4:
								contentStr = "砰~" + userSo.getNick() + "对你心动了，赶紧回复吧！";
								break;
							default:
								// 内容不是JSON时按纯文本显示
								contentStr = content == null ? chat.getContent() : content.getString("content");
								break;
						}

						if (header == null || userSo == null) {
							return;
						}
						ImageUtil.setImageFast(userSo.getFace(), header, ImageUtil.PhotoType.SMALL);
						tv.setText("" + contentStr);
						// Starts offset below its final place by the bottom margin plus the tip's
						// height, and ends at its laid-out position.
						TranslateAnimation tranAni = new TranslateAnimation(0, 0,
								layoutParams.bottomMargin + tip.getHeight(), 0);
						tranAni.setDuration(1500);
						tranAni.setFillAfter(true);
						tip.setAnimation(tranAni);
						tip.bringToFront();

						frameLayout.forceLayout();
						frameLayout.invalidate();

						tranAni.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								// initTips added the tip as INVISIBLE, so it becomes visible only
								// when the slide starts.
								tip.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {

								// Clicks are enabled only after the tip has arrived; a click opens
								// ChatActivity with a UserDo holding the sender's uid, nick and
								// face under the extra key kf.
								tip.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent sm = new Intent(MainActivity.this,
												ChatActivity.class);
										UserDo user =new UserDo();
										user.setUid(userSo.getUid());
										user.setNick(userSo.getNick());
										user.setFace(userSo.getFace());

										sm.putExtra("kf", user);
										startActivity(sm);
									}
								});

								final TranslateAnimation goneAni = new TranslateAnimation(0, 0, 0,
										layoutParams.
												bottomMargin + tip.getHeight());
								goneAni.setDuration(1500);
								goneAni.setFillAfter(true);

								tip.clearAnimation();
								tip.setAnimation(goneAni);
								// Starting 2 s in the future keeps the tip on screen for about 2 s
								// before it slides back down.
								goneAni.setStartTime(SystemClock.uptimeMillis() + 2000);
								goneAni.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// 动画结束移除视图
										if (tip.getParent() != null) {
											((FrameLayout) tip.getParent()).removeView(tip);
										}
									}
								});
							}
						});
						tranAni.start();
					}
					break;
				case SHOW_PRESS_TIPS:
					// obj is the Integer passed to pushPressMessage: 1 picks the approval text,
					// and any other value picks the SVIP text.
					Integer integer = (Integer)msg.obj;
					final View  pressTip = initTips();
					if (frameLayout==null) {
						return;
					}
					String  contentStr=null;
					if(integer==1){
						contentStr="您的帖子已经审核通过，已在相亲树挂起来咯";
					}else{
						contentStr="SVIP用户独享，征婚信息全网触达。仅限一次！";
					}
					tv.setText(""+contentStr);
					// These notices have no sender, so the avatar slot is hidden.
					header.setVisibility(View.GONE);

					TranslateAnimation tranAni=null;

					tranAni = new TranslateAnimation(0, 0,
							layoutParams.bottomMargin + pressTip.getHeight(), 0);

					tranAni.setDuration(1500);
					tranAni.setFillAfter(true);
					pressTip.setAnimation(tranAni);
					pressTip.bringToFront();

					frameLayout.
							forceLayout();
					frameLayout.
							invalidate();

					tranAni.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							pressTip.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							final TranslateAnimation goneAni=new TranslateAnimation(0, 0,
									0, layoutParams.bottomMargin + pressTip.getHeight());
							goneAni.setDuration(1500);
							goneAni.setFillAfter(true);
							pressTip.clearAnimation();
							pressTip.setAnimation(goneAni);
							// Same timing as the chat tip: the slide down starts about 2 s after
							// arrival.
							goneAni.setStartTime(SystemClock.uptimeMillis()+2000);
							goneAni.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									//动画结束移除视图
									if (pressTip.getParent() != null) {
										((FrameLayout) pressTip.getParent()).removeView(pressTip);
									}
								}
							});
						}
					});
					tranAni.start();
					break;


				default:
					break;
			}

		}

		;
	};

	/**
	 * 切换tab
	 */
	ImageView adView, cancle;
	/**
	 * Overlay state shared by initAdvert and initTips; each call replaces it, so these fields
	 * refer to the most recently built overlay.
	 */
	FrameLayout frameLayout;
	FrameLayout.LayoutParams layoutParams;
	LayoutInflater lf;
	TextView tv;
	ImageView header;

	/**
	 * Each onTabN selects its tab, shows its pressed icon, resets the previous tab's icon to
	 * normal, then records N in preCurrent; reselecting the current tab matches no branch, so its
	 * pressed icon stays.
	 */
	public void onTab1(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_1);
		mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_p));
		if (preCurrent == 2)
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		else if (preCurrent == 3)
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		else if (preCurrent == 4)
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		setCurrentTip(preCurrent, 1);
		preCurrent = 1;
	}

	public void onTab2(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_2);
		mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_p));
		if (preCurrent == 1)
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_n));
		else if (preCurrent == 3)
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		else if (preCurrent == 4)
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		setCurrentTip(preCurrent, 2);
		preCurrent = 2;
	}

	public void onTab3(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_3);
		mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_p));
		if (preCurrent == 1)
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_n));
		else if (preCurrent == 2)
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		else if (preCurrent == 4)
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		setCurrentTip(preCurrent, 3);
		preCurrent = 3;
	}

	public void onTab4(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_4);
		mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_p));
		if (preCurrent == 1)
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab11_n));
		else if (preCurrent == 2)
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		else if (preCurrent == 3)
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		setCurrentTip(preCurrent, 4);
		preCurrent = 4;
	}





	public void setCurrentTip(int pre, int cur) {

		switch (pre) {
			case 0:
				break;
			case 1:
				break;
			case 2:

				break;
			default:
				break;
		}
		switch (cur) {
			case 0:
				break;

			default:
				break;
		}
	}

	public boolean isCurrentTab(String tag) {
		// Compares the TabHost's current tag with one of the TAB_TAG_ constants.
		return tabHost.getCurrentTabTag().equals(tag);
	}

	public void openTabNew() {

		// Posts through handler, so callers on other threads can use it; nothing is posted when
		// the marker is already visible or when handler has not been created yet.
		if (messageNew.getVisibility() != View.VISIBLE && handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					messageNew.setVisibility(View.VISIBLE);
				}
			});

		}
	}

	public void closeTabNew() {

		// Changes the view directly, so callers must be on the main thread; it uses GONE, while
		// hiddenMessageNew uses INVISIBLE.
		messageNew.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These receiver fields are not declared in this class and may be null; each one that
		// exists is unregistered, and then location updates stop.
		if (screenActionReceiver != null) {
			screenActionReceiver.unRegisterScreenActionReceiver(this);
		}
		if (networkChangeReceive != null) {
			networkChangeReceive.unregisterReceiver(this);
		}
		if (sdReceiver != null) {
			sdReceiver.unregisterWatchingExternalStorage(this);
		}
		mLocClientStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		// Back opens an exit confirmation and consumes the key; every other key returns false.
		boolean ret = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("MainActivity", "按下返回键");

				showConfirmDialog(null, "你确定退出寻爱吗？", null, null, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Confirming stops the socket connection before the process is killed.
						SocketManager.getInstance().stop();
						android.os.Process.killProcess(android.os.Process.myPid());
						//下面这两句代码可以进一步保证进程被杀死
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainActivity.this.startActivity(intent);
						System.exit(0);

					}
				});
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}

	/**
	 * 显示消息提醒
	 */
	public void showMessageNew() {
		// Unlike openTabNew, this posts even when the marker is already visible, and it needs
		// handler, so initData must have run.
		handler.post(new Runnable() {

			@Override
			public void run() {
				messageNew.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * 隐藏消息提醒
	 */
	public void hiddenMessageNew() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				messageNew.setVisibility(View.INVISIBLE);
			}
		});

	}



	ImageView phoneNew;

	/**
	 * 隐藏手机号红点
	 */
	public void hiddenPhoneNew() {
		// Hides the phone red dot and clears the phone preference on the handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				phoneNew.setVisibility(View.GONE);
				props.setBoolean(SpKey.phone, false);
			}
		});

	}


	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		// Runs at most once per 86 400 000 ms (24 h) from the stored CheckUpdate time, e.g. a last
		// check at 1 000 000 with now at 80 000 000 returns early; a missing value of 0 lets the
		// check run, and this method only reads the time.
		long lastCheck = props.getLong(SpKey.CheckUpdate, 0); // 获取上次检测时间
		if (System.currentTimeMillis() - lastCheck <= 86400000L) { // 每24小时检测一次
			return;
		}
		try {
			PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// The installed versionCode goes to CheckUpdateRunnable, which is given handler to
			// report back through.
			ThreadUtil.execute(new CheckUpdateRunnable(packageInfo.versionCode, handler, this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检测推广
	 */
	private void checkAdvert() {
		Log.i(TAG, "活动结束时间：" + String.valueOf(DateUtil.getLong("2015-02-28 00:00:00")));
		// The overlay is considered only inside a fixed campaign window and for non-SVIP users.
		// The first time for each uid it is shown and the time is stored. Later it shows again
		// once more than 172 800 000 ms (2 days) have passed since the stored time, which the
		// overlay's buttons refresh.
		if (System.currentTimeMillis() >= DateUtil.getLong("2015-02-09 00:00:00")
				&& System.currentTimeMillis() <= DateUtil.getLong("2015-02-28 00:00:00")
				&& !VipUtil.isSvipUser(F.user.getVip())) {
			long lastCheck = props.getLong("advert" + F.user.getUid().toString(), 0); // 获取上次检测时间
			if (lastCheck == 0) {
				// initAdvert adds the overlay as INVISIBLE, so it is made visible here.
				initAdvert().setVisibility(View.VISIBLE);
				props.setLong("advert" + F.user.getUid().toString(), System.currentTimeMillis());
			} else if (System.currentTimeMillis() - lastCheck > 172800000) {// 每2天检测一次
				initAdvert().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化推广广告
	 */
	private View initAdvert() {
		// Builds a promotion overlay sized to the whole display and adds it on top of the window's
		// decor view; the empty click listener on the root makes it consume taps so they do not
		// reach the views beneath.
		lf = LayoutInflater.from(this.getBaseContext());
		final View ad = lf.inflate(R.layout.advert, null);
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = wm.getDefaultDisplay().getWidth();
		layoutParams.height = wm.getDefaultDisplay().getHeight();
		ad.setLayoutParams(layoutParams);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		adView = (ImageView) ad.findViewById(R.id.gobuy);
		cancle = (ImageView) ad.findViewById(R.id.cancle);

		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad.setVisibility(View.GONE);
				props.setLong("advert" + F.user.getUid().toString(), System.currentTimeMillis());

				Intent toSvipVip = new Intent(MainActivity.this, BuySvipActivity.class);
				Intent toLuckVip = new Intent(MainActivity.this, LuckyDrawActivity.class);
				// A stored draw end time for this uid decides the target: before that time and
				// with the draw unused, the lucky-draw page opens, otherwise the SVIP purchase
				// page; with no end time, a draw query starts and ahandler handles its result.
				long EndTime = props.getLong(SpKey.EndTime + F.user.getUid().toString(), 0);
				if(EndTime>0){
					if(System.currentTimeMillis() < EndTime
							&& !props
								.getBoolean(SpKey.IsUsed + F.user.getUid().toString(), false)){
						startActivity(toLuckVip);
					} else {

						startActivity(toSvipVip);
					}
				}else{
					ThreadUtil.execute(new AskDrawRunnable(ahandler));
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad.setVisibility(View.GONE);
				props.setLong("advert" + F.user.getUid().toString(), System.currentTimeMillis());

			}
		});
		// Overlays attach to the decor view itself, so they cover the TabHost and all of its tabs.
		frameLayout = (FrameLayout) (getWindow().getDecorView().getRootView());
		frameLayout.addView(ad);
		frameLayout.bringChildToFront(ad);
		frameLayout.invalidate();
		ad.setVisibility(View.INVISIBLE);
		ad.requestFocus();
		return ad;
	}

	/**
	 * 初始化消息提示
	 */
	private View initTips() {
		// Inflates a tip bar pinned to the bottom centre, 10 px narrower than the display, and
		// adds it invisible to the decor view; its text and avatar views are stored in tv and
		// header for myHandler.
		lf = LayoutInflater.from(this.getBaseContext());
		final View tip = lf.inflate(R.layout.tips, null);
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.width = wm.getDefaultDisplay().getWidth() - 10;
		// Lifts the tip 54 dp above the bottom edge, converted through dip2px.
		layoutParams.bottomMargin = dip2px(getApplicationContext(), 54);
		tip.setLayoutParams(layoutParams);
		tv = (TextView) tip.findViewById(R.id.text);
		header = (ImageView) tip.findViewById(R.id.header);
		frameLayout = (FrameLayout) (getWindow().getDecorView().getRootView());
		frameLayout.addView(tip);
		frameLayout.bringChildToFront(tip);
		frameLayout.invalidate();
		tip.setVisibility(View.INVISIBLE);
		tip.requestFocus();
		return tip;
	}

	private void JpayInit() {
		// Runs the JPay init while isJpay is true; return code 0 clears the flag so later calls do
		// nothing, and any other code leaves it set for another attempt.
		if (isJpay) {
			int retCode = JPay.getInstance().init(this, "YOUR_JPAY_APP_ID", "YOUR_JPAY_APP_KEY",
					"YOUR_JPAY_CHANNEL_ID", "YOUR_JPAY_MERCHANT_ID");
			switch (retCode) {
				case 0:
					Log.d("JpayInit", "壹付通初始化成功");
					isJpay=false;
					break;
				default:
					break;
			}
		}
	}

	/*********************************************************
	* 百度定位SDK
	**********************************************************/
	MyLocationListenner myListener = new MyLocationListenner();

	LocationClient mLocClient ;

	public void mLocClientStart() {
		// Creates a new LocationClient on each call; mLocClientStop reaches only the client stored
		// last in mLocClient.
		mLocClient = new LocationClient(MainActivity.this);      // 建立定位服务
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Requests GPS, uncached fixes and bd09ll coordinates before the client starts.
		option.setOpenGps(true);//打开gps

		option.disableCache(true);
		option.setCoorType("bd09ll");         //设置坐标类型
		option.setPriority(1);

		mLocClient.setLocOption(option);
		mLocClient.start();               // 启动
	}

	public void mLocClientStop() {
		// Null-checked because it runs both from onDestroy and when a null fix arrives, which can
		// happen before or after a client exists.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	/**********************************************************/

	/*
	 * 互换手机号
	 */

	private Handler newHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Two-step flow: SHOW_EXCHANGEPHONE, sent by exchangePhone, starts
			// RecommendLoadRunnable with this handler, and case 2 expects an AusResultDo under the
			// key KR.
			switch (msg.what) {
				case 2://互换手机号
					AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable(
							"KR");
					// An error or empty result shows no dialog.
					if (loadAprd.isError() || loadAprd.getResut() == null) {
					} else {
						List<UserDo> data = JsonUtil.Json2List(loadAprd.getResut().toString(),
								UserDo.class);
						if (data != null && data.size() > 0) {
							// Picks a random recommended user: Math.random() is below 1, so the
							// index falls in 0..size-1, e.g. 0.73 with 5 users gives index 3.
							userEx=data.get((int)(Math.random()*data.size()));
							//本人昵称的he和她的判断
							String  userSex;
							// Sex 1 picks the female pronoun for the other person, and any other
							// value picks the male one.
							if(F.user.getSex()==1){
								userSex="她";
							}else{
								userSex="他";
							}
							new ExchangePhoneDialog(MainActivity.this)
									.builder()
									.setUser(userEx)
									.setMsg(
											userEx.getNick()
													+ "貌似对你很感兴趣哦，是否要和" + userSex +"互换手机号码以便进一步了解？")
									.setPositiveButton("互换手机号码", new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											//判断SVIP的字样
											if (!VipUtil.isSvipUser(F.user.getVip())) {
												new ExchangePhoneDialog(MainActivity.this)
														.builder()
														.setMsg("开通SVIP才能互换手机号码哦~")
														.setNegativeButton(
																"开通SVIP",
																new View.OnClickListener(){

																	@Override
																	public void onClick(
																			View arg0) {
																		Intent goBuy=new Intent(MainActivity.this,BuySvipActivity.class);
																		startActivity(goBuy);
																	}
																}
														).show();
											}else if (StringUtil.isBlank(F.user.getPhone())) {
												new ExchangePhoneDialog(MainActivity.this).builder()
														.setMsg("请输入您的电话号码，该信息不对外公开").setTuid(userEx.getUid())
														.show();
											} else {
												ThreadUtil.execute(new AskPhoneRunnable(
														new AskPhoneHandler(MainActivity.this),
														userEx.getUid()));
											}
										}
									}).show();

						}
					}
				break;
				case SHOW_EXCHANGEPHONE:
					ThreadUtil.execute(new RecommendLoadRunnable(1, newHandler));
					break;

				default:
					break;
			}
		}
	};
	/*
	 * 是否还需要初始化壹付通
	 */
	private boolean isJpay=true;
	private  void exchangePhone() {

		// Schedules SHOW_EXCHANGEPHONE on newHandler 50 000 ms from now, so the prompt flow starts
		// about 50 s after onCreate; it also overwrites the shared currentTime.
		Message msg1 = new Message();
		msg1.what = SHOW_EXCHANGEPHONE;
		currentTime = SystemClock.uptimeMillis();
		newHandler.sendMessageAtTime(msg1, currentTime+50000);

	}

/*
 * 判断是否需要实名认证
 * */
	private void checkIDcard() {
		// The first call for each uid stores the time and shows the dialog. Later calls show it
		// once more than 259 200 000 ms (3 days) have passed and the user has no VId. The stored
		// time is not refreshed on those later showings.
		long lastCheck = props.getLong(SpKey.CheckIDcard+ F.user.getUid().toString(), 0); // 获取上次检测时间
		if(lastCheck==0){
			props.setLong(SpKey.CheckIDcard+ F.user.getUid().toString(), System.currentTimeMillis());
			idcardDialog();
		}else if (System.currentTimeMillis() - lastCheck > 259200000 && F.user.getVId()==null) {// 3天
			idcardDialog();
		}
	}

	private void idcardDialog(){
		// The confirm button opens PostIdcardActivity, and the cancel button has an empty handler.
		new AlertDialog(this).builder().setTitle("据统计实名认证后相亲率更高喔~~").setMsgCenter()
				.setMsg(getString(R.string.idcard3))

				.setNegativeButton("实名认证", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent goIdcard = new Intent(MainActivity.this, PostIdcardActivity.class);
						startActivity(goIdcard);
					}
				}).setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {


			}
		}).show();
	}
}
