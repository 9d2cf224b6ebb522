/*
 * Builds the HTTP endpoint URLs the client uses from one mutable server host, and holds a few
 * shared query-key constants. The host sits in a single static field written by setSERVER_HOST.
 * While that field is null, getSERVER_HOST returns what NetSettings gives for "portal", with the
 * first routing host passed along. All methods except assembleQQLZSERVERROUTING and isVideoAddress
 * take the class lock and read the host through getSERVER_HOST or getSERVER_HOME, so a host change
 * shows up in the next URL built. Nested calls re-enter the same lock without blocking because
 * Java monitors are reentrant.
 */
package com.vallelin.login.core;

import android.text.TextUtils;

import com.vallelin.config.NetSettings;
import com.vallelin.utils.Log;

/**
 * Title: ServerAddressConstants.java<br/>
 * Description: 服务器地址<br/>
 * Class ServerAddressConstants 定义服务器地址
 */

public class ServerAddressConstants {

	private final static String TAG = "ServerAddressConstants";

	/**
	 * 查询Playurl的参数
	 */
	static public final String QUERY_URL_KEY = "queryUrl";
	/*
	 * 路由服务器地址
	 */
	public static final String[] SERVER_ROUTING_HOSTS = { "www.routing.example",
																"www.routing.example" };

	/** Set by setSERVER_HOST; until then the first routing host (setting portal). */
	static private String SERVER_HOST = null;

	/**
	 * Public and not final, so any caller can replace this agent string at run time.
	 */
	public static String USERAGENT = "QQLZ/1.2.3 Request-Agent/1.0"; // 使用统一的用户代理
	
	public static final String CATE_KEY = "cate";
	public static final String SUBCAT = "subcat";
	public static final String VID = "vid";
	/**
	 * Evaluates to "cate=".
	 */
	public static final String CATE_KEY_EQUAL = CATE_KEY + "=";
	public static final String URL_KEY = "url";
	/**
	 * Evaluates to "?vid=", a query-string start followed by a VID value; unlike its neighbours it
	 * is private and not final.
	 */
	private static String QUERY_VID = "?" + ServerAddressConstants.VID + "=";
	public static final String SERVER_HOST_TEST = "203.0.113.10";
	/**
	 * Key half of URL_NEED_PASS: this key plus "=pass" gives that constant.
	 */
	public static final String URL_NEED_PASS_key = "padmaurl";
	/** 该url表示为经过认证的用户有权获取的url */
	public static final String URL_NEED_PASS = "padmaurl=pass";
	

	/**
	 * 根据指定主机拼接路由地址
	 */
	public static String assembleQQLZSERVERROUTING(String host) {
		// TextUtils.isEmpty treats both null and "" as empty, so either input gives null instead
		// of a URL, and callers must handle that null.
		if (TextUtils.isEmpty(host)) {
			Log.e(TAG, "getQQLZSERVERROUTING host is nul");
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("http://").append(host)
				.append("/__aipeiban/sniff/routing");
		return builder.toString();
	}

	public static void setSERVER_HOST(String host) {
		// Writes under the same class lock the getters use, so a thread that builds a URL
		// afterwards sees the new host; passing null brings back the NetSettings lookup in
		// getSERVER_HOST.
		synchronized (ServerAddressConstants.class) {
			Log.d(TAG, "sERVER_HOST:" + host);
			SERVER_HOST = host;
		}
	}

	/**
	 * 获取视频资源链接
	 * */
	public static String getGETREALURL() {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append(":9999/video/getRealURL");
			return buider.toString();
		}
	}

	/**
	 * 上传孩子的信息
	 */
	public static String getQQLZUploadBabyInfo() {
		synchronized (ServerAddressConstants.class) {
			final StringBuilder buider = new StringBuilder();

			buider.append(getUserMng()).append("/babyinfo/register");
			return buider.toString();
		}
	}
	
