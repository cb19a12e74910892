/*
 * Response whose data is a single string, with no other fields added here.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class UserAvatarModel extends Response {
	public String data;
}
