/*
 * Wraps the radio content web API for the voice-box screens. Most request methods first check that
 * a token is held, wrap one HTTP GET in an HttpRequestTask, parse the reply, report it through
 * setData plus a success or error message, and hand the task to runBridgeTask. The token and the
 * two media domains are state shared through the single instance. getAccessToken must therefore
 * succeed before any guarded request, and getMediaCenterList must succeed before the domain
 * getters return anything but null. getRecommeds is the blocking variant that returns its result
 * directly, and sendURLToSpeaker instead sends a play command to a device through
 * IPPControlManager.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

import android.text.TextUtils;

import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.AllChannelsResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBProgramInfo;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBProgramsResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBRecommendResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBSubCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTProgram;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTSearchResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 蜻蜓fm接口管理类.测试demo中，需要注意
 * <li>{@link #getToken()} 调用之前，需要调用{@link #getAccessToken(int)}获取token，否则返回的将是null</li>
 * <li>{@link #getDBDomain()} 调用之前，需要调用{@link #getMediaCenterList(int)}获取回放域名，否则返回的将是null</li>
 * <li>{@link #getZBDomain()}调用之前，需要调用{@link #getMediaCenterList(int)}获取直播域名，否则返回的将是null</li>
 *
 */
public class QingTingController extends BaseController {
	/**
	 * Simple class name used as the log tag; sendURLToSpeaker logs its JSON under a literal with
	 * the same text.
	 */
	private final String TAG = QingTingController.class.getSimpleName();

	/**
	 * Created lazily by getInstance; every caller shares this one object and therefore its token
	 * and domains.
	 */
	private static QingTingController instance = null;
	private String token;// accesstoken,在查询其他接口，需要携带该参数。
	/** 回放的域名 */
	private String dbDomain;
	/** 直播的域名 */
	private String zbDomain;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private QingTingController() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static QingTingController getInstance() {
		if (instance == null) {
			instance = new QingTingController();
		}
		return instance;
	}

	/**
	 * Null until getAccessToken parses a reply. Each guard reads it when its method is called, and
	 * the request reads it again when the task runs.
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Null until getMediaCenterList succeeds; then holds the first domain listed under
	 * storedaudio_m4a.
	 */
	public String getDBDomain() {
		return dbDomain;
	}

	/**
	 * Null until getMediaCenterList succeeds; then holds the first domain listed under
	 * radiostations_hls.
	 */
	public String getZBDomain() {
		return zbDomain;
	}

