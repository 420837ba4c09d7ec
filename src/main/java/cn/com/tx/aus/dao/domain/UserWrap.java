/*
 * Serializable bundle of a UserDo, its UserWantDo and its photos. PersonalInfoHandler parses one
 * from JSON and hands it to refreshData.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

public class UserWrap implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserDo user;
	private UserWantDo userWant;
	private List<UserPhotoDo> photos;

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}

	public UserWantDo getUserWant() {
		return userWant;
	}

	public void setUserWant(UserWantDo userWant) {
		this.userWant = userWant;
	}

	public List<UserPhotoDo> getPhotos() {
		return photos;
	}

	/**
	 * Kept by reference, not copied.
	 */
	public void setPhotos(List<UserPhotoDo> photos) {
		this.photos = photos;
	}
}
