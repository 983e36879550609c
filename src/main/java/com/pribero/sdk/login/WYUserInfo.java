/*
 * Serializable user profile that also holds the code tables for login platforms, sex, registration
 * status, marital status, job and education. Static helpers map a platform ID to a display name
 * and test status codes by string equality, so null input gives false or an empty name. Instance
 * state comes from setters or is merged from another profile by updateUserInfo, which keeps
 * existing values wherever the incoming one is empty or non-positive. The platform ID defaults to
 * the mobile ID, so a fresh profile counts as a native user.
 */
package com.pribero.sdk.login;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WYUserInfo implements UnProguardable, Serializable {
	/**
	 * The fixed value keeps earlier serialized profiles readable while field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = -1000L;

	/**
	 * Display names returned by getOtherName, one per platform ID.
	 */
	public final static String OTHER_NAME_PRIBERO = "微影";
	public final static String OTHER_NAME_QQ = "QQ";
	public final static String OTHER_NAME_WEIXIN = "微信";
	public final static String OTHER_NAME_SINA = "新浪微博";

	/**
	 * Platform IDs are numeric strings compared with equals, so "13" matches but " 13" does not.
	 */
	public final static String PLAT_ID_MOBILE = "13";
	public final static String PLAT_ID_SINA = "10";
	public final static String PLAT_ID_WEIXIN = "11";
	public final static String PLAT_ID_QQ = "12";
	public static final String PLAT_ID_DEFAULT = "0";
	public static final String PLAT_ID_UID = "20";
	public static final String PLAT_ID_UNIONID = "30";

	public final static String SEX_UNKNOW = "0";
	public final static String SEX_MALE = "1";
	public final static String SEX_FEMALE = "2";

	/**
	 * Registration codes held in stat and tested by the isStatus helpers.
	 */
	public final static String STATUS_NOT_REGISTERED = "1";
	public final static String STATUS_EXIST_WITH_PASSWORD = "2";
	public final static String STATUS_BINDED_NO_PASSWORD = "3";

	/** 单身 */
	public static final int MARITALSTAT_SINGLE = 1;
	/** 有对象 */
	public static final int MARITALSTAT_HOT = 2;
	/** 已婚 */
	public static final int MARITALSTAT_MARRY = 3;
	/** 父母 */
	public static final int MARITALSTAT_PARENTS = 4;

	public static final int JOB_STATUS_NET = 1;// 互联网、IT
	public static final int JOB_STATUS_FINANCIAL = 2;// 金融
	public static final int JOB_STATUS_REAL_ESTATE = 3;// 地产、建筑
	public static final int JOB_STATUS_ENGINEERING = 4;// 制造、工程
	public static final int JOB_STATUS_TRANSPORTATION = 5;// 教育、交通
	public static final int JOB_STATUS_CULTURE = 6;// 文化传媒
	public static final int JOB_STATUS_ENTERTAINMENT = 7;// 娱乐、艺术
	public static final int JOB_STATUS_CAREER = 8;// 事业单位、公务员
	public static final int JOB_STATUS_STUDENT = 9;// 学生
	public static final int JOB_STATUS_HOBO = 10;// 无业

	/** 专 */
	public static final int EDU_SPECIALIZED_SUBJECT = 1;
	/** 本 */
	public static final int EDU_SPECIALIZED_UNDERGRADUATE = 2;
	/** 硕 */
	public static final int EDU_SPECIALIZED_GRADUATE = 3;
	/** 博 */
	public static final int EDU_SPECIALIZED_DR = 4;

	/**
	 * Returns an empty string for null or any unmatched ID, including the default, UID and union
	 * IDs. The mobile ID maps to OTHER_NAME_PRIBERO.
	 */
	public static String getOtherName(String otherId) {
		String otherName = "";
		if (PLAT_ID_QQ.equals(otherId))
			otherName = OTHER_NAME_QQ;
		else if (PLAT_ID_WEIXIN.equals(otherId))
			otherName = OTHER_NAME_WEIXIN;
		else if (PLAT_ID_SINA.equals(otherId))
			otherName = OTHER_NAME_SINA;
		else if (PLAT_ID_MOBILE.equals(otherId))
			otherName = OTHER_NAME_PRIBERO;
		return otherName;
	}

	/**
	 * Both the mobile ID and "0" count as native; null does not.
	 */
	public static boolean isWYUser(String platId) {
		return PLAT_ID_MOBILE.equals(platId) || PLAT_ID_DEFAULT.equals(platId);
	}

	public static boolean isStatusUserNotExist(String stat) {
		return STATUS_NOT_REGISTERED.equals(stat);
	}

	public static boolean isStatusMobileHasPwd(String stat) {
		return STATUS_EXIST_WITH_PASSWORD.equals(stat);
	}

	public static boolean isStatusMobileBindedWithNoPwd(String stat) {
		return STATUS_BINDED_NO_PASSWORD.equals(stat);
	}

	// 昵称
	private String name = "";
	/**
	 * uuid, unionId, name and nickName start as empty strings, not null.
	 */
	private String uuid = "";
	// 服务 返回用户ID
	private String userId;
	// 微信ID
	private String unionId = "";
	// 头像URL
	private String headImgUrl;
	// 平台内用户名, 昵称
	private String nickName = "";
	// 用户id号
	private String UID;
	// 手机号
	private String mobileNo;
	// 生日
	private String birthday;
	// 性别
	private String sex;
	// 所在城市
	private String city;
	// 签名
	private String signature;
	// 用户状态(1 未注册 2 已注册且设置过密码 3 已注册但新用户或从未设置过密码)
	private String stat;
	// 微信/QQ/微博唯一ID
	private String openId;
	// 用户邮箱
	private String email;
	// 登录使用token
	private String token;
	// 用户登录密钥
	private String userKey;
	// 状态
	private String status;
	// 用户是否存在密码
	private boolean hasCredential;
	// 用户是否存在手机号
	private boolean hasMobile;
	// 平台
	private String otherId = PLAT_ID_MOBILE;
	/**
	 * Null until addPlat or setPlatforms runs. getPlatforms returns this same list, so changes
	 * made by callers alter this profile.
	 */
	private List<String> platforms;
	// 头像URL
	private String photoUrl;
	/**
	 * Backing field for getMobileNo, setMobileNo and hasMobile.
	 */
	private String mobile;

	private String tag;
	/** 婚姻状态 */
	private int maritalStat;
	/** 所学专业 */
	private String school;
	/** 工作性质 */
	private int carrer;
	/** 最高学历 */
	private int highestEdu;
	/** 入学年份 */
	private int enrollmentYear;

	public boolean isWYUser() {
		return isWYUser(otherId);
	}

	public String getOpenId() {
		return openId;
	}

	public String getPlatId() {
		return otherId;
	}

	/**
	 * Gives the ID as plain decimal text, so "1.2E+5" becomes "120000" and "0012" becomes "12". A
	 * null or non-numeric UID makes BigDecimal throw, and the raw value is returned.
	 */
	public String getUID() {
		try {
			return new BigDecimal(UID).toPlainString();
		} catch (Exception e) {
			return UID;
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getUuid() {
		return uuid;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Falls back to name when nickName is null or empty. updateUserInfo reads through this getter,
	 * so it can copy an incoming name into nickName.
	 */
	public String getNickName() {
		if (TextUtils.isEmpty(nickName))
			return name;
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getToken() {
		return token;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * True when the flag is set or the platform is mobile or default, so native users report a
	 * credential even with the flag false.
	 */
	public boolean hasCredential() {
		return this.hasCredential || isWYUser();
	}

	/**
	 * Never returns null; an unset number comes back as an empty string.
	 */
	public String getMobileNo() {
		return TextUtils.isEmpty(mobile) ? "" : mobile;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public String getStat() {
		return stat;
	}

	public String getEmail() {
		return email;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Derived from mobile, not from the field that setHasMobile writes.
	 */
	public boolean hasMobile() {
		return !TextUtils.isEmpty(mobile);
	}

	public String getPhoto() {
		return photoUrl;
	}

	/**
	 * Prefers headImgUrl and falls back to photoUrl when it is null or empty.
	 */
	public String getHeadImgUrl() {
		return TextUtils.isEmpty(headImgUrl) ? photoUrl : headImgUrl;
	}

	public List<String> getPlatforms() {
		return platforms;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPlatId(String platId) {
		this.otherId = platId;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMobileNo(String mobileNo) {
		this.mobile = mobileNo;
	}

	/**
	 * Merges field by field. Non-empty strings from info replace ours, while empty or null ones
	 * keep ours. Booleans are ORed, so once true they stay true. Int fields take info's value only
	 * when it is positive. Values are read through info's getters, so derived values are copied:
	 * info with nickName "" and name "Li" sets our nickName to "Li". headImgUrl, platforms,
	 * userId, uuid, status and tag are not merged.
	 */
	public void updateUserInfo(WYUserInfo info) {
		// getUID normalizes through BigDecimal, so an incoming "1E+3" is stored as "1000".
		UID = !TextUtils.isEmpty(info.getUID()) ? info.getUID() : UID;
		openId = TextUtils.isEmpty(info.getOpenId()) ? openId : info.getOpenId();
		unionId = TextUtils.isEmpty(info.getUnionId()) ? unionId : info.getUnionId();
		nickName = TextUtils.isEmpty(info.getNickName()) ? nickName : info.getNickName();
		photoUrl = TextUtils.isEmpty(info.getPhoto()) ? getPhoto() : info.getPhoto();
		hasCredential = info.hasCredential() || hasCredential;// 用户是否存在密码
		hasMobile = info.hasMobile() || hasMobile;// 用户是否存在手机号
		name = TextUtils.isEmpty(info.getName()) ? name : info.getName();
		// info's otherId defaults to the mobile ID. Unless that profile set it to empty or null,
		// ours is overwritten, even when info never chose a platform.
		otherId = TextUtils.isEmpty(info.getPlatId()) ? otherId : info.getPlatId();
		birthday = TextUtils.isEmpty(info.getBirthday()) ? birthday : info.getBirthday();
		sex = TextUtils.isEmpty(info.getSex()) ? sex : info.getSex();
		city = TextUtils.isEmpty(info.getCity()) ? city : info.getCity();
		stat = TextUtils.isEmpty(info.getStat()) ? stat : info.getStat();
		email = TextUtils.isEmpty(info.getEmail()) ? email : info.getEmail();
		token = TextUtils.isEmpty(info.getToken()) ? token : info.getToken();
		mobile = TextUtils.isEmpty(info.getMobileNo()) ? mobile : info.getMobileNo();
		userKey = TextUtils.isEmpty(info.getUserKey()) ? userKey : info.getUserKey();
		signature = TextUtils.isEmpty(info.getSignature()) ? signature : info.getSignature();
		city = TextUtils.isEmpty(info.getCity()) ? city : info.getCity();
		birthday = TextUtils.isEmpty(info.getBirthday()) ? birthday : info.getBirthday();
		email = TextUtils.isEmpty(info.getEmail()) ? email : info.getEmail();
		// Reads info's private field directly within the same class. Zero or negative values, such
		// as an unset 0, keep ours.
		maritalStat = info.maritalStat == 0 || info.maritalStat <= 0 ? maritalStat : info.getMaritalStat();
		carrer = info.carrer == 0 || info.carrer <= 0 ? carrer : info.getCarrer();
		highestEdu = info.highestEdu == 0 || info.highestEdu <= 0 ? highestEdu : info.getHighestEdu();
		school = TextUtils.isEmpty(info.getSchool()) ? school : info.getSchool();
		enrollmentYear = info.enrollmentYear == 0 || info.enrollmentYear <= 0 ? enrollmentYear : info.getEnrollmentYear();
	}

	/**
	 * Creates the list on first use and skips IDs already present by equals, so adding "11" twice
	 * leaves one entry.
	 */
	public void addPlat(String platId) {
		if (platforms == null)
			platforms = new ArrayList<String>();
		if (!platforms.contains(platId))
			platforms.add(platId);
	}

	/**
	 * Stores the given list itself. Null returns to the unset state, which addPlat rebuilds on its
	 * next call.
	 */
	public void setPlatforms(List<String> platforms) {
		this.platforms = platforms;
	}

	/**
	 * Sets the flag that updateUserInfo ORs in; hasMobile() checks mobile instead and ignores this
	 * flag.
	 */
	public void setHasMobile(boolean hasMobile) {
		this.hasMobile = hasMobile;
	}

	public void setHasCredential(boolean hasCredential) {
		this.hasCredential = hasCredential;
	}

	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setPhoto(String photo) {
		this.photoUrl = photo;
	}

	public int getMaritalStat() {
		return maritalStat;
	}

	public void setMaritalStat(int maritalStat) {
		this.maritalStat = maritalStat;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getCarrer() {
		return carrer;
	}

	public void setCarrer(int carrer) {
		this.carrer = carrer;
	}

	public int getHighestEdu() {
		return highestEdu;
	}

	public void setHighestEdu(int highestEdu) {
		this.highestEdu = highestEdu;
	}

	public int getEnrollmentYear() {
		return enrollmentYear;
	}

	public void setEnrollmentYear(int enrollmentYear) {
		this.enrollmentYear = enrollmentYear;
	}

}
