/*
 * Base fragment that ties ads to the hosting activity through the ad SDK's singleton managers.
 * onCreate checks the video ad configuration and reads the splash container id from the arguments.
 * Subclasses then call the protected setup methods to show a banner, interstitial, slideable
 * interstitial, rewarded video or splash ad, and the lifecycle overrides pass pause, stop and
 * destroy on to the managers. Every manager is fetched with getActivity(), so the setup methods
 * rely on the fragment being attached. Interstitial clicks and completed videos award points
 * through ADUtils, while splash results reach an optional OnAdListener held in the public field.
 */
package com.lee.lib_support;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lee.lib_support.ad.ADUtils;
import com.lee.lib_support.constants.ADConstants;

import net.youmi.android.nm.bn.BannerManager;
import net.youmi.android.nm.bn.BannerViewListener;
import net.youmi.android.nm.sp.SplashViewSettings;
import net.youmi.android.nm.sp.SpotListener;
import net.youmi.android.nm.sp.SpotManager;
import net.youmi.android.nm.vdo.VideoAdListener;
import net.youmi.android.nm.vdo.VideoAdManager;
import net.youmi.android.nm.vdo.VideoAdSettings;

/**
 * Has no layout of its own; subclasses inflate their views and pick which of the protected setup
 * methods to call.
 */
public class SupportBase extends Fragment {

    /**
     * Callbacks for the splash ad only: spotListener is the sole caller, and only setupSplashAd
     * passes spotListener to the SDK.
     */
    public interface OnAdListener {
        void onSpotClosed();

        void onShowFailed();
    }

    /**
     * 设置Bundle参数，表示广告显示的容器ID
     */
    public static final String AD_CONTAINER_ID = "AD_CONTAINER_ID";

    // 广告显示的容器ID
    private int adContainerId = 0;

    // 开屏回调
    SpotListener spotListener = new SpotListener() {
        // Shared by every setupSplashAd call; success is only logged and the host is not notified.
        @Override
        public void onShowSuccess() {
            Log.d("SplashFragment", "开屏展示成功");
        }

        // The host is notified before the error code is examined, so it hears of every failure
        // whatever the code; codes 0 to 4 each log their own reason, and any other value falls to
        // default.
        @Override
        public void onShowFailed(int errorCode) {
            if (onAdListener != null) {
                onAdListener.onShowFailed();
            }
            Log.e("SplashFragment", "开屏展示失败");
            switch (errorCode) {
                case 0:
                    Log.e("SplashFragment", "网络异常");
                    break;
                case 1:
                    Log.e("SplashFragment", "暂无开屏广告");
                    break;
                case 2:
                    Log.e("SplashFragment", "开屏资源还没准备好");
                    break;
                case 3:
                    Log.e("SplashFragment", "开屏展示间隔限制");
                    break;
                case 4:
                    Log.e("SplashFragment", "开屏控件处在不可见状态");
                    break;
                default:
                    Log.e("SplashFragment", "default");

                    break;
            }
        }

        // Forwards the close to the host only when a listener has been set on onAdListener;
        // otherwise the close is only logged.
        @Override
        public void onSpotClosed() {
            Log.i("SplashFragment", "开屏被关闭");
            if (onAdListener != null) {
                onAdListener.onSpotClosed();
            }
        }

        // A click on the splash is only logged; unlike the interstitial listeners, it awards no
        // points.
        @Override
        public void onSpotClicked(boolean isWebPage) {
            Log.i("SplashFragment", "开屏被点击");
            Log.i("SplashFragment", "是否是网页广告? " + (isWebPage ? "是" : "不是"));
        }
    };

    // 广告回调接口
    public OnAdListener onAdListener = null;

    /**
     * initAD runs before the arguments are read, so an override of initAD still sees adContainerId
     * as 0. When the AD_CONTAINER_ID key is missing, getInt returns 0, and setupSplashAd then
     * looks up view id 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAD();

        if (getArguments() != null) {
            adContainerId = getArguments().getInt(AD_CONTAINER_ID);
        }
    }

    /**
     * 初始化广告
     */
    protected void initAD() {
        // Only checks the video configuration; subclasses override this to add their own setup at
        // the start of onCreate.
        checkAdSettings();
    }

