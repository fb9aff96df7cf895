/*
 * Sends a POST asynchronously with a freshly generated token header. When login is required but
 * the user is logged out or has no user id, it reports failure at once instead. A missing callback
 * is replaced by a do-nothing listener.
 */
package com.solbemex.fleetpro.common.dispatch;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;
import com.solbemex.fleetpro.common.util.AppUtils;

public class RequestManager {
	public final static String CLASS_NAME = "com.solbemex.fleetpro.common.login.teamchat.network.RequestManager";
	static RequestManager instance = new RequestManager();
	public static RequestManager getInstance() {
		return instance;
	}

	private SecureTokenGenerator sender = new SecureTokenGenerator();

	public void send(String path, String data, ResponseCallback callback, boolean needLogin) {
		AppUtils.doNothing(data);

		if (callback == null) {
			callback = defaultListener;
		}
		if (needLogin && isNotReady()) {
			// This failure is delivered synchronously on the caller's thread, before send returns.
			if (callback != null) callback.requestFailed(AppUtils.getStringSafe(R.string.invalid_status));
		} else {
			// A new helper and a new token are made for every call.
			new HttpPostHelper(sender.getHeaderName(), sender.generateToken()).postAsync(path, data, callback);
		}
	}

	private boolean isNotReady() {
		return LoginManager.getInstance().isLoggedIn() == false || UserSession.getInstance().getUserIdString() == null;
	}

	BaseNetworkListener defaultListener = new DefaultRequestListener(this);

	public static interface ResponseCallback {
		void requestSuccessed(String string);

		void requestFailed(String string);
	}

}
