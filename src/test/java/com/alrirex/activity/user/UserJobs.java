package com.alrirex.activity.user;

/** Where the user area's job tests start: a picture to pick. */
public final class UserJobs {
	public static final String PICTURE = "001_com/src/main/res/drawable/user_head_normal.png";

	private UserJobs() {
	}
}