    /**
     * Pauses the interstitial and splash manager together with the fragment, so a spot in progress
     * follows the fragment's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        SpotManager.getInstance(getActivity()).onPause();
        SpotManager.getInstance(getActivity()).onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        SpotManager.getInstance(getActivity()).onStop();
        SpotManager.getInstance(getActivity()).onStop();
    }

    /**
     * Releases the banner and spot managers for this activity when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerManager.getInstance(getActivity()).onDestroy();
        SpotManager.getInstance(getActivity()).onDestroy();
        SpotManager.getInstance(getActivity()).onDestroy();
        SpotManager.getInstance(getActivity()).onDestroy();

    }

    /**
     * 预先加载视频数据
     */
    protected void preloadData() {
        // The user id is set on the video manager before the request, so the request is made with
        // that id; nothing in this class calls this method, so a video is preloaded only if a
        // subclass calls it before setupVideoAd.
        VideoAdManager.getInstance(getActivity()).setUserId("userId");

        // 请求视频广告
        VideoAdManager.getInstance(getActivity()).requestVideoAd(getActivity());
    }

    /**
     * 检测视频广告配置并输出
     */
    protected void checkAdSettings() {
        // The result is only logged; a wrong configuration does not stop any of the setup methods
        // from running.
        boolean result = VideoAdManager.getInstance(getActivity()).checkVideoAdConfig();
        Log.i("SupportFragment", "配置 " + (result ? "正确" : "不正确"));
    }

    /**
     * 设置并显示广告条广告
     */
    protected void setupBannerAd() {
        // 广告条的宽度是设备的宽度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // 广告条固定在右下角
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // The listener only logs request results, so a failed banner request leaves no trace in
        // the UI.
        View bannerView = BannerManager.getInstance(getActivity())
                .getBannerView(getActivity(), new BannerViewListener() {

                    @Override
                    public void onRequestSuccess() {
                        Log.i("SupportFragment", "请求广告条成功");
                    }

                    @Override
                    public void onSwitchBanner() {
                        Log.i("SupportFragment", "广告条切换");
                    }

                    @Override
                    public void onRequestFailed() {
                        Log.i("SupportFragment", "请求广告条失败");
                    }
                });

        // 将广告条加入到布局中
        getActivity().addContentView(bannerView, params);


    }

