/*
 * Collects a demo player's UI choices in plain mutable holders and copies them into UIconfig's
 * static state in one step. Config is the root: it holds a SCHEME, two flags and optional
 * controllerConfig and recommandConfig objects, and controllerConfig in turn holds an optional
 * showmoreConfig. init walks that tree once, marks UIconfig as demo mode, fills a new CONFIG and
 * then publishes it along with the scheme. init copies the booleans into CONFIG by value, so the
 * holders should be fully set before init is called. Changing a holder afterwards has no effect
 * until init runs again.
 */
package com.tencent.qqlive.mediaplayer.api;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.config.UIconfig.CONFIG;
import com.tencent.qqlive.mediaplayer.config.UIconfig.SCHEME;

/* demo*/
public class TVK_Demo {
    //save message for the demo
    public static class recommandConfig{
        /**
         * The flags default to false, and init reads them only when the enclosing Config also has
         * a non-null controllerConfig.
         */
        private boolean mIsUseNewCompleteView;
        private boolean mIsUseDownLoadApp;
        private boolean mIsPullApp;

        public boolean ismIsPullApp() {
            return mIsPullApp;
        }

        public boolean ismIsUseDownLoadApp() {
            return mIsUseDownLoadApp;
        }

        public boolean ismIsUseNewCompleteView() {
            return mIsUseNewCompleteView;
        }

        public void setmIsPullApp(boolean mIsPullApp) {
            this.mIsPullApp = mIsPullApp;
        }

        public void setmIsUseDownLoadApp(boolean mIsUseDownLoadApp) {
            this.mIsUseDownLoadApp = mIsUseDownLoadApp;
        }

        public void setmIsUseNewCompleteView(boolean mIsUseNewCompleteView) {
            this.mIsUseNewCompleteView = mIsUseNewCompleteView;
        }
    }

    /**
     * A non-null instance set on controllerConfig is what makes init turn on show-more, and its
     * cache flag feeds the cache-download setting.
     */
    public static class showmoreConfig{
        private boolean mIsHaveCache;
        private boolean mIsHaveDlna;
        private boolean mIsHaveConnect;

        public boolean ismIsHaveCache() {
            return mIsHaveCache;
        }

        public boolean ismIsHaveConnect() {
            return mIsHaveConnect;
        }

        public boolean ismIsHaveDlna() {
            return mIsHaveDlna;
        }

        public void setmIsHaveCache(boolean mIsHaveCache) {
            this.mIsHaveCache = mIsHaveCache;
        }

        public void setmIsHaveConnect(boolean mIsHaveConnect) {
            this.mIsHaveConnect = mIsHaveConnect;
        }

        public void setmIsHaveDlna(boolean mIsHaveDlna) {
            this.mIsHaveDlna = mIsHaveDlna;
        }
    }

    /**
     * A non-null instance makes init enable the controller. Any flag left unset stays false and is
     * passed on as false.
     */
    public static class controllerConfig{
        private boolean mIsHaveBack;
        private boolean mIsHaveBackward;
        private boolean mIsHaveBackLite;
        private boolean mIsHaveBannar;
        private boolean mIsHaveDefn;
        private boolean mIsHaveEspi;
        private boolean mIsHaveDanmu;
        private boolean mIsHaveSendDanmu;
        private boolean mIsHaveScreenShot;
        private boolean mIsHavePlayError;
        private boolean mIsHaveLoading;
        /**
         * When this is null, init calls neither the cache-download nor the show-more setter on the
         * CONFIG it builds.
         */
        private showmoreConfig mShowMoreConfig;

        public showmoreConfig getmShowMoreConfig() {
            return mShowMoreConfig;
        }
        public boolean ismIsHaveBack() {
            return mIsHaveBack;
        }

        public boolean ismIsHaveBackLite() {
            return mIsHaveBackLite;
        }

        public boolean ismIsHaveBackward() {
            return mIsHaveBackward;
        }

        public boolean ismIsHaveBannar() {
            return mIsHaveBannar;
        }

        public boolean ismIsHaveDanmu() {
            return mIsHaveDanmu;
        }

        public boolean ismIsHaveDefn() {
            return mIsHaveDefn;
        }

        public boolean ismIsHaveEspi() {
            return mIsHaveEspi;
        }

        public boolean ismIsHaveLoading() {
            return mIsHaveLoading;
        }

        public boolean ismIsHavePlayError() {
            return mIsHavePlayError;
        }

        public boolean ismIsHaveScreenShot() {
            return mIsHaveScreenShot;
        }

        public boolean ismIsHaveSendDanmu() {
            return mIsHaveSendDanmu;
        }

        public void setmIsHaveBack(boolean mIsHaveBack) {
            this.mIsHaveBack = mIsHaveBack;
        }

        public void setmIsHaveBackLite(boolean mIsHaveBackLite) {
            this.mIsHaveBackLite = mIsHaveBackLite;
        }

        public void setmIsHaveBackward(boolean mIsHaveBackward) {
            this.mIsHaveBackward = mIsHaveBackward;
        }

        public void setmIsHaveBannar(boolean mIsHaveBannar) {
            this.mIsHaveBannar = mIsHaveBannar;
        }

        public void setmIsHaveDanmu(boolean mIsHaveDanmu) {
            this.mIsHaveDanmu = mIsHaveDanmu;
        }

