/*
 * Hosts three full-size, centred video outputs stacked in one FrameLayout (two VideoSurfaceViews
 * and a GLRenderView) and routes each IVideoViewBase call to the one that displayViewId (1, 2 or
 * 3) selects. chooseDisplayView and resetView change that id and the children's visibility,
 * pausing the GL view whenever it is hidden. Surface, size and most layout calls act only when the
 * chosen view's ready flag is set. The flags are package-private, and the three holder callbacks
 * are built with a reference to this view; this class never sets them itself. YUV frames and
 * render start/stop reach only the GL view.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.danma.view.DanmaView;
import com.tencent.qqlive.mediaplayer.renderview.GLRenderView;
import com.tencent.qqlive.mediaplayer.utils.LogUtil2;
import com.tencent.qqlive.mediaplayer.logic.PlayerInfo;

public class TVK_PlayerVideoView extends FrameLayout implements IVideoViewBase {

    private VideoSurfaceView primaryView;
    private VideoSurfaceView secondaryView;
    GLRenderView renderView;

    /**
     * Ready flags, one per child, checked together with displayViewId before any surface or size
     * is handed out.
     */
    boolean primarySurfaceReady = false;
    boolean secondarySurfaceReady = false;
    boolean renderSurfaceReady = false;
    /**
     * Starts at 1, although initViews leaves both SurfaceViews visible until chooseDisplayView or
     * resetView hides one of them.
     */
    int displayViewId = 1;
    ViewCallback viewCallback;
    private Context context;

    /**
     * Field initializers run after super() and before the constructor body, so these callbacks
     * already exist when initViews registers them.
     */
    private SurfaceHolder.Callback primarySurfaceCallback = new PrimarySurfaceCallback(this);

    private SurfaceHolder.Callback secondarySurfaceCallback = new SecondarySurfaceCallback(this);

    private SurfaceHolder.Callback renderSurfaceCallback = new RenderSurfaceCallback(this);

    public TVK_PlayerVideoView(Context context) {
        super(context);
        this.context = context;
        initViews(false,false);
    }

    public TVK_PlayerVideoView(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TVK_PlayerVideoView(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(false,false);
    }

    public TVK_PlayerVideoView(Context context,boolean enableGesture, boolean enableAccelerate) {
        super(context);

        this.context = context;
        initViews(enableGesture, enableAccelerate);
    }

    /**
     * Builds the three children with the same gesture and acceleration flags, hooks each holder to
     * its callback and adds them in order primary, secondary, GL. Later children draw on top, and
     * the GL view starts GONE.
     */
    private void initViews(boolean enableGesture, boolean enableAccelerate) {

        FrameLayout.LayoutParams fatherlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER;

        primaryView = new VideoSurfaceView(context,enableGesture,enableAccelerate);
        secondaryView = new VideoSurfaceView(context,enableGesture,enableAccelerate);

        renderView = new GLRenderView(context, enableGesture, enableAccelerate);

        primaryView.getHolder().addCallback(primarySurfaceCallback);
        secondaryView.getHolder().addCallback(secondarySurfaceCallback);
        renderView.getHolder().addCallback(renderSurfaceCallback);

        this.setLayoutParams(fatherlp);
        this.addView(primaryView, lp);
        this.addView(secondaryView, lp);
        this.addView(renderView, lp);

        renderView.setVisibility(View.GONE);
    }

    @Override
    public void setFixedSize(final int width, final int height) {
        // Only the chosen view is resized, and only once its surface is ready; otherwise the call
        // is dropped.
        if (displayViewId == 1 && primarySurfaceReady) {
            primaryView.setVideoSize(width, height);
            // Only the primary view also fixes its holder's buffer size; the secondary and GL
            // views just get the video size.
            primaryView.getHolder().setFixedSize(width, height);
            primaryView.requestLayout();
        } else if (displayViewId == 2 && secondarySurfaceReady) {
            secondaryView.setVideoSize(width, height);
            secondaryView.requestLayout();
        } else if (displayViewId == 3 && renderSurfaceReady) {
            renderView.setVideoSize(width, height);
        }
    }

    @Override
    public void chooseDisplayView(int viewID) throws Exception {
        // The id is stored before it is checked, so after an unknown id throws, the field keeps
        // that id and the getters return 0 or null until a valid view is chosen.
        displayViewId = viewID;
        LogUtil2.printLog("TVK_PlayerVideoView.java", 0, 40, "MediaPlayerMgr", "chooseDisplayView, viewID: " + viewID);
        if (viewID == 1) {
            primaryView.setVisibility(android.view.View.VISIBLE);
            secondaryView.setVisibility(android.view.View.GONE);
            // The GL view is paused before it is hidden, and in the viewID 3 branch it is made
            // visible before it is resumed.
            renderView.onPause();
            renderView.setVisibility(View.GONE);
        } else if (viewID == 2) {
            secondaryView.setVisibility(android.view.View.VISIBLE);
            primaryView.setVisibility(android.view.View.GONE);
            renderView.onPause();
            renderView.setVisibility(View.GONE);
        } else if (viewID == 3) {

            renderView.setVisibility(View.VISIBLE);
            renderView.onResume();

            secondaryView.setVisibility(android.view.View.GONE);
            primaryView.setVisibility(android.view.View.GONE);
        } else {
            throw new Exception("chooseView failed, not contain this view");
        }
    }

    @Override
    public void setScaleParam(int x, int y, float scale) {
        // Every child gets the parameters, so switching views later keeps the same scale; only the
        // shown, ready view is laid out again.
        primaryView.setScaleParam(x, y, scale);
        secondaryView.setScaleParam(x, y, scale);
        renderView.setScaleParam(x, y, scale);

        if (displayViewId == 1 && primarySurfaceReady) {
            primaryView.requestLayout();
        } else if (displayViewId == 2 && secondarySurfaceReady) {
            secondaryView.requestLayout();
        } else if (displayViewId == 3 && renderSurfaceReady) {
            // For the GL view a (0, 0) point is replaced by the view's centre. For a 1080x608 view
            // that gives (540, 304), and this second call overrides the first.
            if (x == 0 && y == 0) {
                renderView.setScaleParam(renderView.getWidth() / 2, renderView.getHeight() / 2, scale);
            }
            renderView.requestLayout();
        }
    }

    @Override
    public void setXYaxis(int angle) {
        // The angle goes to all three children, but unlike the other setters the relayout of the
        // chosen one does not wait for its ready flag.
        primaryView.setXYaxis(angle);
        secondaryView.setXYaxis(angle);
        renderView.setXYaxis(angle);

        if (displayViewId == 1)
            primaryView.requestLayout();
        else if (displayViewId == 2)
            secondaryView.requestLayout();
        else if (displayViewId == 3) {
            renderView.requestLayout();
        }
    }

    @Override
    public void resetView() {
        // Toggles between 1 and 2, and any id leaves the GL view for 1. An id outside 1 to 3 is
        // left as it is.
        if (displayViewId == 1) {
            displayViewId = 2;
            primaryView.setVisibility(android.view.View.GONE);
            secondaryView.setVisibility(android.view.View.VISIBLE);
            renderView.onPause();
            renderView.setVisibility(View.GONE);
        } else if (displayViewId == 2) {
            displayViewId = 1;
            secondaryView.setVisibility(android.view.View.GONE);
            primaryView.setVisibility(android.view.View.VISIBLE);
            renderView.onPause();
            renderView.setVisibility(View.GONE);
        }
        else if (displayViewId == 3) {
            displayViewId = 1;
            renderView.onPause();
            renderView.setVisibility(View.GONE);
            primaryView.setVisibility(android.view.View.VISIBLE);

            secondaryView.setVisibility(android.view.View.GONE);
        }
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
        // Returns 0 while the chosen view's surface is not ready or the id is unknown;
        // getViewWidth follows the same rule.
        if (displayViewId == 1 && primarySurfaceReady) {
            return primaryView.getHeight();
        } else if (displayViewId == 2 && secondarySurfaceReady) {
            return secondaryView.getHeight();
        } else if (displayViewId == 3 && renderSurfaceReady) {
            return renderView.getHeight();
        }

        return 0;
    }

    @Override
    public int getViewWidth() {
        if (displayViewId == 1 && primarySurfaceReady) {
            return primaryView.getWidth();
        } else if (displayViewId == 2 && secondarySurfaceReady) {
            return secondaryView.getWidth();
        } else if (displayViewId == 3 && renderSurfaceReady) {
            return renderView.getWidth();
        }
        return 0;
    }

    @Override
    public Surface getSurface() {
        Surface surface = null;
        // Yields the chosen view's holder surface only when its ready flag is set; otherwise the
        // result stays null.
        if (displayViewId == 1 && primarySurfaceReady) {
            SurfaceHolder surfaceHolder = primaryView.getHolder();
            surface = surfaceHolder.getSurface();
        }
        if (displayViewId == 2 && secondarySurfaceReady) {
            SurfaceHolder surfaceHolder = secondaryView.getHolder();
            surface = surfaceHolder.getSurface();
        } else if (displayViewId == 3 && renderSurfaceReady) {
            SurfaceHolder surfaceHolder = renderView.getHolder();
            surface = surfaceHolder.getSurface();
        }
        return surface;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        SurfaceHolder surfaceHolder = null;
        // Only ids 1 and 2 can yield a holder; for 3 and every other id the result is null.
        if (displayViewId == 1 && primarySurfaceReady) {
            surfaceHolder = primaryView.getHolder();
        }
        if (displayViewId == 2 && secondarySurfaceReady) {
            surfaceHolder = secondaryView.getHolder();
        } else if (displayViewId == 3 && renderSurfaceReady) {
        }
        return surfaceHolder;
    }

    @Override
    public boolean isSurfaceReady() {
        // True only when the chosen view's own surface is ready; readiness of the hidden views
        // does not count.
        return (displayViewId == 1 && primarySurfaceReady)
                || (displayViewId == 2 && secondarySurfaceReady)
                || (displayViewId == 3 && renderSurfaceReady);
    }

    @Override
    public void setViewCallBack(IVideoViewBase.ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public void DrawFrame(byte[] y, byte[] u, byte[] v, int width, int height, int strideY, int strideUV, float radio, boolean isFlip) {
        // Decoded planes are forwarded only when the GL view is chosen; with 1 or 2 the call does
        // nothing.
        if (displayViewId == 1) {
        } else if (displayViewId == 2) {
        } else if (displayViewId == 3) {
            renderView.drawFrame(y, u, v, width, height, strideY, strideUV, radio, isFlip);
        }
    }

    @Override
    public void InitDanma(DanmaView danmaView) {
        // The overlay is added only when both the global flag is on and a view is given. Added
        // after the video children, it draws above them, but it starts GONE.
        if (PlayerInfo.danmaEnabled) {
            if (danmaView != null) {
                FrameLayout.LayoutParams fatherlp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

                danmaView.getView().setVisibility(View.GONE);

                this.addView(danmaView.getView(), fatherlp);
            }
        }
    }

    @Override
    public void onPaused() {
        // Pauses or resumes the GL view whichever child is currently chosen.
        if (renderView != null) {
            renderView.onPause();
        }
    }

    @Override
    public void OnResume() {
        if (renderView != null) {
            renderView.onResume();
        }
    }

    @Override
    public void stopRender() {
        // Stop and prepare reach the GL renderer only when id 3 is chosen; for other ids nothing
        // happens.
        if (displayViewId == 1) {
        } else if (displayViewId == 2) {
        } else if (displayViewId == 3) {
            renderView.stopRender();
        }
    }

    @Override
    public void prepareRender() {
        if (displayViewId == 1) {
        } else if (displayViewId == 2) {
        } else if (displayViewId == 3) {
            renderView.prepareRender();
        }
    }

}
