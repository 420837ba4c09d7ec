/*
 * Shows another user's profile and lets the viewer message, greet or ask for a phone number.
 * onCreate binds views in initView, then initData reads the target from the intent and calls load,
 * which shows a loading dialog and runs PersonInfoRunnable on a worker thread with a
 * PersonalInfoHandler tied to the calling looper. refreshData(UserWrap) is the public entry that
 * stores a fetched UserWrap and fills every view from it, hiding rows whose values are missing.
 * onClick switches between the two info tabs and drives the phone, heart and chat actions, all of
 * which act only once userWrap holds a user.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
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
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.PersonInfoRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *  个人信息
 */
public class PersonalInfoActivity extends BaseActivity  implements View.OnClickListener, GalleryFlow.IOnItemClickListener{

	/**
	 * The profile on screen; stays null until the intent supplies a UserDo or refreshData receives
	 * a result, so each click action checks it first.
	 */
	UserWrap userWrap;
	TextView nophoto,tv_info_age,tv_info_height,tv_info_city;
	CircularImage face;
	GalleryFlow gallery;
	PersonInfoGalleryAdpter adapter;
	LinearLayout vip_layout;
	View sendMsg2,sendPhone,sendHeart;
	View include_infos,include_want;
	RelativeLayout domicile_layout,personals_education_layout,personals_income_layout;
	RelativeLayout personals_hight_layout,personals_age_layout,personality_layout;
	RelativeLayout interest_layout,parents_layout,photoLayout,constellation_layout,Blood_layout,house_layout,child_layout,like_layout,place_layout;
	RelativeLayout rl_include_infos, rl_include_want,charm_layout,personal_layout,professional_layout,marriage_layout,weight_layout,sex_layout;
	TextView include_tv_infos, include_tv_want;
	ImageView iv_back;
	LocationDao locationDao;
    ImageView vip1,vip2,vip3,vip4,vid,vphone,iv_online;
    TextView nick,monologue,constellation,weight,blood,professional,charm,marriage,house,child,like,sex,place,personality,interest,parents;
    TextView domicile,detailed_sign,monologue_sign,personals_sign,personals_age,personals_hight,personals_education,personals_income; //感情经历,择偶要求
	/**
	 * Target uid; stays 0 when neither intent extra yields a positive id, and is then still passed
	 * to prop.isHearted.
	 */
	int uid =0;
	PropertiesUtil prop;
    /**
     * Int extra with the target uid, read only when no usable UserDo arrives under KEY_USER.
     */
    public final static String KEY_UID ="UI" ;
    /**
     * Serializable UserDo extra; initData tries it before KEY_UID.
     */
    public final static String KEY_USER ="UP";
	/**
	 * Built in initData on the looper of the thread running onCreate, and passed to
	 * PersonInfoRunnable so the worker can report back on that thread.
	 */
	PersonalInfoHandler handler;
	/**
	 * Number of badges made visible in refreshData; if it is still 0 after all six badge checks,
	 * the whole vip_layout row is hidden.
	 */
	int vipCount = 0;
	/* (non-Javadoc)
	 * @see cn.com.tx.aus.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since every findViewById there searches this
		// content view.
		setContentView(R.layout.aus_person_new_person);
		initView();
		// Runs after initView because it attaches listeners to the views initView looked up.
		initData();
	}

	/* (non-Javadoc)
	 * @see cn.com.tx.aus.activity.BaseActivity#receiveMessage(java.lang.Object)
	 */
	@Override
	public void receiveMessage(Object msg) {
		
	}