	/**
     * 登录
     */
    public static String getQQLZUserLogin() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            buider.append(getQQLZUserMng()).append("/login");
            return buider.toString();
        }
    }
	
	/**
     * 注册
     */
    public static String getQQLZUserRegister() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            buider.append(getQQLZUserMng()).append("/register");
            return buider.toString();
        }
    }
    
    /**
     * uid是否存在
     */
    public static String getQQLZUseruidExist() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            buider.append(getQQLZUserMng()).append("/uidExist");
            return buider.toString();
        }
    }
    
    /**
     * 更新密码
     */
    public static String getQQLZUserresetPW() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            buider.append(getQQLZUserMng()).append("/resetPW");
            return buider.toString();
        }
    }
    
    /**
     * 更新信息
     */
    public static String getQQLZUserupdate() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            buider.append(getQQLZUserMng()).append("/update");
            return buider.toString();
        }
    }
    
    /**
     * 重置密码
     */
    public static String getQQLZforgetpwd() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            // The suffix "/resetpwd" differs from getQQLZUserresetPW's "/resetPW" only in letter
            // case, yet it names a separate path.
            buider.append(getQQLZUserMng()).append("/resetpwd");
            return buider.toString();
        }
    }
    
    /**
     * 第三方登陆
     */
    public static String getQQLZThirdPartyLogin() {
        synchronized (ServerAddressConstants.class) {
            final StringBuilder buider = new StringBuilder();
            buider.append(getQQLZUserMng()).append("/login3Party");
            return buider.toString();
        }
    }
	
    /**
	 * 获取宝宝信息
	 */
	public static String getQQLZBabyInfo() {
		synchronized (ServerAddressConstants.class) {
			final StringBuilder buider = new StringBuilder();

			buider.append(getUserMng()).append("/babyinfo/get");
			return buider.toString();
		}
	}

	/**
	 * Base for the /user endpoints; it calls getSERVER_HOST while already holding the class lock,
	 * which re-enters the same monitor.
	 */
	public static String getQQLZUserMng() {
		synchronized (ServerAddressConstants.class) {
			final StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/usermng/user");
			return buider.toString();
		}
	}

	/**
	 * Title: ServerAddressConstants.java<br/>
	 * Description: 获取用户管理地址<br/>
	 */
	public static String getUserMng() {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/usermng");
			return buider.toString();
		}
	}

	/**
	 * Title: ServerAddressConstants.java<br/>
	 * Description: 获取推荐视频<br/>
	 */
	public static String getQQLZAllVideoRandom() {
		// Runs before the lock is taken and its result is discarded; the URL returned comes only
		// from the block below.
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/getRandom");
			return buider.toString();
		} 
	}

	public static String getSERVER_HOME() {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban");
			return buider.toString();
		}
	}

	public static String getSERVER_HOST() {
		synchronized (ServerAddressConstants.class) {
			// A stored host is used even when it is empty, because only null triggers the
			// NetSettings lookup; that lookup runs again on each call and is not cached here.
			return SERVER_HOST != null ? SERVER_HOST : NetSettings.get("portal", SERVER_ROUTING_HOSTS[0]);
		}
	}

	public static String getSERVER_ALARM() {
		synchronized (ServerAddressConstants.class) {
			return getSERVER_HOME() + "/sysalarm";
		}
	}

	/**
	 * rtvpush统计地址
	 */
	public static final String getSERVER_RTVPUSH() {
		synchronized (ServerAddressConstants.class) {
			return getSERVER_HOME() + "/qqlzstats/rtvpush";
		}
	}

	/**
	 * 宝宝海报图片地址
	 * */
	public static String getPicAddress(final String pic) {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append(getSERVER_HOME()).append(
					"/uploads/products/babyposter/");
			buider.append(pic);
			return buider.toString();
		}
	}

	/**
	 * Title: ServerAddressConstants.java<br/>
	 * Description: 获取视频资源地址<br/>
	 * 
	 */
	public static String getQQLZVideoDetail() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/retrieveSrc");
			return buider.toString();
		}
	}

	public static String getQQLZVideoFavorite() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/favorite");
			return buider.toString();
		}
	}

	public static String getQQLZVideoMyFavorite() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/myFavorite");
			return buider.toString();
		}
	}

	public static String getQQLZVideoPushHistory() {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/pushHistory");
			return buider.toString();
		}
	}

	public static String getQQLZVideoUnFavorite() {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/unfavorite");
			return buider.toString();
		}
	}

	public static String getQQLZVideoComment() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/comment");
			return buider.toString();
		}
	}

	public static String getQQLZVideoCommentVote() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/vote");
			return buider.toString();
		}
	}

	public static String getQQLZAllVideoRandomFvt() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/getRandomFvt");
			return buider.toString();
		}
	}

	public static String getQQLZUserAdvice() {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/v2/vhome/userAdvice");
			return buider.toString();
		}
	}

	/** 活动资源的地址 */
	public static String getUpdateUrl() {
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append(getSERVER_HOME()).append("/v2/vhome/getActivitySrc");
			return buider.toString();
		}
	}

	/**
	 * 判断某一URL是否是移动视频中视频的地址。
	 * 
	 * @param url
	 */
	public static boolean isVideoAddress(String url) {
		// Null and "" are both rejected first, so contains is never called on a null reference.
		if (TextUtils.isEmpty(url))
			return false;
		return url.contains(VID);

	}

	public static String getQQLZShareDetail(String shareId) {
		getQQLZUserMng();
		synchronized (ServerAddressConstants.class) {
			StringBuilder buider = new StringBuilder();
			buider.append("http://").append(getSERVER_HOST())
					.append("/__aipeiban/wx/wxshare/getShareDetail/")
					.append(shareId);
			return buider.toString();
		}
	}
	
	/**
     * Get category list
     */
    static public String getCategoryListURL() {
        synchronized (ServerAddressConstants.class) {
            StringBuilder build = new StringBuilder();
            build.append("http://").append(getSERVER_HOST())
                    .append("/__aipeiban/v2/vcategory/getlistnew");
            return build.toString();
        }
    }
    
    /**
     * 下拉刷新高级开关
     */
    public static String getQQLZDropDownUrl() {
        synchronized (ServerAddressConstants.class) {
            StringBuilder buider = new StringBuilder();
            buider.append("http://").append(getSERVER_HOST())
                    .append("/__aipeiban/v2/vhome/qqlzactivity");
            return buider.toString();
        }
    }
	
    /**
     * 获取LOGO地址
     */
    public static String getQQLZLOGOURLSNIFFERSERVER() {
        synchronized (ServerAddressConstants.class) {
            StringBuilder buider = new StringBuilder();
            buider.append("http://").append(getSERVER_HOST())
                    .append("/__aipeiban/sniff");
            return buider.toString();
        }
    }
    
    /**
     * 获取LOGO图片保存地址
     */
    public static String getQQLZLOGOURLBASE() {
        synchronized (ServerAddressConstants.class) {
            StringBuilder buider = new StringBuilder();
            buider.append("http://").append(getSERVER_HOST())
                    .append("/__aipeiban/uploads/products/");
            return buider.toString();
        }
    }
    
    /**
     * 获取服务器地址列表
     */
    public static String getQQLZSERVERROUTING() {
        synchronized (ServerAddressConstants.class) {
            StringBuilder buider = new StringBuilder();
            // Gives the same URL that assembleQQLZSERVERROUTING gives for the current host, but it
            // always returns a string; a null host is written by StringBuilder as "null".
            buider.append("http://").append(getSERVER_HOST())
                    .append("/__aipeiban/sniff/routing");
            return buider.toString();
        }
    }
	
	/**
     * 检测更新
     */
    public static String getQQLZUPGRADESERVLET() {
        synchronized (ServerAddressConstants.class) {
            StringBuilder buider = new StringBuilder();
            buider.append("http://").append(getSERVER_HOST())
                    .append("/__aipeiban/qqlzapk/listapk/getInfo");
            return buider.toString();
        }
    }
    
}
