/*
 * Serializable user profile. It carries login data (uid, skey, password), display fields (nick,
 * face, faceLocal, summary, phone), numeric profile codes, two verification flags and location
 * data. Every field is a boxed type or a list, so anything not filled stays null, and callers must
 * check before unboxing. The class has only getters and setters. No value is validated or kept in
 * step with another here, such as province with city, or latitude and longitude with xy.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

public class UserDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer uid;
	private String skey;
	/**
	 * password and skey sit on the same object as the public profile, so serializing a UserDo
	 * writes them too.
	 */
	private String password;
	private String nick;
	private String face;
	private String faceLocal;
	private String summary;
	private String phone;
	private Byte sex;
	/**
	 * birth, lastLogin and messageSync are plain Long values; nothing here converts them to dates.
	 */
	private Long birth;
	private Long lastLogin;
	private Long messageSync;
	/**
	 * province and city are plain ids; nothing checks that the city belongs to the province.
	 */
	private Integer province;
	private Integer city;
	private Integer height;
	private Integer weight;
	private Integer vip;
	private Integer coin;
	/**
	 * If decoded with InterestWrap.rstToInterests, a value of 5 (bits 0 and 2) gives TRAVEL and
	 * MUSIC. personal would decode the same way through PersonalWrap.
	 */
	private Integer interest;
	private Integer personal;
	/**
	 * Looked up with LikeFemaleEnum.getItem or LikeMaleEnum.getItem, this value must be 1 to 5.
	 */
	private Integer like;
	/**
	 * Looked up with JobEnum.getJob, this value must be 1 to 9; 0 goes out of bounds and null
	 * fails on unboxing.
	 */
	private Integer job;
	/**
	 * marry, blood, house, msex, beauty, wantBaby, rmtLove, withFamily, edu and income can each be
	 * passed to a 1-based getter in the enums package. A value of 0 or one past that enum's size
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private Integer marry;
	private Integer blood;
	private Integer house;
	private Integer msex;
	private Integer beauty;
	private Integer wantBaby;
	private Integer rmtLove;
	private Integer withFamily;
	private Integer edu;
	private Integer income;
	/**
	 * Boolean objects allow three states: true, false and unset null. Their accessors are getVId
	 * and getVPhone, not isX.
	 */
	private Boolean vId;
	private Boolean vPhone;
	/**
	 * Kept apart from xy; setting one does not update the other.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The setter keeps the caller's list by reference, so later changes to that list show here.
	 */
	private List<Double> xy;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFaceLocal() {
		return faceLocal;
	}

	public void setFaceLocal(String faceLocal) {
		this.faceLocal = faceLocal;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Long getBirth() {
		return birth;
	}

	public void setBirth(Long birth) {
		this.birth = birth;
	}

	public Long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Long getMessageSync() {
		return messageSync;
	}

	public void setMessageSync(Long messageSync) {
		this.messageSync = messageSync;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Integer getInterest() {
		return interest;
	}

	public void setInterest(Integer interest) {
		this.interest = interest;
	}

	public Integer getPersonal() {
		return personal;
	}

	public void setPersonal(Integer personal) {
		this.personal = personal;
	}

	public Integer getLike() {
		return like;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public Integer getJob() {
		return job;
	}

	public void setJob(Integer job) {
		this.job = job;
	}

	public Integer getMarry() {
		return marry;
	}

	public void setMarry(Integer marry) {
		this.marry = marry;
	}

	public Integer getBlood() {
		return blood;
	}

	public void setBlood(Integer blood) {
		this.blood = blood;
	}

	public Integer getHouse() {
		return house;
	}

	public void setHouse(Integer house) {
		this.house = house;
	}

	public Integer getMsex() {
		return msex;
	}

	public void setMsex(Integer msex) {
		this.msex = msex;
	}

	public Integer getBeauty() {
		return beauty;
	}

	public void setBeauty(Integer beauty) {
		this.beauty = beauty;
	}

	public Integer getWantBaby() {
		return wantBaby;
	}

	public void setWantBaby(Integer wantBaby) {
		this.wantBaby = wantBaby;
	}

	public Integer getRmtLove() {
		return rmtLove;
	}

	public void setRmtLove(Integer rmtLove) {
		this.rmtLove = rmtLove;
	}

	public Integer getWithFamily() {
		return withFamily;
	}

	public void setWithFamily(Integer withFamily) {
		this.withFamily = withFamily;
	}

	public Integer getEdu() {
		return edu;
	}

	public void setEdu(Integer edu) {
		this.edu = edu;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

	public Boolean getVId() {
		return vId;
	}

	public void setVId(Boolean vId) {
		this.vId = vId;
	}

	public Boolean getVPhone() {
		return vPhone;
	}

	public void setVPhone(Boolean vPhone) {
		this.vPhone = vPhone;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public List<Double> getXy() {
		return xy;
	}

	public void setXy(List<Double> xy) {
		this.xy = xy;
	}
}
