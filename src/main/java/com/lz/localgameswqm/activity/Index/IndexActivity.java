/*
 * Runs the app's home page. On creation it covers the screen with a splash overlay and waits for
 * privacy consent. It then loads the remote app config, merges its ad placement settings into
 * stored preferences and plays a splash ad. After that it registers or auto-logs in the account.
 * Only a successful account load reaches startMainPage, which either hands off to the configured
 * tab bar or wires up the built-in index layout; later resumes refresh profile, VIP and
 * daily-challenge data through requests that guard against overlap. Once a config has loaded, the
 * page also watches the whole app going to background and foreground, and opens the splash page
 * again after the configured interval.
 */
package com.lz.localgameswqm.activity.Index;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Fyl.FylStartActivity;
import com.lz.localgameswqm.activity.Games.Gcl.GclStartActivity;
import com.lz.localgameswqm.activity.Games.Jsl.JslStartActivity;
import com.lz.localgameswqm.activity.Games.Jyl.JylStartActivity;
import com.lz.localgameswqm.activity.Games.Ljl.LjlStartActivity;
import com.lz.localgameswqm.activity.Games.Mrxl.MrxlActivity;
import com.lz.localgameswqm.activity.Games.Mrxl.MrxlRankingActivity;
import com.lz.localgameswqm.activity.Mine.MineActivity;
import com.lz.localgameswqm.activity.SplashActivity;
import com.lz.localgameswqm.activity.Vip.CzVipActivity;
import com.lz.localgameswqm.bean.ClickBean;
import com.lz.localgameswqm.bean.LockPointBean;
import com.lz.localgameswqm.bean.StartAppConfigBean;
import com.lz.localgameswqm.bean.TiliBean;
import com.lz.localgameswqm.bean.TjPointBean;
import com.lz.localgameswqm.bean.UserAccountBean;
import com.lz.localgameswqm.bean.UserInfoBean;
import com.lz.localgameswqm.bean.VipInfoBean;
import com.lz.localgameswqm.interfac.IOnBtnClick;
import com.lz.localgameswqm.interfac.IOnPaySuccess;
import com.lz.localgameswqm.interfac.IOnWxLoginOrBind;
import com.lz.localgameswqm.utils.AccountManager;
import com.lz.localgameswqm.utils.ApkFile;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.ClickUtil;
import com.lz.localgameswqm.utils.DialogUtil;
import com.lz.localgameswqm.utils.GlideUtils.GlideUtil;
import com.lz.localgameswqm.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.JsonUtil;
import com.lz.localgameswqm.utils.LayoutParamsUtil;
import com.lz.localgameswqm.utils.LockPointsManager;
import com.lz.localgameswqm.utils.OaidHelper;
import com.lz.localgameswqm.utils.RequestFailStausUtil;
import com.lz.localgameswqm.utils.ScreenUtils;
import com.lz.localgameswqm.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswqm.utils.TiliManager;
import com.lz.localgameswqm.utils.ToastUtils;
import com.lz.localgameswqm.view.MainTabbarView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.utils.AdAndOcpcInitUtil;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity implements LifecycleObserver {
    /**
     * Width of ll_rk_list, measured by a post after its first layout. The parallax formula divides
     * the scroll offset by it, so it stays 0 until that posted runnable has run.
     */
    private int rkListWidth = 0;
    /**
     * Width of the iv_bg background image, measured the same way; it sets how far the parallax can
     * move the image.
     */
    private int bgImgWidth = 0;
    /**
     * Null when the tab bar has no menu config, because initView then removes it and inflates
     * fragment_index instead. That null is what sends startMainPage, onResume and onNewIntent down
     * their built-in-layout branches.
     */
    private MainTabbarView main_tabbar;
    /**
     * Becomes true only inside hideSpalshAd, so onResume runs versionCheck only after the splash
     * overlay has been dismissed.
     */
    private boolean canVercheck;
    /**
     * Wall-clock milliseconds of the back press that last showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0L;
    /**
     * Overlay that holds the inflated splash layout; it starts VISIBLE and hideSpalshAd sets it
     * GONE at the end of the exit animation.
     */
    private LinearLayout mLinearSplash;
    /**
     * Host view passed to playKpAd for the splash ad; hideSpalshAd empties it once the overlay has
     * faded out.
     */
    private FrameLayout mFrameLayoutSplashAdContainer;
    private int mIntScreenWidth;
    private int mIntScreenHeight;
    /**
     * Screen height plus status bar height, so the size handed to the splash ad includes the
     * translucent status bar area.
     */
    private int mIntKpAdHeight;
    // 是否广告播放完成
    private boolean mBooleanAdComplete;
    // 是否正在加载会员信息
    private boolean mBooleanIsLoadVipInfo;
    // 是否正在加载每日挑战信息
    private boolean mBooleanIsLoadMrtzInfo;
    // 是否加载成功了账号id
    private boolean mBoolenLoadSuccess;
    /**
     * Bound to the main looper, so the OAID timeout runnable posted on it calls loadUser on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 是否获取oaid超时
    private boolean mBooleanIsGetOaidTimeOut;
    // 统计点配置
    private List<TjPointBean> mListTjBeans;
    /**
     * Set by showLogin on each login tap just before the WeChat auth request is sent, and handed
     * out through getiOnWxLoginOrBind.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;
    private IOnPaySuccess iOnPaySuccess;
    // 展示内购确认弹框
    private String mStringShow_pay_confirm;
    // APP分享的描述
    private String mStringShareInfo;
    // 是否强制激活
    private String force_active;
    // 开屏广告间隔秒数
    private long mLongSplashCdSec;
    // APP切换至后台时间
    private long mLongAppBackgroundTime;

    /**
     * True once the splash overlay has been dismissed by any path.
     */
    public boolean isCanVercheck() {
        return canVercheck;
    }

    /**
     * Share text from the last config with status 0; null until such a config arrives.
     */
    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    /**
     * Pay-confirm flag string from the last config with status 0; null before that.
     */
    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView, called next, starts the whole chain of consent, config, splash ad and account
        // load, so it must run after the content view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full-screen mode and status bar styling are applied again on every resume, since other
        // pages may have changed them.
        ScreenUtils.hideSystemUI(IndexActivity.this);
        StatusBarUtils.setTranslucentStatusBar(IndexActivity.this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // Runs only on the built-in layout after the splash has gone; with a tab bar, or while the
        // splash is still up, no version check happens here.
        if (null == main_tabbar && canVercheck) {
            versionCheck();
        }

        // Before the account has loaded, the index views are left alone; after that, every return
        // to this page refreshes profile, VIP and challenge data.
        if (mBoolenLoadSuccess) {
            refreshIndexData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed or recreated page stops watching the app's foreground, or it would still open
        // the splash page.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    private void initView() {
        // Screen sizes are cached once here and reused for the splash ad size and the activation
        // image size.
        mIntScreenHeight = ScreenUtils.getScreenHeight(IndexActivity.this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(IndexActivity.this);
        mIntKpAdHeight = ScreenUtils.getScreenHeight(IndexActivity.this) + StatusBarUtils.getStatusBarHeight(IndexActivity.this);

        // The stored new-version string is reset to empty each time this page is created.
        SharedPreferencesUtil.getInstance(this).setNewVerison("");
        // 用户首次打开APP的时间
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(IndexActivity.this).getFirstInTime())) {
            SharedPreferencesUtil.getInstance(IndexActivity.this).setFirstInTime(System.currentTimeMillis() + "");
        }
        // 打开次数
        int launchTimes = SharedPreferencesUtil.getInstance(IndexActivity.this).getLaunchTimes();
        // Counts creations of this page, not returns from background.
        SharedPreferencesUtil.getInstance(IndexActivity.this).setLaunchTimes(launchTimes + 1);

        mLinearSplash = findViewById(R.id.ll_splashad);
        this.mLinearSplash.setVisibility(View.VISIBLE);
        // The splash layout is inflated into the overlay at full size; its splash_container
        // becomes the ad host.
        final View view = View.inflate(IndexActivity.this, R.layout.activity_splash, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.mLinearSplash.addView(view, layoutParams);
        mFrameLayoutSplashAdContainer = (FrameLayout) view.findViewById(R.id.splash_container);

        main_tabbar = (MainTabbarView) findViewById(R.id.main_tabbar);
        // Without a menu config, the tab bar view is taken out of flIndexContainer and
        // fragment_index is added in its place. From here on, main_tabbar is null for the page's
        // lifetime.
        if (!main_tabbar.hasMenuCfg()) {
            // 没有配置菜单时使用首页布局
            ViewGroup flIndexContainer = (ViewGroup) findViewById(R.id.flIndexContainer);
            flIndexContainer.removeView(this.main_tabbar);
            this.main_tabbar = null;
            View viewNewUI = View.inflate(IndexActivity.this, R.layout.fragment_index, null);
            flIndexContainer.addView(viewNewUI, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // Consent chain: params[0] of 0 means agree and 1 means disagree. A first refusal opens a
        // second dialog, and a refusal there opens a third, in which only agreement (0) is
        // handled. doAfterYinsi therefore runs only after the user agrees in one of the three
        // dialogs.
        if (!SharedPreferencesUtil.getInstance(this).getHasShowysxy()) {
            DialogUtil.getInstance().showYinSiXieYiDialog(IndexActivity.this, new IOnBtnClick() {
                @Override
                public void onClick(Object... params) {
                    if (0 == ((int) params[0])) {
                        doAfterYinsi();
                    } else if (1 == ((int) params[0])) {
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(IndexActivity.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... params) {
                                if (0 == ((int) params[0])) {
                                    doAfterYinsi();
                                } else if (1 == ((int) params[0])) {
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(IndexActivity.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... params) {
                                            if (0 == ((int) params[0])) {
                                                doAfterYinsi();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Consent was already recorded, so startup continues at once.
            doAfterYinsi();
        }
    }

    private void doAfterYinsi() {
        // 获取安卓ID
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is read only after consent and stored for later requests.
        SharedPreferencesUtil.getInstance(IndexActivity.this).setAnZhuoid(androidId);
        // Ad SDKs are initialised before getAppConfig, whose success path plays the splash ad
        // through them.
        AdAndOcpcInitUtil.initAdSdks(IndexActivity.this);
        // 拉取APP配置并播放开屏广告
        getAppConfig();
    }

    /**
     * Returns the first entry whose tjid equals tjid and whose URL-decoded tjpath names the page on
     * top. Entries missing either tjid or tjpath are skipped. Returns null when the config is not
     * loaded yet, tjid is empty or no activity is on top.
     */
    public TjPointBean getTjPointBnea(String tjid) {
        // Example: tjid "t1" while MrxlActivity is on top, with entries {t1, IndexActivity} and
        // {t1, MrxlActivity}. The first entry fails the path check and the second is returned.
        if (null == mListTjBeans || mListTjBeans.size() <= 0 || TextUtils.isEmpty(tjid)) {
            return null;
        }
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (null == topActivity) {
            return null;
        }

        // The match is against the simple class name only, so a config tjpath must decode to a
        // bare name such as "IndexActivity", not a package path.
        String tjpath = topActivity.getClass().getSimpleName();
        if (TextUtils.isEmpty(tjpath)) {
            return null;
        }

        for (TjPointBean info : mListTjBeans) {
            String t_tjid = info.getTjid();
            String t_tjpath = info.getTjpath();
            if (TextUtils.isEmpty(t_tjid) || TextUtils.isEmpty(t_tjpath)) {
                continue;
            }
            // The one-argument URLDecoder.decode uses the platform default charset and turns '+'
            // into a space before the comparison.
            if (tjid.equals(t_tjid) && tjpath.equals(URLDecoder.decode(t_tjpath))) {
                return info;
            }
        }

        return null;
    }

    /**
     * Called once after each successful account load. With status 0 and a non-empty items array,
     * the list is parsed into TiliBean objects and handed to TiliManager. An empty or missing
     * array leaves TiliManager untouched, a non-zero status goes to the shared error handler, and
     * a network failure is ignored.
     */
    private void getAllSceneConfig() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "queryScenesConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/config/sceneConfig.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        List<TiliBean> listTili = mGson.fromJson(jsonArray.toString(), new TypeToken<List<TiliBean>>() {
                        }.getType());
                        TiliManager.getInstance(IndexActivity.this).setmListTiliBeans(listTili);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Every outcome shown ends in loadUser: an empty body, an unparsable-to-null config, a
     * non-zero status and a network failure all dismiss the splash and load the account at once.
     * With status 0, the ad settings are merged first, the splash ad decides when the overlay
     * goes, and the OAID step decides when loadUser runs.
     */
    private void getAppConfig() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/config/appConfig.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    hideSpalshAd();
                    loadUser();
                    return;
                }
                StartAppConfigBean config = mGson.fromJson(result, StartAppConfigBean.class);

                if (null == config) {
                    hideSpalshAd();
                    loadUser();
                    return;
                }

                int status = config.getStatus();
                if (status == 0) {
                    // The aw, kp, qp and cp platform configs become AdPlayDetailBean entries of
                    // type "jl", "kp", "qp" and "cp" below, all kept in a single stored
                    // AdShowConfig list.
                    String aw_plat_cfg = config.getAw_plat_cfg();
                    String kp_plat_cfg = config.getKp_plat_cfg();
                    String qp_plat_cfg = config.getQp_plat_cfg();
                    String cp_plat_cfg = config.getCp_plat_cfg();

                    String csj_aw_codeid = config.getCsj_aw_codeid();
                    String csj_kp_codeid = config.getCsj_kp_codeid();
                    String csj_qp_codeid = config.getCsj_qp_codeid();
                    String csj_cp_codeid = config.getCsj_cp_codeid();

                    String gdt_aw_codeid = config.getGdt_aw_codeid();
                    String gdt_kp_codeid = config.getGdt_kp_codeid();
                    String gdt_qp_codeid = config.getGdt_qp_codeid();
                    String gdt_cp_codeid = config.getGdt_cp_codeid();

                    String csj_xxl_codeid = config.getCsj_xxl_codeid();

                    // Read later by startMainPage, where only channel 1 with the value "1" shows
                    // the activation panel.
                    force_active = config.getForce_active();
                    // Replaces the lookup list used by getTjPointBnea; until this runs, that
                    // method returns null.
                    mListTjBeans = config.getTj_points();
                    List<LockPointBean> listLockBeans = config.getLocked_points();
                    LockPointsManager.getInstance(IndexActivity.this).setmListLockBeans(listLockBeans);

                    mStringShow_pay_confirm = config.getShow_pay_confirm();
                    mStringShareInfo = config.getShare_text();

                    // A missing feed-ad id is stored as an empty string rather than null.
                    if (TextUtils.isEmpty(csj_xxl_codeid)) {
                        csj_xxl_codeid = "";
                    }
                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setCsjXxlId(csj_xxl_codeid);

                    // 单位秒
                    mLongSplashCdSec = config.getKp_cd_sec();
                    // 监听APP前后台状态
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(IndexActivity.this);
                    // 解析激励广告配置
                    if (!TextUtils.isEmpty(aw_plat_cfg)) {
                        // First pass: a copy keeping only entries whose plat is csj, gdt or lz.
                        // Its string form is the fingerprint compared with the one stored last
                        // time. Example: decoded [{"plat":"csj","cnt":2},{"plat":"ks","cnt":1}]
                        // gives [{"plat":"csj","cnt":2}]. If that equals the stored fingerprint,
                        // the stored entries, including their play counts, are left as they are.
                        JSONArray jsonPlatCfg = new JSONArray(URLDecoder.decode(aw_plat_cfg));
                        JSONArray jsonPlatCfgRelease = new JSONArray();
                        for (int i = 0; i < jsonPlatCfg.length(); i++) {
                            JSONObject jsonObject = jsonPlatCfg.getJSONObject(i);
                            String plat = "";
                            if (jsonObject.has("plat")) {
                                plat = jsonObject.getString("plat");
                            }

                            if ("csj".equals(plat) || "gdt".equals(plat) || "lz".equals(plat)) {
                                jsonPlatCfgRelease.put(jsonObject);
                            } else {
                                continue;
                            }
                        }

                        String awPlatCfgRelease = jsonPlatCfgRelease.toString();

                        String adShowJlConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowJlConfigRelease();
                        if (!TextUtils.isEmpty(adShowJlConfigRelease) && adShowJlConfigRelease.equals(awPlatCfgRelease)) {

                        } else {
                            // The fingerprint is saved before the list is rebuilt, so the next
                            // config load compares against this one.
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowJlConfigRelease(awPlatCfgRelease);

                            // AdShowConfig holds the entries of all ad types together. Each block
                            // removes only its own type and appends fresh entries, so the other
                            // types survive. An empty stored value starts from a new list.
                            String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listData = null;
                            if (!TextUtils.isEmpty(adShowConfig)) {
                                listData = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                listData = new ArrayList<>();
                            }

                            // 先去除激励相关的配置
                            if (null != listData && listData.size() > 0) {
                                // After a removal, i is stepped back so the element that shifted
                                // into slot i is checked next. Example: [jl, jl, kp] removes index
                                // 0 twice, then keeps kp.
                                for (int i = 0; i < listData.size(); i++) {
                                    AdPlayDetailBean bean = listData.get(i);
                                    if (null == bean) {
                                        continue;
                                    }
                                    String type = bean.getType();
                                    if ("jl".equals(type)) {
                                        listData.remove(i);
                                        i--;
                                        continue;
                                    }
                                }
                            }

                            // Second pass over the raw decoded config. Each csj, gdt or lz entry
                            // becomes one "jl" entry with target count cnt (0 when absent), played
                            // count 0 and plat "plat_csj", "plat_gdt" or "plat_lz". Other plats
                            // are skipped. Example: {"plat":"gdt","cnt":3} becomes type jl,
                            // plat_gdt, target 3, played 0.
                            if (!TextUtils.isEmpty(aw_plat_cfg)) {
                                aw_plat_cfg = URLDecoder.decode(aw_plat_cfg);
                                JSONArray jsonArray = new JSONArray(aw_plat_cfg);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (null == jsonObject) {
                                        continue;
                                    }

                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }

                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("jl");
                                    adPlayDetailBean.setOritation(1);// 激励都是竖屏
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {
                                        continue;
                                    }

                                    listData.add(adPlayDetailBean);
                                }
                            }

                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(listData));
                        }
                    }
                    // 解析开屏广告配置
                    if (!TextUtils.isEmpty(kp_plat_cfg)) {
                        // Same fingerprint-and-rebuild steps as the rewarded block, applied to
                        // splash entries of type "kp". An unchanged filtered config keeps the
                        // stored kp entries and their counts.
                        JSONArray jsonPlatCfg = new JSONArray(URLDecoder.decode(kp_plat_cfg));
                        JSONArray jsonPlatCfgRelease = new JSONArray();
                        for (int i = 0; i < jsonPlatCfg.length(); i++) {
                            JSONObject jsonObject = jsonPlatCfg.getJSONObject(i);
                            String plat = "";
                            if (jsonObject.has("plat")) {
                                plat = jsonObject.getString("plat");
                            }

                            if ("csj".equals(plat) || "gdt".equals(plat) || "lz".equals(plat)) {
                                jsonPlatCfgRelease.put(jsonObject);
                            } else {
                                continue;
                            }
                        }

                        String kpPlatCfgRelease = jsonPlatCfgRelease.toString();

                        String adShowKpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowKpConfigRelease();
                        if (!TextUtils.isEmpty(adShowKpConfigRelease) && adShowKpConfigRelease.equals(kpPlatCfgRelease)) {

                        } else {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowKpConfigRelease(kpPlatCfgRelease);

                            String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listData = null;
                            if (!TextUtils.isEmpty(adShowConfig)) {
                                listData = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                listData = new ArrayList<>();
                            }

                            // 先去除开屏相关的配置
                            if (null != listData && listData.size() > 0) {
                                for (int i = 0; i < listData.size(); i++) {
                                    AdPlayDetailBean bean = listData.get(i);
                                    if (null == bean) {
                                        continue;
                                    }
                                    String type = bean.getType();
                                    if ("kp".equals(type)) {
                                        listData.remove(i);
                                        i--;
                                        continue;
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(kp_plat_cfg)) {
                                kp_plat_cfg = URLDecoder.decode(kp_plat_cfg);
                                JSONArray jsonArray = new JSONArray(kp_plat_cfg);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (null == jsonObject) {
                                        continue;
                                    }

                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }

                                    // Splash entries also start at played count 0 with portrait
                                    // orientation 1; cnt defaults to 0 when the key is missing.
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("kp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {
                                        continue;
                                    }

                                    listData.add(adPlayDetailBean);
                                }
                            }

                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(listData));
                        }
                    }
                    // 解析qp广告配置
                    if (!TextUtils.isEmpty(qp_plat_cfg)) {
                        // Same steps again for "qp" entries, with their own stored fingerprint.
                        JSONArray jsonPlatCfg = new JSONArray(URLDecoder.decode(qp_plat_cfg));
                        JSONArray jsonPlatCfgRelease = new JSONArray();
                        for (int i = 0; i < jsonPlatCfg.length(); i++) {
                            JSONObject jsonObject = jsonPlatCfg.getJSONObject(i);
                            String plat = "";
                            if (jsonObject.has("plat")) {
                                plat = jsonObject.getString("plat");
                            }

                            if ("csj".equals(plat) || "gdt".equals(plat) || "lz".equals(plat)) {
                                jsonPlatCfgRelease.put(jsonObject);
                            } else {
                                continue;
                            }
                        }

                        String qpPlatCfgRelease = jsonPlatCfgRelease.toString();

                        String adShowQpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowQpConfigRelease();
                        if (!TextUtils.isEmpty(adShowQpConfigRelease) && adShowQpConfigRelease.equals(qpPlatCfgRelease)) {

                        } else {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowQpConfigRelease(qpPlatCfgRelease);

                            String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listData = null;
                            if (!TextUtils.isEmpty(adShowConfig)) {
                                listData = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                listData = new ArrayList<>();
                            }

                            // 先去除qp相关的配置
                            if (null != listData && listData.size() > 0) {
                                for (int i = 0; i < listData.size(); i++) {
                                    AdPlayDetailBean bean = listData.get(i);
                                    if (null == bean) {
                                        continue;
                                    }
                                    String type = bean.getType();
                                    if ("qp".equals(type)) {
                                        listData.remove(i);
                                        i--;
                                        continue;
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(qp_plat_cfg)) {
                                qp_plat_cfg = URLDecoder.decode(qp_plat_cfg);
                                JSONArray jsonArray = new JSONArray(qp_plat_cfg);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (null == jsonObject) {
                                        continue;
                                    }

                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }

                                    // Each accepted qp platform adds one entry; an unknown plat is
                                    // skipped before anything is added.
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("qp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {
                                        continue;
                                    }

                                    listData.add(adPlayDetailBean);
                                }
                            }

                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(listData));
                        }
                    }
                    // 解析cp广告配置
                    String adShowCpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowCpConfigRelease();
                    // Unlike the other three blocks, this one compares the raw, still-encoded cp
                    // string, with no filtering, and runs even when cp_plat_cfg is empty. With an
                    // empty cp config, the stored fingerprint is empty as well, so the else branch
                    // runs on each load, drops all cp entries and writes AdShowConfig back.
                    if (!TextUtils.isEmpty(adShowCpConfigRelease) && adShowCpConfigRelease.equals(cp_plat_cfg)) {

                    } else {
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowCpConfigRelease(cp_plat_cfg);

                        String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                        List<AdPlayDetailBean> listData = null;
                        if (!TextUtils.isEmpty(adShowConfig)) {
                            listData = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            listData = new ArrayList<>();
                        }

                        // 先去除cp相关的配置
                        if (null != listData && listData.size() > 0) {
                            for (int i = 0; i < listData.size(); i++) {
                                AdPlayDetailBean bean = listData.get(i);
                                if (null == bean) {
                                    continue;
                                }
                                String type = bean.getType();
                                if ("cp".equals(type)) {
                                    listData.remove(i);
                                    i--;
                                    continue;
                                }
                            }
                        }

                        // Only a non-empty cp config adds entries, mapped the same way as the
                        // other types.
                        if (!TextUtils.isEmpty(cp_plat_cfg)) {
                            cp_plat_cfg = URLDecoder.decode(cp_plat_cfg);
                            JSONArray jsonArray = new JSONArray(cp_plat_cfg);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (null == jsonObject) {
                                    continue;
                                }

                                String plat = "";
                                if (jsonObject.has("plat")) {
                                    plat = jsonObject.getString("plat");
                                }
                                int cnt = 0;
                                if (jsonObject.has("cnt")) {
                                    cnt = jsonObject.getInt("cnt");
                                }

                                AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                adPlayDetailBean.setTargetPlayCount(cnt);
                                adPlayDetailBean.setHasPlayCount(0);
                                adPlayDetailBean.setType("cp");
                                adPlayDetailBean.setOritation(1);
                                if ("csj".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_csj");
                                } else if ("gdt".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_gdt");
                                } else if ("lz".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_lz");
                                } else {
                                    continue;
                                }

                                listData.add(adPlayDetailBean);
                            }
                        }

                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(mGson.toJson(listData));
                    }

                    String adShowIds = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowIds();
                    // The eight ids are joined in a fixed order into one string; a null id adds
                    // the text "null". setAdShowIds is then written twice in the else branch:
                    // first with this string, then with the Adids JSON, which is what the next
                    // load reads back.
                    String newAdIds = csj_aw_codeid + csj_kp_codeid + gdt_aw_codeid + gdt_kp_codeid + csj_qp_codeid + csj_cp_codeid + gdt_qp_codeid + gdt_cp_codeid;
                    if (!TextUtils.isEmpty(adShowIds) && adShowIds.equals(newAdIds)) {

                    } else {
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(newAdIds);

                        // Adids carries the csj and gdt code ids for the rewarded, splash, qp and
                        // cp slots.
                        Adids adids = new Adids();
                        adids.setCsj_aw_codeid(csj_aw_codeid);
                        adids.setCsj_kp_codeid(csj_kp_codeid);
                        adids.setGdt_aw_codeid(gdt_aw_codeid);
                        adids.setGdt_kp_codeid(gdt_kp_codeid);

                        adids.setCsj_qp_codeid(csj_qp_codeid);
                        adids.setCsj_cp_codeid(csj_cp_codeid);
                        adids.setGdt_qp_codeid(gdt_qp_codeid);
                        adids.setGdt_cp_codeid(gdt_cp_codeid);

                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(mGson.toJson(adids));
                    }

                    // For a VIP, no splash ad is requested. hideSpalshAd runs at once, which also
                    // enables and runs the version check.
                    if (AccountManager.getInstance(IndexActivity.this).canUseVip()) {// VIP隐藏开屏广告
                        hideSpalshAd();
                    } else {
                        // The ad gets the full screen width and mIntKpAdHeight. Both playSuccess
                        // and playFailed dismiss the overlay, while playShow does nothing, so the
                        // overlay stays up while the ad is on screen.
                        AdPlayUtil.getInstance(IndexActivity.this)
                                .playKpAd(IndexActivity.this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                                    @Override
                                    public void playSuccess(AdSuccessBean successBean) {
                                        hideSpalshAd();
                                        if (null != successBean) {
                                            String codeid = successBean.getCodeid();
                                            String type = successBean.getType();
                                            int clickCnt = successBean.getClickCnt();
                                            // A successful splash ad is reported under the action
                                            // name "kp1", with its type, code id and click count.
                                            GameActionUpLoadUtil.submitAdAction(IndexActivity.this, "kp1", type, codeid, clickCnt);
                                        }
                                    }

                                    @Override
                                    public void playShow(AdShowBean showBean) {

                                    }

                                    @Override
                                    public void playFailed(AdErrorBean errorBean) {
                                        hideSpalshAd();
                                    }
                                });
                    }

                    // 获取OAID后再加载账号，超时则直接加载
                    String oaid_cert = config.getOaid_cert();
                    // With a certificate, a 1000 ms timeout races the OAID callback. Example: the
                    // OAID arrives at 300 ms, the timeout is removed, the OAID is saved and
                    // loadUser runs once. If it arrives at 1500 ms, the timeout has already set
                    // the flag and called loadUser, so the callback only saves the OAID.
                    if (!TextUtils.isEmpty(oaid_cert)) {
                        Runnable timeOutRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mBooleanIsGetOaidTimeOut = true;
                                loadUser();
                            }
                        };
                        try {
                            mHandler.postDelayed(timeOutRunnable, 1000L);
                            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                                @Override
                                public void OnIdsAvalid(String oaid) {
                                    // Removing the pending timeout first keeps it from calling
                                    // loadUser a second time.
                                    mHandler.removeCallbacks(timeOutRunnable);
                                    if (!TextUtils.isEmpty(oaid)) {
                                        SharedPreferencesUtil.getInstance(IndexActivity.this).setOaid(oaid);
                                    }
                                    if (!mBooleanIsGetOaidTimeOut) {
                                        loadUser();
                                    }
                                }
                            });
                            // The certificate is URL-decoded before it is passed to OaidHelper.
                            String cert = URLDecoder.decode(oaid_cert);
                            oaidHelper.getDeviceIds(IndexActivity.this, cert);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If setting up OaidHelper throws, the account load goes ahead without
                            // an OAID.
                            loadUser();
                        }
                    } else {
                        loadUser();
                    }
                } else {
                    hideSpalshAd();
                    loadUser();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                hideSpalshAd();
                loadUser();
            }
        });
    }

    /**
     * Called from refreshIndexData only when a WeChat login is recorded. With status 0, a
     * non-empty head URL is decoded for loading into iv_user_head, while AccountManager keeps the
     * undecoded value. An empty URL restores the default mrtx image and stores an empty string.
     */
    public void getUserData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/account/UserInfo.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                int status = userInfoBean.getStatus();
                if (status == 0) {
                    ImageView iv_user_head = (ImageView) findViewById(R.id.iv_user_head);

                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        GlideUtil.loadCircleBitmap(IndexActivity.this, iv_user_head, URLDecoder.decode(headurl));
                        AccountManager.getInstance(IndexActivity.this).setUserHeadUrl(headurl);
                    } else {
                        iv_user_head.setImageResource(R.mipmap.mrtx);
                        AccountManager.getInstance(IndexActivity.this).setUserHeadUrl("");
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * mBooleanIsLoadVipInfo allows one request at a time. It is cleared on success and on failure,
     * so repeated resumes send at most one request while another is in flight.
     */
    public void getUserVipData() {
        if (mBooleanIsLoadVipInfo) {
            return;
        }

        mBooleanIsLoadVipInfo = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/com/vip/vip.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before the empty-body check, so an empty response still lets
                // the next call through.
                mBooleanIsLoadVipInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                VipInfoBean vipBean = mGson.fromJson(result, VipInfoBean.class);
                int status = vipBean.getStatus();
                if (status == 0) {
                    String isvip = vipBean.getIsvip();
                    // Only the exact string "1" counts as VIP; any other value, including null,
                    // stores false.
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setIsVip("1".equals(isvip) ? true : false);

                    ImageView iv_vip_status = (ImageView) findViewById(R.id.iv_vip_status);
                    if ("1".equals(isvip)) {
                        iv_vip_status.setImageResource(R.mipmap.index_vip_o);
                    } else {
                        iv_vip_status.setImageResource(R.mipmap.index_vip_g);
                    }
                    // The badge is shown only after a successful response; refreshIndexData hides
                    // it when there is no WeChat login.
                    iv_vip_status.setVisibility(View.VISIBLE);

                    refreshLockStatus();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadVipInfo = false;
            }
        });
    }

    private void refreshLockStatus() {

    }

    /**
     * The process lifecycle sends ON_STOP for the app as a whole, after its last visible activity
     * stops, not for this page alone. The time is kept in whole seconds to match kp_cd_sec.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("test", "LifecycleChecker onAppBackground ON_STOP");
        // 记录APP切后台的时间
        mLongAppBackgroundTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * The observer is added only after a config with status 0, and the process lifecycle replays
     * ON_START at that moment while the stored stop time is still 0, so nothing opens then.
     * Example: kp_cd_sec 30 with a stop at second 1000: a return at 1029 opens nothing, while one
     * at 1030 opens SplashActivity. The stop time is reset either way, so a later ON_START with no
     * new stop does nothing. A cd of 0 disables this, and VIPs return before the reset.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (AccountManager.getInstance(IndexActivity.this).canUseVip()) {
            return;
        }

        Log.e("test", "LifecycleChecker onAppForeground ON_START");
        // 记录APP切前台的时间
        long onStartTime = System.currentTimeMillis() / 1000L;
        // 记录APP切后台时间
        long lastStopTime = mLongAppBackgroundTime;
        if (lastStopTime > 0L && mLongSplashCdSec > 0L) {// APP切到后台有过时间记录

            if (onStartTime >= (lastStopTime + mLongSplashCdSec)) {// 大于开屏广告间隔
                startActivity(new Intent(IndexActivity.this, SplashActivity.class));
            }

            mLongAppBackgroundTime = 0L;
        }
    }

    /**
     * Runs its body once: the VIP path, both splash-ad callbacks and the config failure paths may
     * all reach it, but mBooleanAdComplete lets only the first call through.
     */
    private void hideSpalshAd() {
        if (this.mBooleanAdComplete) {
            return;
        }

        this.mBooleanAdComplete = true;
        Animation splashOutAnim = AnimationUtils.loadAnimation(IndexActivity.this, R.anim.splash_out);
        splashOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is hidden and the ad views are removed only after the fade-out, so
                // the animation is not cut short.
                mLinearSplash.setVisibility(View.GONE);
                mFrameLayoutSplashAdContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.mLinearSplash.startAnimation(splashOutAnim);

        // The version check is enabled and run as soon as the animation starts, without waiting
        // for it to end.
        canVercheck = true;
        versionCheck();
    }

    private void loadUser() {
        // Cached userid and token both present means auto-login; either one missing means a new
        // registration.
        String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        String token = SharedPreferencesUtil.getInstance(this).getToken();
        String loadAccontUrl = "";
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token)) {
            // 没有缓存注册账号
            loadAccontUrl = "https://api.example//webservice/base/UserReg.ashx";
        } else {
            // 有缓存账号，自动登录
            loadAccontUrl = "https://api.example//webservice/base/AutoLogin.ashx";
        }

        // No form parameters are passed for either endpoint.
        HttpUtil.getInstance().postFormRequest(this, loadAccontUrl, null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserAccountBean userAccountBean = mGson.fromJson(result, UserAccountBean.class);

                if (null == userAccountBean) {
                    return;
                }

                int status = userAccountBean.getStatus();
                if (status == 0) {
                    String userid = userAccountBean.getUserid();
                    String token = userAccountBean.getToken();

                    // An empty userid does not overwrite the cached one, but the token is stored
                    // as returned, even when it is null or empty.
                    if (!TextUtils.isEmpty(userid)) {
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setUserid(userid);
                    }
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setToken(token);

                    // This flag lets onResume refresh the index and lets the login callback skip a
                    // second account load.
                    mBoolenLoadSuccess = true;

                    startMainPage();
                    getAllSceneConfig();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast. The account load is retried from the
                // WeChat login callback while mBoolenLoadSuccess is still false.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    /**
     * 进入游戏首页
     */
    private void startMainPage() {
        // With a configured tab bar, all of the page setup below is skipped and the tab bar opens
        // its own start page.
        if (null != main_tabbar) {
            // 启动配置的游戏
            main_tabbar.startMainPage(IndexActivity.this);
        } else {
            boolean showJiHuo = false;
            try {
                // A missing metaData bundle throws inside this try and leaves showJiHuo false. A
                // missing LZ_CHANNEL_ID key reads as 0, which also leaves it false.
                PackageManager packageManager = getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                int LZ_CHANNEL_ID = appInfo.metaData.getInt("LZ_CHANNEL_ID");
                if (LZ_CHANNEL_ID == 1) {
                    // 渠道1且配置了强制激活时展示激活页
                    showJiHuo = "1".equals(force_active);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final FrameLayout mFrameJihuo = (FrameLayout) findViewById(R.id.fl_jihuo);
            ImageView iv_jihuo = (ImageView) findViewById(R.id.iv_jihuo);
            // The activation image spans the screen width, with height width*446/750. Example:
            // 1080 px wide gives 481680/750 = 642 px after integer division.
            LayoutParamsUtil.setFrameLayoutParams(iv_jihuo, this.mIntScreenWidth, this.mIntScreenWidth * 446 / 750, null);
            // The panel shows only when activation is required and has not yet been recorded.
            // Tapping it hides the panel and stores the status before the rewarded ad plays, so a
            // failed ad still counts as activated. A successful ad is reported as "jh".
            if (SharedPreferencesUtil.getInstance(IndexActivity.this).getJiHuoStatus() || !showJiHuo) {
                mFrameJihuo.setVisibility(View.GONE);
            } else {
                mFrameJihuo.setVisibility(View.VISIBLE);
                iv_jihuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFrameJihuo.setVisibility(View.GONE);
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setJiHuoStatus(true);
                        // 播放激活成功激励广告
                        AdPlayUtil.getInstance(IndexActivity.this).playJlAd(IndexActivity.this, new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playSuccess(AdSuccessBean successBean) {
                                if (null != successBean) {
                                    String codeid = successBean.getCodeid();
                                    String type = successBean.getType();
                                    int clickCnt = successBean.getClickCnt();

                                    GameActionUpLoadUtil.submitAdAction(IndexActivity.this, "jh", type, codeid, clickCnt);
                                }
                            }

                            @Override
                            public void playShow(AdShowBean showBean) {

                            }

                            @Override
                            public void playFailed(AdErrorBean errorBean) {

                            }
                        });
                    }
                });
            }

            // These views share mClickListener; onPageViewClick below matches the same ids to
            // their target pages.
            findViewById(R.id.iv_user_head).setOnClickListener(mClickListener);
            findViewById(R.id.btn_vip).setOnClickListener(mClickListener);
            findViewById(R.id.btn_mrxl_phb).setOnClickListener(mClickListener);
            findViewById(R.id.btn_mrxl_go).setOnClickListener(mClickListener);
            findViewById(R.id.fl_jyl).setOnClickListener(mClickListener);
            findViewById(R.id.fl_fyl).setOnClickListener(mClickListener);
            findViewById(R.id.fl_ljl).setOnClickListener(mClickListener);
            findViewById(R.id.fl_gcl).setOnClickListener(mClickListener);
            findViewById(R.id.fl_jsl).setOnClickListener(mClickListener);

            // The index data is loaded right after the views are wired, because onResume refreshes
            // it only on later resumes.
            refreshIndexData();

            final ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
            // getWidth is 0 before layout, so both widths are read in runnables that run after the
            // view has been laid out.
            iv_bg.post(new Runnable() {
                @Override
                public void run() {
                    bgImgWidth = iv_bg.getWidth();
                }
            });
            final LinearLayout ll_rk_list = (LinearLayout) findViewById(R.id.ll_rk_list);
            ll_rk_list.post(new Runnable() {
                @Override
                public void run() {
                    rkListWidth = ll_rk_list.getWidth();
                }
            });
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.mScrollView);
            OverScrollDecoratorHelper.setUpOverScroll(scrollView);
            // setOnScrollChangeListener exists on View only from API 23, so older devices keep the
            // background fixed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_bg.getLayoutParams();
                        // Background offset: the margin starts at -180 dp and moves left by half
                        // the scroll fraction times the image overflow. Example at density 3: dp
                        // 180 is 540 px; with rkListWidth 2000, bgImgWidth 1540 and scrollX 400,
                        // the shift is 400*0.5/2000*1000 = 100, giving a margin of -640. The 0.5f
                        // keeps the division in float.
                        layoutParams.leftMargin = (int) (ScreenUtils.dp2px(IndexActivity.this, -180) - scrollX * 0.5f / rkListWidth * (bgImgWidth - ScreenUtils.dp2px(IndexActivity.this, 180)));
                        iv_bg.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    private void refreshIndexData() {
        // Profile and VIP data are fetched only after a WeChat login. Otherwise the head image
        // falls back to the default and the VIP badge is made INVISIBLE, which keeps its space in
        // the layout.
        if (SharedPreferencesUtil.getInstance(IndexActivity.this).getIsWxLogin()) {
            getUserData();
            getUserVipData();
        } else {
            ((ImageView) findViewById(R.id.iv_user_head)).setImageResource(R.mipmap.mrtx);
            ((ImageView) findViewById(R.id.iv_vip_status)).setVisibility(View.INVISIBLE);
        }

        // The daily challenge state is queried whether or not a WeChat login exists.
        queryMrtzInfo();
        refreshLockStatus();
    }

    /**
     * Uses the same one-at-a-time guard as getUserVipData, cleared in both callbacks.
     */
    public void queryMrtzInfo() {
        if (mBooleanIsLoadMrtzInfo) {
            return;
        }

        mBooleanIsLoadMrtzInfo = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "queryMrtzToday");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/swqm/swqm.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLoadMrtzInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);

                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    // Missing fields default to 0, so the day count shows "0" and the go button
                    // stays visible.
                    int tz_success = JsonUtil.getIntInJson(jsonObject, "tz_success", 0);
                    int total_days = JsonUtil.getIntInJson(jsonObject, "total_days", 0);

                    TextView tv_mrxl_days = (TextView) findViewById(R.id.tv_mrxl_days);
                    tv_mrxl_days.setText(total_days + "");

                    ButtonTextView btn_mrxl_go = (ButtonTextView) findViewById(R.id.btn_mrxl_go);
                    ButtonTextView btn_mrxl_mrzl = (ButtonTextView) findViewById(R.id.btn_mrxl_mrzl);
                    // A value of exactly 1 means today's challenge is done: the go button is
                    // hidden and btn_mrxl_mrzl is shown; any other value does the reverse.
                    if (tz_success == 1) {
                        btn_mrxl_go.setVisibility(View.GONE);
                        btn_mrxl_mrzl.setVisibility(View.VISIBLE);
                    } else {
                        btn_mrxl_go.setVisibility(View.VISIBLE);
                        btn_mrxl_mrzl.setVisibility(View.GONE);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadMrtzInfo = false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms with exitTime 0 shows the toast and sets exitTime to
            // 10000. A press at 11500 is 1500 ms later and finishes the page, while one at 12500
            // is 2500 ms later and shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000L) {
                ToastUtils.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                //主动关闭Activity
                finish();
            }
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPageViewClick(View v) {
        // mAntiShake.check returning true drops the tap, so rapid repeats open no second page.
        if (mAntiShake.check(v)) {
            return;
        }

        // Each id opens one page. Ids not listed here, such as btn_mrxl_mrzl, do nothing.
        int id = v.getId();
        if (id == R.id.iv_user_head) {
            startActivity(new Intent(IndexActivity.this, MineActivity.class));
        } else if (id == R.id.btn_vip) {
            startActivity(new Intent(IndexActivity.this, CzVipActivity.class));
        } else if (id == R.id.btn_mrxl_go) {
            startActivity(new Intent(IndexActivity.this, MrxlActivity.class));
        } else if (id == R.id.btn_mrxl_phb) {
            startActivity(new Intent(IndexActivity.this, MrxlRankingActivity.class));
        } else if (id == R.id.fl_jyl) {
            startActivity(new Intent(IndexActivity.this, JylStartActivity.class));
        } else if (id == R.id.fl_fyl) {
            startActivity(new Intent(IndexActivity.this, FylStartActivity.class));
        } else if (id == R.id.fl_ljl) {
            startActivity(new Intent(IndexActivity.this, LjlStartActivity.class));
        } else if (id == R.id.fl_gcl) {
            startActivity(new Intent(IndexActivity.this, GclStartActivity.class));
        } else if (id == R.id.fl_jsl) {
            startActivity(new Intent(IndexActivity.this, JslStartActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }

        // Only the "login" and "menu" types are acted on; any other type, or a missing type, is
        // ignored.
        String type = intent.getStringExtra("type");
        if ("login".equals(type)) {// 点击微信登录响应
            showLogin();
        } else if ("menu".equals(type)) {
            String tabid = intent.getStringExtra("tabid");
            String tagid = intent.getStringExtra("tagid");
            // Menu navigation needs the tab bar; on the built-in layout, tabid and tagid are
            // dropped.
            if (null != main_tabbar) {
                main_tabbar.toMenuPage(tabid, tagid);
            }
        }
    }

    private void showLogin() {
        // An overlay that is already visible returns early, so its listeners are not set up twice.
        final FrameLayout flWxloginPage = (FrameLayout) findViewById(R.id.fl_wx_login_page);
        if (flWxloginPage.getVisibility() == View.VISIBLE) {
            return;
        }

        flWxloginPage.setVisibility(View.VISIBLE);

        final ImageView ivCheck = (ImageView) findViewById(R.id.iv_check_box_login);
        ivCheck.setImageResource(R.mipmap.mine_wxz);
        // The tag mirrors the checkbox state, because the login button reads agreement from it.
        // Each new showing starts unchecked, with a fresh listener whose own check field also
        // starts false.
        ivCheck.setTag(false);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            boolean check;

            @Override
            public void onClick(View v) {
                if (check) {
                    ivCheck.setImageResource(R.mipmap.mine_wxz);
                } else {
                    ivCheck.setImageResource(R.mipmap.mine_xz);
                }

                check = !check;
                ivCheck.setTag(check);
            }
        });

        // Privacy policy and user agreement open bundled asset pages through ClickUtil using the
        // WebViewWithoutParams method.
        TextView tv_yinsi = (TextView) findViewById(R.id.tv_yinsi_login);
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    bean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tv_xieyi = (TextView) findViewById(R.id.tv_xieyi_login);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    bean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tv_login = (TextView) findViewById(R.id.tv_login_index);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login proceeds only when the agreement box is checked and WeChat is found as an
                // installed package. The SDK's own install check below can still stop it.
                boolean isCheckXieyi = (boolean) ivCheck.getTag();
                if (!isCheckXieyi) {
                    ToastUtils.showShortToast(IndexActivity.this, "请先勾选同意用户协议与隐私政策");
                    return;
                }

                if (!ApkFile.isAPKinstall(IndexActivity.this, "com.tencent.mm")) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }

                // The callback is installed before the auth request is sent. On a result it hides
                // the overlay, then loads the account if that never succeeded, or else calls
                // onResume directly to reapply screen setup and refresh the index data.
                setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(final UserAccountBean userAccountBean) {
                        flWxloginPage.setVisibility(View.GONE);

                        if (!mBoolenLoadSuccess) {
                            loadUser();
                        } else {
                            onResume();
                        }
                    }
                });

                String APP_ID = "YOUR_WX_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(IndexActivity.this, APP_ID, false);
                api.registerApp(APP_ID);
                boolean wxAppInstalled = api.isWXAppInstalled();

                if (!wxAppInstalled) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }

                // The auth request asks for the snsapi_userinfo scope and carries the fixed state
                // string "wechat_sdk_login".
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                api.sendReq(req);
            }
        });
    }

    /**
     * Reads the same overlay visibility that showLogin uses to skip a repeat setup.
     */
    public boolean isShowLogin() {
        final FrameLayout flWxloginPage = (FrameLayout) findViewById(R.id.fl_wx_login_page);
        return flWxloginPage.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the callback set by the last login tap, or null before any tap.
     */
    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    /**
     * Stores the payment callback for callers to read back through getiOnPaySuccess.
     */
    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }
}