	/**
	 * Caches every view reference; an id missing from the layout leaves its field null and later
	 * calls on it fail.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
        nophoto=(TextView)findViewById(R.id.nophoto);
        tv_info_age=(TextView)findViewById(R.id.tv_info_age);
        tv_info_height=(TextView)findViewById(R.id.tv_info_height);
        tv_info_city=(TextView)findViewById(R.id.tv_info_city);
		rl_include_infos = (RelativeLayout) findViewById(R.id.rl_include_infos);
		rl_include_want = (RelativeLayout) findViewById(R.id.rl_include_want);
		include_tv_infos = (TextView) findViewById(R.id.include_tv_infos);
		include_tv_want = (TextView) findViewById(R.id.include_tv_want);
		include_infos = findViewById(R.id.include_infos);
		include_want = findViewById(R.id.include_want);
		sendMsg2 = findViewById(R.id.sendMsg2);
		sendPhone = findViewById(R.id.sendPhone);
		sendHeart = findViewById(R.id.sendHeart);
        face=(CircularImage)findViewById(R.id.face);
        gallery=(GalleryFlow)findViewById(R.id.gallery);
        vip1=(ImageView)findViewById(R.id.vip1);
        vip2=(ImageView)findViewById(R.id.vip2);
        vip3=(ImageView)findViewById(R.id.vip3);
        vip4=(ImageView)findViewById(R.id.vip4);
        vid=(ImageView)findViewById(R.id.vid);
        vphone=(ImageView)findViewById(R.id.vphone);
        nick=(TextView)findViewById(R.id.nick);
        monologue=(TextView)findViewById(R.id.monologue);
        constellation=(TextView)findViewById(R.id.constellation);
        weight=(TextView)findViewById(R.id.weight);
        blood=(TextView)findViewById(R.id.blood);
        professional=(TextView)findViewById(R.id.professional);
        marriage=(TextView)findViewById(R.id.marriage);
        house=(TextView)findViewById(R.id.house);
        charm=(TextView)findViewById(R.id.charm);
        child=(TextView)findViewById(R.id.child);
        like=(TextView)findViewById(R.id.like);
        sex=(TextView)findViewById(R.id.sex);
        place=(TextView)findViewById(R.id.place);
        personality=(TextView)findViewById(R.id.personality);
        interest=(TextView)findViewById(R.id.interest);
        parents=(TextView)findViewById(R.id.parents);
        
        domicile=(TextView)findViewById(R.id.domicile);
        personals_age=(TextView)findViewById(R.id.personals_age);
        personals_hight=(TextView)findViewById(R.id.personals_hight);
        personals_education=(TextView)findViewById(R.id.personals_education);
        personals_income=(TextView)findViewById(R.id.personals_income);
        
        vip_layout=(LinearLayout)findViewById(R.id.vip_layout);
        constellation_layout=(RelativeLayout)findViewById(R.id.constellation_layout);
        weight_layout=(RelativeLayout)findViewById(R.id.weight_layout);
        Blood_layout=(RelativeLayout)findViewById(R.id.Blood_layout);
        professional_layout=(RelativeLayout)findViewById(R.id.professional_layout);
        marriage_layout=(RelativeLayout)findViewById(R.id.marriage_layout);
        house_layout=(RelativeLayout)findViewById(R.id.house_layout);
        charm_layout=(RelativeLayout)findViewById(R.id.charm_layout);
        child_layout=(RelativeLayout)findViewById(R.id.child_layout);
        like_layout=(RelativeLayout)findViewById(R.id.like_layout);
        sex_layout=(RelativeLayout)findViewById(R.id.sex_layout);
        place_layout=(RelativeLayout)findViewById(R.id.place_layout);
        personality_layout=(RelativeLayout)findViewById(R.id.personality_layout);
        interest_layout=(RelativeLayout)findViewById(R.id.interest_layout);
        parents_layout=(RelativeLayout)findViewById(R.id.parents_layout);
        
        domicile_layout=(RelativeLayout)findViewById(R.id.domicile_layout);
        personals_age_layout=(RelativeLayout)findViewById(R.id.personals_age_layout);
        personals_hight_layout=(RelativeLayout)findViewById(R.id.personals_hight_layout);
        personals_education_layout=(RelativeLayout)findViewById(R.id.personals_education_layout);
        personals_income_layout=(RelativeLayout)findViewById(R.id.personals_income_layout);
	}

	private void initData() {		
		prop = PropertiesUtil.getInstance();
		 locationDao=new LocationDao(this);	
		// The handler is bound to the current looper; because initData runs from onCreate on the
		// UI thread, results come back where views may be touched.
		handler = new PersonalInfoHandler(Looper.myLooper(), this);
		
		sendMsg2.setOnClickListener(this);
		sendPhone.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_include_infos.setOnClickListener(this);
		rl_include_want.setOnClickListener(this);
		// A passed UserDo with a nonzero uid is wrapped at once so the buttons work before loading
		// ends, and the full profile is still reloaded; e.g. a user with uid 1234 gives userWrap
		// set, uid 1234, load(1234).
		UserDo user=(UserDo)this.getIntent().getSerializableExtra(KEY_USER);
		if(user!=null&&NumericUtil.isNotNullOr0(user.getUid())){
			userWrap=new UserWrap();
			userWrap.setUser(user);
			uid=user.getUid();
			load(user.getUid());
		}else if(this.getIntent().getIntExtra(KEY_UID, 0)>0){
			uid=this.getIntent().getIntExtra(KEY_UID, 0);
			load(getIntent().getIntExtra(KEY_UID, 0));
		}
		
		prop.isHearted(uid);
		sendHeart.setOnClickListener(this);
	}
	/**
	 * Shows a blocking loading dialog and hands the fetch to ThreadUtil's background execution;
	 * nothing in this method closes the dialog.
	 */
	public void load(int uid) {
        showClipLoadingDialog("加载中...");
        ThreadUtil.execute(new PersonInfoRunnable(uid, handler));
	}