        public void setmIsHaveDefn(boolean mIsHaveDefn) {
            this.mIsHaveDefn = mIsHaveDefn;
        }

        public void setmIsHaveEspi(boolean mIsHaveEspi) {
            this.mIsHaveEspi = mIsHaveEspi;
        }

        public void setmIsHaveLoading(boolean mIsHaveLoading) {
            this.mIsHaveLoading = mIsHaveLoading;
        }

        public void setmIsHavePlayError(boolean mIsHavePlayError) {
            this.mIsHavePlayError = mIsHavePlayError;
        }

        public void setmIsHaveScreenShot(boolean mIsHaveScreenShot) {
            this.mIsHaveScreenShot = mIsHaveScreenShot;
        }

        public void setmIsHaveSendDanmu(boolean mIsHaveSendDanmu) {
            this.mIsHaveSendDanmu = mIsHaveSendDanmu;
        }

        public void setmShowMoreConfig(showmoreConfig mShowMoreConfig) {
            this.mShowMoreConfig = mShowMoreConfig;
        }
    }
    /**
     * Root object passed to init. Both nested configs may be null, and each null switches off the
     * settings read from it.
     */
    public static class Config{
        /**
         * Null is allowed, and init then falls back to SCHEME.RECOMMAND_STYLE.
         */
        private SCHEME mScheme;
        private boolean mIsUseAd;
        private boolean mPlayType;
        /**
         * If this stays null, init publishes a CONFIG on which no setter was called, so
         * recommandConfig is ignored as well.
         */
        private controllerConfig mControllerConfig=null;
        private recommandConfig mRecommandConfig=null;
        public controllerConfig getmControllerConfig() {
            return mControllerConfig;
        }
        public recommandConfig getmRecommandConfig() {
            return mRecommandConfig;
        }

        public SCHEME getmScheme() {
            return mScheme;
        }

        public boolean ismIsUseAd() {
            return mIsUseAd;
        }

        public boolean ismPlayType() {
            return mPlayType;
        }

        public void setmControllerConfig(controllerConfig mControllerConfig) {
            this.mControllerConfig = mControllerConfig;
        }

        public void setmIsUseAd(boolean mIsUseAd) {
            this.mIsUseAd = mIsUseAd;
        }

        public void setmPlayType(boolean mPlayType) {
            this.mPlayType = mPlayType;
        }

        public void setmRecommandConfig(recommandConfig mRecommandConfig) {
            this.mRecommandConfig = mRecommandConfig;
        }

        public void setmScheme(SCHEME mScheme) {
            this.mScheme = mScheme;
        }
    }

    /**
     * config must not be null, because its getters are called without a check and a null argument
     * throws NullPointerException.
     */
    public static void init(Config config){
        // Demo mode is switched on before the new config is published, on every call.
        UIconfig.setmIsDemo(true);
        // A fresh CONFIG is built on each call, and at the end it replaces whatever UIconfig held
        // before.
        CONFIG mConfig=new CONFIG();
        if(config.getmControllerConfig()!=null){
            mConfig.setmHaveController(true);
            mConfig.setmHaveBackBtn(config.getmControllerConfig().ismIsHaveBack());
            mConfig.setmHaveBackLiteBtn(config.getmControllerConfig().ismIsHaveBackLite());
            mConfig.setmHaveBannar(config.getmControllerConfig().ismIsHaveBack());
            mConfig.setmHaveBannar(config.getmControllerConfig().ismIsHaveBannar());
            // The null check is needed because showmoreConfig is optional. Without it, a
            // controller with no show-more holder would throw here.
            if(config.getmControllerConfig().getmShowMoreConfig()!=null){
                mConfig.setmHaveCacheDownload(config.getmControllerConfig().getmShowMoreConfig().ismIsHaveCache());
            }
            mConfig.setmHaveDanmu(config.getmControllerConfig().ismIsHaveDanmu());
            mConfig.setmHaveDefn(config.getmControllerConfig().ismIsHaveDefn());
            mConfig.setmHaveEspi(config.getmControllerConfig().ismIsHaveEspi());
            mConfig.setmHaveScreenShot(config.getmControllerConfig().ismIsHaveScreenShot());
            // This block is nested inside the controller branch, so recommend settings count only
            // when a controller config is present.
            if(config.getmRecommandConfig()!=null){
                mConfig.setmUseDownloadApp(config.getmRecommandConfig().ismIsUseDownLoadApp());

                mConfig.setmUsePullApp(config.getmRecommandConfig().ismIsPullApp());
            }
            mConfig.setmHavePlayError(config.getmControllerConfig().ismIsHavePlayError());
            mConfig.setmHaveLoading(config.getmControllerConfig().ismIsHaveLoading());
            // Only the presence of showmoreConfig decides show-more; none of its flags matter for
            // this setting.
            if(config.getmControllerConfig().getmShowMoreConfig()!=null){
                mConfig.setmHaveShowMore(true);
            }
            if(config.getmRecommandConfig()!=null){
                mConfig.setmUseNewRecommend(config.getmRecommandConfig().ismIsUseNewCompleteView());
            }
        }
        UIconfig.setmCurrentConfig(mConfig);
        // For example, if getmScheme() returns null, UIconfig receives RECOMMAND_STYLE; any
        // non-null scheme is passed through unchanged.
        UIconfig.setmScheme(config.getmScheme()!=null ? config.getmScheme() : SCHEME.RECOMMAND_STYLE);
    }
}