	/**
	 * 获取蜻蜓FM的认证token
	 *
	 * @param requestCode
     */
	public void getAccessToken(int requestCode) {
		// No token guard here, since this is the call that produces the token; each success
		// overwrites the stored value.
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				String result = QTHttpHelper.getInstance().getToken();
				// the response carries the access token, so only its presence is logged
				LogUtils.d(QingTingController.this.TAG, "getToken result:"
						+ (TextUtils.isEmpty(result) ? "empty" : "received"));
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws if access_token is absent, so that case leaves request() by
					// exception rather than through sendErrorMessage. A present but empty value
					// falls to the error branch below.
					QingTingController.this.token = jsonObject.getString("access_token");
					if (TextUtils.isEmpty(QingTingController.this.token)) {
						this.sendErrorMessage();
					} else {
						this.sendSuccessMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getqingtingtoken", System.currentTimeMillis());
	}

	public void getMediaCenterList(int requestCode) {
		// Without a token the method returns before creating a task, so the caller receives
		// neither a success nor an error message. Every guarded method below behaves the same way.
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				String result = QTHttpHelper.getInstance().getMediaCenterList(
						getToken());
				LogUtils.d(QingTingController.this.TAG, "getMediaCenterList result:" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// getInt throws when errorno is missing, so only a present zero reaches the
					// success branch.
					int errorno = json.getInt("errorno");
					if (errorno == 0) {
						JSONArray array = json.getJSONObject("data")
								.getJSONObject("radiostations_hls")
								.getJSONArray("mediacenters");
						// Only the first entry of each mediacenters array is kept, and an empty
						// array makes getJSONObject(0) throw. zbDomain is assigned before the
						// stored-audio branch is read, so a reply lacking that branch leaves the
						// live domain updated and the playback domain unchanged.
						zbDomain = array.getJSONObject(0).getString("domain");
						array = json.getJSONObject("data")
								.getJSONObject("storedaudio_m4a")
								.getJSONArray("mediacenters");
						dbDomain = array.getJSONObject(0).getString("domain");
						LogUtils.d(QingTingController.this.TAG, "getMediaCenterList" + " dbDomain:" + dbDomain + ",zbDomain:" +
								zbDomain);
						// No data is attached here; callers read the domains through getDBDomain
						// and getZBDomain after the success message.
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getMediaCenterList", System.currentTimeMillis());
	}

	/**
	 * 点播-获取蜻蜓FM分类信息
	 * @param requestCode
     */
	public void getDBCategories(int requestCode) {
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// The helper method takes the token directly instead of a format string with
				// slots.
				String result = QTHttpHelper.getInstance().getDBCategories(
						getToken());
				LogUtils.d(QingTingController.this.TAG, "getDBCategories result:" + result);
				if (!TextUtils.isEmpty(result)) {
					DBCategoryResult dbCategoryResult = JsonUtil.fromJson(
							result, DBCategoryResult.class);

					// A non-zero errorno sends an error with no data attached, the same message an
					// empty reply produces.
					if (dbCategoryResult.getErrorno() == 0) {
						// The parsed bean is set before sendSuccessMessage, the order every
						// parsing method here follows.
						setData(dbCategoryResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getDBCategories", System.currentTimeMillis());
	}

	/**
	 * 首页-获取推荐
	 *
	 * @param requestCode
	 * @param sectionNum
	 *            推荐区块ID
     */
	public void getRecommends(int requestCode, final int sectionNum) {
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// The section number and the current token fill the two %s slots of the format
				// string, in that order.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/v6/media/recommends/guides/section/%s?access_token=%s",
						sectionNum, getToken());
				LogUtils.d(QingTingController.this.TAG, "getRecommends result:" + result);
				if (!TextUtils.isEmpty(result)) {
					DBRecommendResult recommendResult = JsonUtil.fromJson(
                            result, DBRecommendResult.class);

					if (recommendResult.getErrorno() == 0) {
						this.setData(recommendResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getRecommends", System.currentTimeMillis());
	}

	/**
	 * 首页-获取推荐
	 *
	 * @param sectionNum
	 *            推荐区块ID
     */
	public DBRecommendResult getRecommeds(final int sectionNum) throws Exception {
		// Runs on the calling thread instead of through runBridgeTask, and has no token guard. It
		// returns null both for an empty reply and for a non-zero errorno, and lets network or
		// parse exceptions propagate to the caller.
		String result = QTHttpHelper.getInstance().getRequest(
				"http://api.open.qingting.fm/v6/media/recommends/guides/section/%s?access_token=%s",
				sectionNum, getToken());
		LogUtils.d(TAG, "getRecommends result:" + result);
		if (!TextUtils.isEmpty(result)) {
			DBRecommendResult recommendResult = JsonUtil.fromJson(
					result, DBRecommendResult.class);

			if (recommendResult.getErrorno() == 0) {
				return recommendResult;
			}
		}
		return null;
	}

	/**
	 * 全局搜索
	 *
	 * @param requestCode
	 * @param QUERY
	 *            查询内容，必填项
	 * @param TYPE
	 *            查询类型，必填项
     */
	public void search(int requestCode, final String QUERY, final String TYPE) {
		// All three values must be non-empty; otherwise no task starts and no message is sent.
		if (TextUtils.isEmpty(getToken()) || TextUtils.isEmpty(QUERY)
				|| TextUtils.isEmpty(TYPE))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// QUERY and TYPE fill the first two slots in that order, and the token fills the
				// last.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/search/%s/type/%s?access_token=%s",
						QUERY, TYPE, getToken());
				LogUtils.d(QingTingController.this.TAG, "search result:" + result);
				if (!TextUtils.isEmpty(result)) {
					QTSearchResult searchResult = JsonUtil.fromJson(result,
							QTSearchResult.class);

					if (searchResult.getErrorno() == 0) {
						setData(searchResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "search", System.currentTimeMillis());
	}

	/**
	 * 电台分类-获取点播二级标签名称以及每个标签下对应的电台数
	 * @param requestCode
	 * @param URLParameter
	 *            一级分类ID
     */
	public void getSubCategories(int requestCode, final int URLParameter) {
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// URLParameter is the first-level category ID and fills the path slot before the
				// token.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/v6/media/categories/%s?access_token=%s",
						URLParameter, getToken());
				LogUtils.d(QingTingController.this.TAG, "getSubCategories result:" + result);
				if (!TextUtils.isEmpty(result)) {
					DBSubCategoryResult subCategoryResult = JsonUtil.fromJson(
							result, DBSubCategoryResult.class);

					if (subCategoryResult.getErrorno() == 0) {
						setData(subCategoryResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getSubCategories", System.currentTimeMillis());
	}

	/**
	 *
	 * @param requestCode
	 * @param categoryID
	 *            一级分类ID
	 * @param attr
	 *            二级分类ID
	 * @param pagenum
	 *            请求页码
	 * @param pagesize
	 *            每次request数量
     */
	public void getAllChannels(int requestCode, final int categoryID,
			final int attr, final int pagenum, final int pagesize) {
		if (TextUtils.isEmpty(getToken())) {
			return;
		}
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				String result;
				// attr 0 means no second-level filter and selects the path without the attr
				// segment; any other value is inserted as that segment. For example, categoryID 5,
				// attr 0, pagenum 1 and pagesize 20 fill the slots as 5, 1, 20 and the token. With
				// attr 3 the slots become 5, 3, 1, 20 and the token.
				if (attr == 0) {
					// 不带二级分类请求条目
					result = QTHttpHelper.getInstance().getRequest(
							"http://api.open.qingting.fm/v6/media/categories/%s/channels/order/0/curpage/%s/pagesize/%s?access_token=%s",
							categoryID, pagenum, pagesize, getToken());
				} else {
					result = QTHttpHelper.getInstance().getRequest(
							"http://api.open.qingting.fm/v6/media/categories/%s/channels/order/0/attr/%s/curpage/%s/pagesize/%s?access_token=%s",
							categoryID, attr, pagenum, pagesize, getToken());
				}
				LogUtils.d(QingTingController.this.TAG, "getAllChannels result:" + result);
				if (!TextUtils.isEmpty(result)) {
					AllChannelsResult allChannelsResult = JsonUtil.fromJson(
							result, AllChannelsResult.class);

					if (allChannelsResult.getErrorno() == 0) {
						setData(allChannelsResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getAllChannels",
				System.currentTimeMillis());
	}

	/**
	 * 获取点播节目列表
	 *
	 * @param requestCode
	 * @param channelid
	 * @param curpage
	 * @param pagesize
     */
	public void getDBProgramList(int requestCode, final int channelid,
			final int curpage, final int pagesize) {
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// The token is read through getInstance, which returns this same singleton, so it
				// is the value the guard checked unless it was replaced in between.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/v6/media/channelondemands/%s/programs/curpage/%s/pagesize/%s?access_token=%s",
						channelid, curpage, pagesize,
						QingTingController.getInstance().getToken());
				LogUtils.d(QingTingController.this.TAG, "getDBProgramList result:" + result);
				if (!TextUtils.isEmpty(result)) {
					DBProgramsResult dbProgramsResult = JsonUtil.fromJson(
							result, DBProgramsResult.class);

					if (dbProgramsResult.getErrorno() == 0) {
						setData(dbProgramsResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getDBProgramList", System.currentTimeMillis());
	}

	/**
	 * 获取主播分类属性
	 *
	 * @param requestCode
     */
	public void getZDCategories(int requestCode) {
		if (TextUtils.isEmpty(getToken())) {
			return;
		}
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// Fetches the podcaster attribute list, a single unpaged request that carries only
				// the token.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/v6/media/podcasters/attributes?access_token=%s",
						getToken());
				LogUtils.d(QingTingController.this.TAG, "getZDCategories result:" + result);
				if (!TextUtils.isEmpty(result)) {
					// The attributes reply is decoded into AllChannelsResult, so the caller
					// receives that bean type; the task is also run under the getAllChannels tag.
					AllChannelsResult allChannelsResult = JsonUtil.fromJson(
							result, AllChannelsResult.class);

					if (allChannelsResult.getErrorno() == 0) {
						setData(allChannelsResult);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getAllChannels",
				System.currentTimeMillis());
	}

	/**
	 * 首页-查询电台节目
	 *
	 * @param requestCode
	 * @param channelid
	 *            频道ID
	 * @param pos
	 *            昨天：pos-1,今天：pos,明天：pos+1
     */
	public void getDTProgramList(int requestCode, final int channelid, final int pos) {
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// pos is the index for today and the two neighbours are derived from it. For pos
				// 10 the path asks for days 9, 10 and 11.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/v6/media/channellives/%s/programs/day/%s/%s/%s?access_token=%s",
						channelid, pos - 1, pos, pos + 1, getToken());
				LogUtils.d(QingTingController.this.TAG, "getDTProgramList result:" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					int errorno = json.getInt("errorno");
					if (errorno == 0) {
						JSONObject data = json.getJSONObject("data");
						// The data object is keyed by those same numbers as strings, for example
						// "9", "10" and "11"; any missing key makes getJSONArray throw.
						JSONArray yester_array = data.getJSONArray(String
								.valueOf(pos - 1));
						JSONArray today_array = data.getJSONArray(String
								.valueOf(pos));
						JSONArray tomorrow_array = data.getJSONArray(String
								.valueOf(pos + 1));

						// Row 0 holds yesterday, row 1 today and row 2 tomorrow, and this array of
						// arrays is the data delivered with the success message.
						QTProgram[][] programArray = new QTProgram[3][];
						programArray[0] = JsonUtil.fromJsonArray(yester_array, QTProgram.class);
						programArray[1] = JsonUtil.fromJsonArray(today_array, QTProgram.class);
						programArray[2] = JsonUtil.fromJsonArray(tomorrow_array, QTProgram.class);
						setData(programArray);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getDTProgramList", System.currentTimeMillis());
	}

	/**
	 * 点播--在speaker中播放
	 *
	 */
	public void sendURLToSpeaker(int requestCode, final String sn,
			final int type, final String url, final String singer,
			final String name, final int id) {
		// No token guard, because this path talks to the device through IPPControlManager rather
		// than to the web API.
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				try {
					IPPControlManager ippControlManager = IPPControlManager
							.getInstance();
					// The inner value object carries type, url, an empty imgurl, singer and name.
					// A null singer or name becomes an empty string, so both keys are always
					// present.
					JSONObject mDateJo = new JSONObject();// 构造data中的value对象
					mDateJo.put("type", type);
					mDateJo.put("url", url);
					mDateJo.put("imgurl", "");
					if (singer == null) {
						mDateJo.put("singer", "");
					} else {
						mDateJo.put("singer", singer);
					}

					if (name == null) {
						mDateJo.put("name", "");
					} else {
						mDateJo.put("name", name);
					}

					// The outer object names the speaker_play method and the target device, and sn
					// is passed again as the second argument of controlDevice.
					JSONObject mDataJo = new JSONObject();// 构造data对象
					mDataJo.put("method", "speaker_play");
					mDataJo.put("deviceId", sn);
					mDataJo.put("value", mDateJo);
					LogUtils.d("QingTingController", mDataJo.toString());
					IPPService result = ippControlManager.controlDevice(
							mDataJo.toString(), sn);
					// An SDK return other than SUCCESS attaches that code and sends
					// HTTP_REQUEST_ERROR. Success with no payload, or a payload without ret, sends
					// an error message. ret 0 sends HTTP_REQUEST_SUCCESS, and any other ret
					// attaches the number and sends HTTP_REQUEST_FAIL.
					if (result.getReturn().equals(IPPService.Errcode.SUCCESS)) {
						if (result.getdata() == null) {
							LogUtils.d(QingTingController.this.TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(result.getdata());
						// A payload that is not a JSON object throws JSONException, which the
						// catch below does not handle, so it leaves request().
						JSONObject json = new JSONObject(content);
						if (json.has("ret")) {
							int retValue = json.getInt("ret");
							if (retValue == 0) {
								LogUtils.d(QingTingController.this.TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(QingTingController.this.TAG, "设备返回控制失败:ret = " + retValue);
								setData(retValue);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(QingTingController.this.TAG,
								"sdk返回控制失败:return = "
										+ result.getReturn());
						setData(result.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					// Only IPPControlException is caught here; it attaches false as data before
					// the error message.
					LogUtils.e(
							QingTingController.class.getSimpleName(),
							e.getMessage());
					setData(false);
					sendErrorMessage();
				}
			}

		};
		runBridgeTask(task, "sendURLToSpeaker", System.currentTimeMillis());
	}

	/**
	 * 点播节目详情信息
	 * @param requestCode
	 * @param parent_id
     */
	public void getDBProgramInformation(int requestCode, final int parent_id) {
		if (TextUtils.isEmpty(getToken()))
			return;
		HttpRequestTask task = new HttpRequestTask(requestCode) {
			@Override
			public void request() throws Exception {
				// parent_id is the on-demand channel ID placed in the path, and the reply is
				// decoded into DBProgramInfo.
				String result = QTHttpHelper.getInstance().getRequest(
						"http://api.open.qingting.fm/v6/media/channelondemands/%s?access_token=%s",
						parent_id, getToken());
				LogUtils.d(QingTingController.this.TAG, "DBProgramInformation=" + result);
				if (!TextUtils.isEmpty(result)) {
					DBProgramInfo dbProgramInfo = JsonUtil.fromJson(result,
							DBProgramInfo.class);
					if (dbProgramInfo.getErrorno() == 0) {
						setData(dbProgramInfo);
						this.sendSuccessMessage();
					} else {
						this.sendErrorMessage();
					}
				} else {
					this.sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "getDBProgramInformation", System.currentTimeMillis());
	}

}
