/*
 * Shows video rows that play in place on one shared MediaPlayer from MediaHelp. Pressing play
 * releases that player, records this adapter and row in sPlayingAdapter and indexPostion, and
 * redraws. The redraw swaps the row's cover and play button for a new SurfaceView, whose callback
 * sets the source and prepares the player once the surface exists. Completion, a player error or a
 * failed setup calls stopPlaying, which releases the player, clears the row and redraws with the
 * cover back. The static sPrepared flag tells a new surface whether to attach to a prepared player
 * or start over.
 */
package com.teltavia.wulong.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.util.MediaHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表：每行一张封面、播放按钮和标题。点播放后这一行就地播放（MediaHelp 的共用播放器），同一时间只有一行在播。
 * The three lists run in step: video i, cover i and article i are the same item.
 */
public class VideoAdapter extends BaseAdapter {

    /** 正在播放的 adapter，供 setVideoPlay / setVideoPause 使用 */
    private static VideoAdapter sPlayingAdapter;
    /** 共用播放器已准备好（可以 start） */
    private static boolean sPrepared = false;

    private Activity mContext;
    private ArrayList<VideoBean> mListVideo;
    private List<String> mListDefaultImg;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticle;
    /**
     * A row plays only when its position equals this field and isPlaying is true.
     */
    private int indexPostion = -1;
    private boolean isPlaying = false;

    public VideoAdapter(Activity context, ArrayList<VideoBean> listVideo, List<String> listDefaultImg,
                        ArrayList<NewListItemDataClass.NewListInfo> listArticle, LinearLayout homeView) {
        this.mContext = context;
        this.mListVideo = listVideo;
        this.mListDefaultImg = listDefaultImg;
        this.mListArticle = listArticle;
    }

    @Override
    public int getCount() {
        return mListVideo.size();
    }

    @Override
    public Object getItem(int position) {
        return mListVideo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 正在播放的行，-1 表示没有 */
    public int getindexPostion() {
        return indexPostion;
    }

    /**
     * These setters change state without redrawing, so rows follow only after
     * notifyDataSetChanged.
     */
    public void setindexPostion(int indexPostion) {
        this.indexPostion = indexPostion;
    }

    public boolean getisPlaying() {
        return isPlaying;
    }

    public void setisPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /** 暂停正在播放的视频 */
    public static void setVideoPause() {
        // It is static, so it acts on the shared player whichever adapter started it.
        MediaHelp.pause();
    }

    /** 继续播放暂停了的视频（只在有一行正在播放时） */
    public static void setVideoPlay() {
        // All four checks must hold. Without them, start could reach a player that is not
        // prepared, which MediaPlayer does not allow, or resume a row that has already stopped.
        if (sPlayingAdapter != null && sPlayingAdapter.isPlaying && sPlayingAdapter.indexPostion != -1 && sPrepared) {
            MediaHelp.getInstance().start();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.videoadapter_item, parent, false);
            holder = new ViewHolder();
            holder.surface = (FrameLayout) convertView.findViewById(R.id.videoadapter_surface);
            holder.cover = (ImageView) convertView.findViewById(R.id.videoadapter_cover);
            holder.play = (TextView) convertView.findViewById(R.id.videoadapter_play);
            holder.title = (TextView) convertView.findViewById(R.id.videoadapter_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title and cover lists may be shorter than the video list, and missing entries show
        // an empty title or no cover.
        holder.title.setText(position < mListArticle.size() ? mListArticle.get(position).title : "");
        String cover = position < mListDefaultImg.size() ? mListDefaultImg.get(position) : null;
        // The cover is cleared first, so a reused row never keeps another video's cover.
        holder.cover.setImageDrawable(null);
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().displayImage(cover.split(",")[0], holder.cover);
        }

        if (position == indexPostion && isPlaying) {
            holder.cover.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
            // The playing row keeps its SurfaceView across redraws, so playback is not restarted.
            if (!Integer.valueOf(position).equals(holder.surface.getTag()) || holder.surface.getChildCount() == 0) {
                // A reused row that held another position, or has no surface, gets a fresh one.
                // For example, if row 3 is playing and redrawn in the same holder, it keeps tag 3
                // and its SurfaceView, so prepare is not repeated.
                holder.surface.removeAllViews();
                holder.surface.setTag(position);
                SurfaceView surfaceView = new SurfaceView(mContext);
                // Each surface carries its own row's URL. Playback starts only in surfaceCreated,
                // once a drawing surface exists.
                surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(mListVideo.get(position).url));
                holder.surface.addView(surfaceView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Every other row, including a reused row that once played, goes back to its cover and
            // play button with no surface.
            holder.surface.removeAllViews();
            holder.surface.setTag(null);
            holder.cover.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.VISIBLE);
        }

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever played before stops; this row starts once its surface exists.
                MediaHelp.release();
                // It is cleared so the next surfaceCreated loads the new URL instead of attaching
                // to the old player.
                sPrepared = false;
                sPlayingAdapter = VideoAdapter.this;
                indexPostion = position;
                isPlaying = true;
                // The redraw makes getView build this row's surface and turns the row that was
                // playing back to its cover.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Completion, player errors and failed setup all end here. Afterwards setVideoPlay does
     * nothing until play is pressed again.
     */
    private void stopPlaying() {
        MediaHelp.release();
        sPrepared = false;
        indexPostion = -1;
        isPlaying = false;
        notifyDataSetChanged();
    }

    private class PlayerSurfaceCallback implements SurfaceHolder.Callback {
        private String url;

        PlayerSurfaceCallback(String url) {
            this.url = url;
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            MediaPlayer player = MediaHelp.getInstance();
            // sPrepared is true from onPrepared until the next release, so this branch runs when
            // the playing row's surface is created again for the same video.
            if (sPrepared) {
                // Back from the background: the prepared player only needs the new surface.
                player.setDisplay(surfaceHolder);
                return;
            }
            try {
                // reset returns the shared player to its idle state, where setDataSource is
                // allowed whatever it held before.
                player.reset();
                player.setDisplay(surfaceHolder);
                player.setDataSource(url);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The flag is set before start, so both setVideoPlay and a newly created
                        // surface see a ready player.
                        sPrepared = true;
                        mp.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of the video the row returns to its cover.
                        stopPlaying();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Toast.makeText(mContext, "视频播放失败", Toast.LENGTH_SHORT).show();
                        stopPlaying();
                        // Returning true marks the error as handled, so the completion listener is
                        // not called as well.
                        return true;
                    }
                });
                player.prepareAsync();
            } catch (Exception e) {
                // setDataSource or prepareAsync can throw for a bad URL or player state, and the
                // row then returns to its cover.
                e.printStackTrace();
                Toast.makeText(mContext, "视频播放失败", Toast.LENGTH_SHORT).show();
                stopPlaying();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        /**
         * The player is not released here. A later surface for the same row reattaches through the
         * sPrepared branch.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    }

    /**
     * surface is the FrameLayout that holds the SurfaceView, and its tag holds the position of the
     * video it shows.
     */
    static class ViewHolder {
        FrameLayout surface;
        ImageView cover;
        TextView play;
        TextView title;
    }
}