	/**
	 * A null result is ignored and the previous userWrap is kept; otherwise the new wrap replaces
	 * it and all views are repopulated.
	 */
	public void refreshData(UserWrap userWrap) {
		if(userWrap!=null){
			this.userWrap=userWrap;
			refreshData();
		}
	}
	/**
	 * For most optional fields a nonzero number or non-blank string sets the text, otherwise the
	 * whole row is hidden; nick, summary, city, age and face instead keep the layout's defaults
	 * when empty.
	 */
	private void refreshData() {
		if(userWrap!=null){
			if(userWrap.getUser()!=null){
				if(StringUtil.isNotBlank(userWrap.getUser().getSummary())){
					System.out.println("summary:"+userWrap.getUser().getSummary());
					monologue.setText(userWrap.getUser().getSummary());}
				if(StringUtil.isNotBlank(userWrap.getUser().getNick())){
					nick.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
				
				}
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getProvince())&&NumericUtil.isNotNullOr0(userWrap.getUser().getCity())){
					// City text is the province name followed directly by the city name, both
					// looked up by id in LocationDao, with no separator between them.
					tv_info_city.setText(locationDao.getLocation(userWrap.getUser().getProvince()).getName()+locationDao.getLocation(userWrap.getUser().getCity()).getName());
					tv_info_city.setVisibility(View.VISIBLE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())){
					// Age is derived from the birth value by DateUtil.birth2Age, which returns a
					// byte, and is shown with the 岁 suffix.
					tv_info_age.setText(Byte.toString(DateUtil.birth2Age(userWrap.getUser().getBirth().longValue()))+"岁");
					tv_info_age.setVisibility(View.VISIBLE);
				}
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getHeight())){
					tv_info_height.setText(userWrap.getUser().getHeight()+"cm");
					tv_info_height.setVisibility(View.VISIBLE);
				}else{tv_info_height.setVisibility(View.GONE);}
				if(StringUtil.isNotBlank(userWrap.getUser().getFace())){
					ImageUtil.setImageFast(userWrap.getUser().getFace(), face,ImageUtil.PhotoType.SMALL);
				}
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())){
					// The star sign uses the same birth value as the age; without a birth value
					// the row is hidden rather than left blank.
					constellation.setText(DateUtil.getStarByBirth(userWrap.getUser().getBirth().longValue()));
				}
				else{
					constellation_layout.setVisibility(View.GONE);
				}
				
				// The same vip value is tested by four VipUtil checks, so one user may show
				// several of vip1 to vip4 at once, each adding to vipCount.
				if(VipUtil.isVipUser(userWrap.getUser().getVip())){
					vip1.setVisibility(View.VISIBLE);
					vipCount++;
				}
				else{
					vip1.setVisibility(View.GONE);
				}
				
				if(VipUtil.isMonthUser(userWrap.getUser().getVip())){
					vip2.setVisibility(View.VISIBLE);
					vipCount++;
				}
				else{
					vip2.setVisibility(View.GONE);
				}
				if(VipUtil.isCoinUser(userWrap.getUser().getVip())){
					vip3.setVisibility(View.VISIBLE);
					vipCount++;
				}
				else{
					vip3.setVisibility(View.GONE);
				}
				
				if(VipUtil.isSvipUser(userWrap.getUser().getVip())){
					vip4.setVisibility(View.VISIBLE);
					vipCount++;
				}
				else{
					vip4.setVisibility(View.GONE);
				}
				
				// A null verification flag is handled like false, so the badge is hidden and not
				// counted.
				if(userWrap.getUser().getVId()!=null){
					if(userWrap.getUser().getVId()){
						vid.setVisibility(View.VISIBLE);
						vipCount++;
					}
					else{
						vid.setVisibility(View.GONE);
					}
				}else{
					vid.setVisibility(View.GONE);
				}
				if(userWrap.getUser().getVPhone()!=null){
					if(userWrap.getUser().getVPhone()){
						vphone.setVisibility(View.VISIBLE);
						vipCount++;
					}
					else{
						vphone.setVisibility(View.GONE);
					}
				}else{
					vphone.setVisibility(View.GONE);
				}
				
				// This only hides the badge row; no branch here makes vip_layout visible again.
				if(vipCount == 0){
					vip_layout.setVisibility(View.GONE);
				}
				
				// Blood, job, charm, house, marriage, baby, distance, msex and family codes are
				// each mapped to display text by their enum's lookup and its value field.
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBlood())){
					blood.setText(BloodEnum.getBlood(userWrap.getUser().getBlood()).value);
				}else{
					Blood_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWeight())){
					weight.setText(userWrap.getUser().getWeight()+"kg");
				}else{
					weight_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getJob())){
					professional.setText(JobEnum.getJob(userWrap.getUser().getJob()).value);
				}else{
					professional_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBeauty())){
					charm.setText(BeautyEnum.getBeauty(userWrap.getUser().getBeauty()).value);
				}else{
					charm_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getHouse())){
					house.setText(HouseEnum.getHouse(userWrap.getUser().getHouse()).value);
				}else{
					house_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getMarry())){
					marriage.setText(MarryEnum.getMarry(userWrap.getUser().getMarry()).value);
				}else{
					marriage_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWantBaby())){
					child.setText(WantbabyEnum.getWantBaby(userWrap.getUser().getWantBaby()).value);
				}else{
					child_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getRmtLove())){
					place.setText(RmtloveEnum.getRmtLove(userWrap.getUser().getRmtLove()).value);
				}else{
					place_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getMsex())){
					sex.setText(MsexEnum.getMsex(userWrap.getUser().getMsex()).value);
				}else{
					sex_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWithFamily())){
					parents.setText(WithfamilyEnum.getWithFamily(userWrap.getUser().getWithFamily()).value);
				}else{
					parents_layout.setVisibility(View.GONE);
				}
				
				// The list of options depends on the profile's sex: a sex of 1 decodes the code
				// with LikeFemaleEnum, any other value with LikeMaleEnum.
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getLike())){
					like.setText(userWrap.getUser().getSex().intValue()==1? LikeFemaleEnum.getItem(userWrap.getUser().getLike()).value: LikeMaleEnum.getItem(userWrap.getUser().getLike()).value);
				}else{
					like_layout.setVisibility(View.GONE);
				}
				
				// Interest and personality codes are turned into description text by the wrap
				// classes rather than by a single enum lookup.
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getInterest())){
					interest.setText(InterestWrap.getInterestDesc(userWrap.getUser().getInterest()));
				}else{
					interest_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getPersonal())){
					personality.setText(PersonalWrap.getPersonalDesc(userWrap.getUser().getPersonal()));
				}else{
					personality_layout.setVisibility(View.GONE);
				}
				
				// When the profile already carries a phone number, the exchange button is hidden.
				if(StringUtil.isNotBlank(userWrap.getUser().getPhone())){
					sendPhone.setVisibility(View.GONE);
				}
				
			}		
			// Fills the partner-wish tab from the UserWantDo; only the province, education and
			// income rows can be hidden.
			if(userWrap.getUserWant()!=null){		//真实数据设置
				UserWantDo uw = userWrap.getUserWant();
				if(NumericUtil.isNotNullOr0(uw.getProvince())){
					domicile.setText(locationDao.getLocation(uw.getProvince()).getName());				
				}else{
					domicile_layout.setVisibility(View.GONE);
				}
				
				// Age and height ranges are always written, formatted by AusUtil from their min
				// and max values, and never hide their rows.
				personals_age.setText(AusUtil.getWantAge(uw.getMinAge(), uw.getMaxAge()));
				personals_hight.setText(AusUtil.getWantHeight(uw.getMinHeight(),uw.getMaxHeight()));
				
				if(NumericUtil.isNotNullOr0(uw.getMinEdu())){
					personals_education.setText(EduEnum.getEdu(uw.getMinEdu()).value);
				}else{
					personals_education_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(uw.getMinIncome())){
					personals_income.setText(IncomeEnum.getIncome(uw.getMinIncome()).value);
				}else{
					personals_income_layout.setVisibility(View.GONE);
				}
			}
		// A non-empty photo list gets a new adapter and item clicks; a null or empty list hides
		// the gallery and shows the nophoto text.
		if(userWrap.getPhotos()!=null&&userWrap.getPhotos().size()>0){
			adapter=new PersonInfoGalleryAdpter(this, userWrap.getPhotos());
			gallery.setAdapter(adapter);
			gallery.setOnItemClickListener(this);
			adapter.notifyDataSetChanged();
		}else{						
			gallery.setVisibility(View.GONE);
			nophoto.setVisibility(View.VISIBLE);
		}
		if(userWrap.getUser()!=null){		//真实数据设置
			if(userWrap.getUser().getUid()<4858000){
				Calendar c = Calendar.getInstance();
				int loc = ((userWrap.getUser().getUid() + c.get(Calendar.DAY_OF_MONTH)) % 2);
			}else{
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getLastLogin())){
					StringUtil.isOnline(userWrap.getUser().getLastLogin());
				}
			}
		}
		
		}
	}
	
	@Override
	public void onItemClick(int position) {
			// The bounds check keeps the index within the photo list; the list is passed whole
			// under KD with the index under KP, and the cast requires it to be an ArrayList at
			// runtime.
			if(position<userWrap.getPhotos().size()){
				
				Intent intent = new Intent(this,PhotoFlowActivity.class);
				intent.putExtra("KD", (ArrayList)userWrap.getPhotos());
				intent.putExtra("KP", position);
				startActivity(intent);
				
			}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; every id listened to in initData has a case here.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;			
		// The two tabs are exclusive: the selected tab's label gets #39c5aa and the other #8c8c8c,
		// and only the matching included panel stays visible.
		case R.id.rl_include_infos:
			include_tv_infos.setTextColor(Color.parseColor("#39c5aa"));
			include_tv_want.setTextColor(Color.parseColor("#8c8c8c"));
			include_infos.setVisibility(View.VISIBLE);
			include_want.setVisibility(View.GONE);
			break;
		case R.id.rl_include_want:
			include_tv_infos.setTextColor(Color.parseColor("#8c8c8c"));
			include_tv_want.setTextColor(Color.parseColor("#39c5aa"));
			include_infos.setVisibility(View.GONE);
			include_want.setVisibility(View.VISIBLE);
			break;
		
		// Only a signed-in user (F.user) with SVIP may exchange numbers; without an own phone a
		// dialog asks for it with the target uid attached, otherwise AskPhoneRunnable sends the
		// request in the background.
		case R.id.sendPhone:
			if(userWrap!=null&&userWrap.getUser()!=null){
				if(VipUtil.isSvipUser(F.user.getVip())){
					if(StringUtil.isBlank(F.user.getPhone())){
						 new ExchangePhoneDialog(PersonalInfoActivity.this).builder()
						   .setMsg("请输入电话号码，该信息不对外公开").setTuid(userWrap.getUser().getUid()).show();
					}else{
						ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(this), userWrap.getUser().getUid()));
					}
				}else{
					// Non-SVIP users get a dialog whose button opens BuySvipActivity instead of
					// making a request.
					new ExchangePhoneDialog(PersonalInfoActivity.this).builder()
					   .setMsg("只有开通SVIP的用户才能互换手机号码哦~").setNegativeButton("开通SVIP", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent goBuy = new Intent(PersonalInfoActivity.this,BuySvipActivity.class);
							startActivity(goBuy);
						}
				   }).show();
				}
			}
			break;
			
			
		// The last greeting time in ms is stored under the isSayHello key joined with the target
		// uid, so each target has its own limit; 0 means the viewer has never greeted that target.
		case R.id.sendHeart:
			if(userWrap!=null&&userWrap.getUser()!=null){
				long lastCheck= prop.getLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), 0);
				if(lastCheck==0){
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
					Toast.makeText(this, "已和对方打招呼", Toast.LENGTH_SHORT).show();
				}else if(System.currentTimeMillis()-lastCheck<24*60*60*1000){
					long toasttime =  (24*60*60*1000-(System.currentTimeMillis()-lastCheck));
					// Dividing by 3,600,000 converts ms to hours, and intValue truncates, so under
					// one hour left shows 0.
					double result = toasttime*1.0/ (1000*60*60);
					Toast.makeText(this, "距离下次对TA发送心动还有" +new Double(result).intValue()+"小时", Toast.LENGTH_SHORT).show();
				}else{
					// After 24 hours the stored time is renewed before sending, so the next 24
					// hour wait starts from this greeting.
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
					Toast.makeText(this, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.sendMsg2:
			if(userWrap!=null&&userWrap.getUser()!=null){
                // When ChatActivity.FLAG_SWITCH is set this screen just closes and returns to the
                // activity below it; otherwise a ChatActivity is opened with the profile's UserDo
                // under kf.
                if(ChatActivity.FLAG_SWITCH){
                    finish();
                }else{
                    Intent sm = new Intent(this, ChatActivity.class);
                    sm.putExtra("kf", userWrap.getUser());
                    startActivity(sm);
                }
						}
			break;
		default:
			break;
		}
	}

}
