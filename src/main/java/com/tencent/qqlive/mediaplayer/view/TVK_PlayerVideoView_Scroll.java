/*
 * Uses TextureViews instead of SurfaceViews: it stacks two TextureVideoViews and a
 * TextureRenderView, centred and full-size in one FrameLayout, and picks among them with
 * displayViewId 4, 5 or 6. Children are built only on API level 14 or higher; below it the child
 * fields stay null. Three texture listeners are built with a reference to this view, and the ready
 * flags they sit beside gate surface, size and frame calls. Surfaces are made fresh from each
 * view's SurfaceTexture, so no SurfaceHolder is ever returned. YUV frames and render start/stop
 * reach only the render view.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.danma.view.DanmaView;
import com.tencent.qqlive.mediaplayer.logic.PlayerInfo;

public class TVK_PlayerVideoView_Scroll extends FrameLayout implements IVideoViewBase {

    //--------------------view and surface-------------------------
    private TextureVideoView primaryView = null;
    private TextureVideoView secondaryView = null;

    TextureRenderView renderView = null;

    //------------------state-----------------------------
    boolean primarySurfaceReady = false;
    boolean secondarySurfaceReady = false;
    boolean renderSurfaceReady = false;
    /**
     * Starts at 4, the primary texture view, although initViews leaves both video views visible.
     */
    int displayViewId = 4;

    ViewCallback viewCallback = null;
    private Context context;

    //----------------------listener------------------------------

    private TextureView.SurfaceTextureListener primaryTextureListener = new PrimaryTextureListener(this);
    private TextureView.SurfaceTextureListener secondaryTextureListener = new SecondaryTextureListener(this);
    private TextureView.SurfaceTextureListener renderTextureListener = new RenderTextureListener(this);

    public TVK_PlayerVideoView_Scroll(Context context) {
        super(context);
        this.context = context;
        // TextureView first appeared in API level 14, so on older systems the layout stays empty.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            initViews();
        }
    }

    public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            initViews();
        }
    }

    /**
     * Adds primary, secondary and render views in that order, so later ones draw on top. The
     * render view is briefly set VISIBLE and then GONE before the method returns.
     */
    private void initViews() {

        LayoutParams fatherlp = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER;

        this.setLayoutParams(fatherlp);

        primaryView = new TextureVideoView(context);
        primaryView.setSurfaceTextureListener(primaryTextureListener);

        secondaryView = new TextureVideoView(context);
        secondaryView.setSurfaceTextureListener(secondaryTextureListener);

        renderView = new TextureRenderView(context);
        renderView.setSurfaceTextureListener(renderTextureListener);
        renderView.setVisibility(View.VISIBLE);

        this.addView(primaryView, lp);
        this.addView(secondaryView, lp);
        this.addView(renderView, lp);

        renderView.setVisibility(View.GONE);
    }

    @Override
    public void setFixedSize(final int width, final int height) {

        // Besides the view's video size, the SurfaceTexture's default buffer size is set, so
        // frames that the producer queues take that size. The render view only gets its video size
        // and a layout pass.
        if (displayViewId == 4
                && primarySurfaceReady) {
            primaryView.setVideoSize(width, height);
            primaryView.requestLayout();
            primaryView.getSurfaceTexture().setDefaultBufferSize(width, height);
        } else if (displayViewId == 5 && secondarySurfaceReady) {
            secondaryView.setVideoSize(width, height);
            secondaryView.requestLayout();
            secondaryView.getSurfaceTexture().setDefaultBufferSize(width, height);
        } else if (displayViewId == 6 && renderSurfaceReady) {
            renderView.setVideoSize(width, height);
            renderView.requestLayout();
        }
    }

    @Override
    public void chooseDisplayView(int viewId) throws Exception {
        // The id is stored before it is checked, so an unknown id stays in the field after the
        // exception.
        displayViewId = viewId;

        if (viewId == 4) {
            primaryView.setVisibility(android.view.View.VISIBLE);
            // The chosen view is marked opaque and set to full alpha as it is shown, and the other
            // two are set GONE.
            primaryView.setOpaque(true);
            primaryView.setAlpha(1.0f);
            secondaryView.setVisibility(android.view.View.GONE);
            renderView.setVisibility(View.GONE);
        } else if (viewId == 5) {
            secondaryView.setVisibility(android.view.View.VISIBLE);
            secondaryView.setOpaque(true);
            secondaryView.setAlpha(1.0f);
            primaryView.setVisibility(android.view.View.GONE);
            renderView.setVisibility(View.GONE);
        } else if (viewId == 6) {
            renderView.setVisibility(View.VISIBLE);
            renderView.setOpaque(true);
            renderView.setAlpha(1.0f);
            secondaryView.setVisibility(android.view.View.GONE);
            primaryView.setVisibility(android.view.View.GONE);
        } else {
            throw new Exception("chooseView failed, not contain this view");
        }
    }

    @Override
    public void setScaleParam(int x, int y, float scale) {
        // All three views receive the parameters, but no layout pass is requested here, unlike
        // setXYaxis.
        primaryView.setScaleParam(x, y, scale);

        secondaryView.setScaleParam(x, y, scale);

        renderView.setScaleParam(x, y, scale);
    }

    @Override
    public void setXYaxis(int rotate) {
        primaryView.setXYaxis(rotate);
        secondaryView.setXYaxis(rotate);
        renderView.setXYaxis(rotate);

        // Relayout goes only to the chosen view and does not wait for its surface to be ready.
        if (displayViewId == 4) {
            primaryView.requestLayout();
        } else if (displayViewId == 5) {
            secondaryView.requestLayout();
        } else if (displayViewId == 6) {
            renderView.requestLayout();
        }
    }

    @Override
    public void resetView() {
        // Resets the id to 4 but, unlike chooseDisplayView(4), leaves all three children VISIBLE.
        displayViewId = 4;
        renderView.setVisibility(View.VISIBLE);
        secondaryView.setVisibility(View.VISIBLE);
        primaryView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getViewGroupHeith() {
        return this.getHeight();
    }

    @Override
    public int getViewGroupWidth() {
        return this.getWidth();
    }

    @Override
    public int getViewHeight() {
        // Returns 0 when the chosen view is not ready or the id is unknown; getViewWidth behaves
        // the same.
        if (displayViewId == 4
                && primarySurfaceReady) {
            return primaryView.getHeight();
        } else if (displayViewId == 5
                && secondarySurfaceReady) {
            return secondaryView.getHeight();
        } else if (displayViewId == 6
                && renderSurfaceReady) {
            return renderView.getHeight();
        }
        return 0;
    }

    @Override
    public int getViewWidth() {
        if (displayViewId == 4
                && primarySurfaceReady) {
            return primaryView.getWidth();
        } else if (displayViewId == 5
                && secondarySurfaceReady) {
            return secondaryView.getWidth();
        } else if (displayViewId == 6
                && renderSurfaceReady) {
            return renderView.getWidth();
        }
        return 0;
    }

    @Override
    public Surface getSurface() {
        Surface surface = null;
        // Each call wraps the chosen view's SurfaceTexture in a new Surface object, so repeated
        // calls return distinct objects; null is returned when that view is not ready.
        if (displayViewId == 4
                && primarySurfaceReady) {
            surface = new Surface(primaryView.getSurfaceTexture());
        } else if (displayViewId == 5 && secondarySurfaceReady) {
            surface = new Surface(secondaryView.getSurfaceTexture());
        } else if (displayViewId == 6 && renderSurfaceReady) {
            surface = new Surface(renderView.getSurfaceTexture());
        }
        return surface;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // TextureView has no SurfaceHolder, so this always returns null and callers must use
        // getSurface.
        return null;
    }

    @Override
    public boolean isSurfaceReady() {
        // True only when the currently chosen view's texture is ready.
        return (displayViewId == 4
                && primarySurfaceReady) || (displayViewId == 5
                && secondarySurfaceReady) || (displayViewId == 6
                && renderSurfaceReady);
    }

    @Override
    public void setViewCallBack(IVideoViewBase.ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void DrawFrame(byte[] y, byte[] u, byte[] v, int width, int height, int strideY, int strideUV, float radio, boolean isFlip) {
        // Frames reach the render view only when id 6 is chosen; for 4 and 5 the call does
        // nothing.
        if (displayViewId == 4) {
        } else if (displayViewId == 5) {
        } else if (displayViewId == 6) {
            renderView.drawFrame(y, u, v, width, height, strideY, strideUV, radio, isFlip);
        }
    }

    @Override
    public void InitDanma(DanmaView danmaView) {
        // The overlay is added above the three video views only if the global flag is on and a
        // view is given. It starts GONE.
        if (PlayerInfo.danmaEnabled) {
            if (danmaView != null) {
                LayoutParams fatherlp = new LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                danmaView.getView().setVisibility(View.GONE);
                this.addView(danmaView.getView(), fatherlp);
            }
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void OnResume() {
    }

    @Override
    public void stopRender() {
        // Stop and prepare are passed on only for id 6; for 4, 5 or an unknown id nothing happens.
        if (displayViewId == 4) {
        } else if (displayViewId == 5) {
        } else if (displayViewId == 6) {
            renderView.stopRender();
        }
    }

    @Override
    public void prepareRender() {
        if (displayViewId == 4) {
        } else if (displayViewId == 5) {
        } else if (displayViewId == 6) {
            renderView.prepareRender();
        }
    }

}