    /**
     * 展示轮播插屏广告
     */
    protected void setupSlideableSpotAd() {
        // 设置插屏图片类型和切换动画类型
        SpotManager.getInstance(getActivity()).setImageType(2);
        SpotManager.getInstance(getActivity()).setAnimationType(3);

        // 展示轮播插屏广告
        SpotManager.getInstance(getActivity()).showSlideableSpot(getActivity(),
                new SpotListener() {

                    // Each call builds a new listener; unlike the splash, none of its results
                    // reach onAdListener.
                    @Override
                    public void onShowSuccess() {
                        Log.i("SupportFragment", "轮播插屏展示成功");
                    }

                    // Failures are only logged, so the caller cannot tell whether the slideable
                    // interstitial appeared.
                    @Override
                    public void onShowFailed(int errorCode) {
                        Log.i("SupportFragment", "轮播插屏展示失败");
                        switch (errorCode) {
                            case 0:
                                Log.i("SupportFragment", "网络异常");
                                break;
                            case 1:
                                Log.i("SupportFragment", "暂无轮播插屏广告");
                                break;
                            case 2:
                                Log.i("SupportFragment", "轮播插屏资源还没准备好");
                                break;
                            case 3:
                                Log.i("SupportFragment", "请勿频繁展示");
                                break;
                            case 4:
                                Log.i("SupportFragment", "请设置插屏为可见状态");
                                break;
                            default:
                                Log.i("SupportFragment", "请稍后再试");
                                break;
                        }
                    }

                    @Override
                    public void onSpotClosed() {
                        Log.i("SupportFragment", "轮播插屏被关闭");
                    }

                    @Override
                    public void onSpotClicked(boolean isWebPage) {
                        Log.i("SupportFragment", "轮播插屏被点击");
                        Log.i("SupportFragment", "是否是网页广告？" + (isWebPage ? "是" : "不是"));
                        // Points are requested on every click, and the toast appears only when
                        // awardPoints returns true.
                        if (ADUtils.awardPoints(getActivity(), ADConstants.POINTS_ADD)) {
                            Toast.makeText(getActivity(), "恭喜，获取" + ADConstants.POINTS_ADD + "积分", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 展示插屏广告
     */
    protected void setupSpotAd() {
        // 设置插屏图片类型和切换动画类型
        SpotManager.getInstance(getActivity()).setImageType(2);
        SpotManager.getInstance(getActivity()).setAnimationType(3);

        // 展示插屏广告
        SpotManager.getInstance(getActivity()).showSpot(getActivity(),
                new SpotListener() {

                    // Same flow as the slideable interstitial, but started through showSpot.
                    @Override
                    public void onShowSuccess() {
                        Log.i("SupportFragment", "插屏展示成功");
                    }

                    @Override
                    public void onShowFailed(int errorCode) {
                        Log.i("SupportFragment", "插屏展示失败");
                        switch (errorCode) {
                            case 0:
                                Log.i("SupportFragment", "网络异常");
                                break;
                            case 1:
                                Log.i("SupportFragment", "暂无插屏广告");
                                break;
                            case 2:
                                Log.i("SupportFragment", "插屏资源还没准备好");
                                break;
                            case 3:
                                Log.i("SupportFragment", "请勿频繁展示");
                                break;
                            case 4:
                                Log.i("SupportFragment", "请设置插屏为可见状态");
                                break;
                            default:
                                Log.i("SupportFragment", "请稍后再试");
                                break;
                        }
                    }

                    @Override
                    public void onSpotClosed() {
                        Log.i("SupportFragment", "插屏被关闭");
                    }

                    @Override
                    public void onSpotClicked(boolean isWebPage) {
                        Log.i("SupportFragment", "插屏被点击");
                        Log.i("SupportFragment", "是否是网页广告？" + (isWebPage ? "是" : "不是"));
                        // As with the slideable interstitial, each click requests POINTS_ADD
                        // points and shows a toast only if the award succeeds.
                        if (ADUtils.awardPoints(getActivity(), ADConstants.POINTS_ADD)) {
                            Toast.makeText(getActivity(), "恭喜，获取" + ADConstants.POINTS_ADD + "积分", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * 播放视频广告
     */
    protected void setupVideoAd() {

        // 视频对象（用于广告设置）。这里设置了播放中断提示
        VideoAdSettings settings = new VideoAdSettings();
        // This text is passed to the SDK through the settings; the listener below grants points
        // only in onPlayCompleted.
        settings.setInterruptTips("退出视频播放将无法获得奖励\n确定要退出吗？");

        // 调用广告视频
        VideoAdManager.getInstance(getActivity()).showVideoAd(getActivity(), settings, new VideoAdListener() {
            @Override
            public void onPlayStarted() {
                Log.i("SupportFragment", "开始播放视频");
            }

            // An interrupted video only logs, so leaving early earns no points.
            @Override
            public void onPlayInterrupted() {
                Log.i("SupportFragment", "播放视频被中断");
            }

            @Override
            public void onPlayFailed(int errorCode) {
                // Codes 0 to 4 select a reason for the log, and any other code logs a generic
                // retry message.
                Log.i("SupportFragment", "视频播放失败");
                switch (errorCode) {
                    case 0:
                        Log.i("SupportFragment", "网络异常");
                        break;
                    case 1:
                        Log.i("SupportFragment", "视频暂无广告");
                        break;
                    case 2:
                        Log.i("SupportFragment", "视频资源还没准备好");
                        break;
                    case 3:
                        Log.i("SupportFragment", "视频展示间隔限制");
                        break;
                    case 4:
                        Log.i("SupportFragment", "视频控件处在不可见状态");
                        break;
                    default:
                        Log.i("SupportFragment", "请稍后再试");
                        break;
                }
            }

            @Override
            public void onPlayCompleted() {
                Log.i("SupportFragment", "视频播放成功");
                // Points are granted only when playback completes, and the toast shows only if
                // awardPoints returns true.
                if (ADUtils.awardPoints(getActivity(), ADConstants.POINTS_ADD)) {
                    Toast.makeText(getActivity(), "恭喜，获取" + ADConstants.POINTS_ADD + "积分", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 请求开屏广告
     */
    protected void setupSplashAd() {
        // 初始化开屏广告页面容器
        RelativeLayout splashLayout = (RelativeLayout) getActivity().findViewById(adContainerId);

        // 开屏设置
        SplashViewSettings splashViewSettings = new SplashViewSettings();
        // The view found by adContainerId is cast to RelativeLayout, so the container in the
        // activity layout must be a RelativeLayout. Splash results go to spotListener, which
        // forwards a close or a failure to onAdListener.
        splashViewSettings.setSplashViewContainer(splashLayout);
        // 调用开屏展示接口
        SpotManager.getInstance(getActivity()).showSplash(getActivity(), splashViewSettings, spotListener);
    }
}
