/*
 * Wraps one MediaPlayer that draws on a TextureView. The order is setDataSource (after reset() if
 * a source was set before), then start(), which prepares asynchronously; the prepared callback
 * plays unless pause() came first. Player callbacks are posted to a main-thread Handler, which
 * also runs a 500 ms progress loop while playing. The Surface follows the TextureView's lifecycle
 * through the SurfaceTextureListener methods.
 */
package com.zalnovio.tyx.utils;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * 视频播放控制：MediaPlayer 播放到 TextureView 上，setDataSource 后 start() 异步准备、准备好即播放；
 * 状态回调都在主线程
 */
public class VideoController implements TextureView.SurfaceTextureListener {

    private final MediaPlayer player = new MediaPlayer();
    /**
     * All listener calls and the progress loop go through this main-looper handler, so they reach
     * the UI thread whichever thread MediaPlayer calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoStateListener listener;
    private Surface surface;
    /**
     * hasSource is set only after setDataSource succeeds. prepared is set in the prepared
     * callback. paused records the caller's intent even before preparation finishes.
     */
    private boolean hasSource, prepared, paused;

    /** 播放中每 500ms 报一次进度 */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop stops by itself once playback stops, and play() starts it again.
            if (prepared && player.isPlaying()) {
                if (listener != null && player.getDuration() > 0) {
                    // Progress is a fraction, so 15000 ms of 60000 ms reports 0.25. A zero
                    // duration skips reporting but keeps the loop going.
                    listener.onProgress(player.getCurrentPosition() / (float) player.getDuration());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoController() {
        player.setOnPreparedListener(mp -> handler.post(() -> {
            prepared = true;
            // If pause() was called while preparing, the video stays paused after preparation, and
            // resume() starts it later.
            if (!paused) play();
            if (listener != null) listener.onPrepared();
        }));
        player.setOnVideoSizeChangedListener((mp, width, height) -> handler.post(() -> {
            if (listener != null) listener.onVideoSizeChanged();
        }));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                handler.post(() -> {
                    if (listener != null) listener.onRenderingStart();
                });
            }
            // Returning false leaves the info event unconsumed. Only the rendering-start event is
            // forwarded.
            return false;
        });
        player.setOnCompletionListener(mp -> handler.post(() -> {
            if (listener != null) listener.onCompletion();
        }));
        // 出错不当作播完（否则会不停重播）
        player.setOnErrorListener((mp, what, extra) -> true);
    }

    /**
     * When the texture already exists, its availability callback has already passed, so the
     * surface is attached directly.
     */
    public void setTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    public void setOnStateChangeListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /** 回到空闲状态，可再设置视频地址 */
    public void reset() {
        // Clears the progress loop and any callbacks still waiting to be posted, so an onPrepared
        // from the old source cannot start playback. paused is left as it was.
        handler.removeCallbacksAndMessages(null);
        player.reset();
        hasSource = prepared = false;
    }

    /**
     * MediaPlayer accepts a source only in the idle state, so a second source needs reset() first.
     * On failure the error is logged and hasSource stays false, which makes start() do nothing.
     */
    public void setDataSource(String url) {
        try {
            player.setDataSource(url);
            if (surface != null) {
                // The surface is attached again here when a texture already exists, so a source
                // set after reset() still draws to it.
                player.setSurface(surface);
            }
            hasSource = true;
        } catch (Exception e) {
            Log.e("VideoController", "无法播放 " + url, e);
        }
    }

    /** 异步准备，准备好后播放 */
    public void start() {
        // Has no effect without a source or once preparation has finished.
        if (hasSource && !prepared) {
            player.prepareAsync();
        }
    }

    public void pause() {
        paused = true;
        // Checking prepared keeps pause() from being called on a player that is not ready. paused
        // is still recorded, so the prepared callback holds playback back.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        paused = false;
        if (prepared && !player.isPlaying()) {
            play();
        }
    }

    /** 从头再播 */
    public void replay() {
        // Restarts from position 0, for example after completion. It plays again only if the
        // caller has not paused.
        if (prepared) {
            player.seekTo(0);
            if (!paused) play();
        }
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    private void play() {
        player.start();
        // Removing the callback before posting keeps exactly one progress loop running.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each new texture. The player is pointed at it at once, even if no
        // source has been set yet.
        surface = new Surface(texture);
        player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released, so it never draws to a released
        // surface. Returning true lets the TextureView release its SurfaceTexture.
        player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public interface VideoStateListener {
        void onProgress(float progress);

        void onPrepared();

        void onVideoSizeChanged();

        void onRenderingStart();

        void onCompletion();
    }
}
