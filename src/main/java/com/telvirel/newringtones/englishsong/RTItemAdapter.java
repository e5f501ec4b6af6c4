/*
 * Shows a list of SongsItem rows in a RecyclerView: each row gets the song name, its duration, an
 * alternating background, and a play or pause icon with a progress circle. Durations not yet known
 * are read on a worker thread and written back into the item. A body tap reports the adapter
 * position to AppMainActivity.onItemClicked. The menu button schedules a pause and opens
 * RTDtlsActivity with the item. updateData swaps the whole list, and updateProgressVal stores a
 * percentage in one item and rebinds its row.
 */
package com.telvirel.newringtones.englishsong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvirel.newringtones.englishsong.model.SongsItem;
import com.telvirel.newringtones.englishsong.utility.AppSongs;
import com.telvirel.newringtones.englishsong.utility.BubbleTextGetter;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.util.ArrayList;

public class RTItemAdapter extends RecyclerView.Adapter<RTItemAdapter.ItemHolder> implements BubbleTextGetter {

    private AppMainActivity activity;
    private ArrayList<SongsItem> dataList;

    public RTItemAdapter(AppMainActivity activity, ArrayList<SongsItem> items) {
        this.activity = activity;
        this.dataList = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onBindViewHolder(final ItemHolder holder, int position) {

        final SongsItem item = dataList.get(position);

        // A duration of zero means it has not been read yet, so it is read off the UI thread and
        // filled in later, unless the row has been bound to another item by then.
        holder.tvTime.setTag(item);
        if(item.getDurationInSec() == 0){
            calculateRTDuration(item, holder.tvTime);
        }else {
            holder.tvTime.setText(AppSongs.makeShortTimeString(activity.getApplicationContext(), item.getDurationInSec()));
        }
        holder.tvName.setText(item.mSongsName);

        // Even rows get 0x20FFFFFF, which is white at alpha 0x20, a faint tint. Odd rows get
        // 0xFFFFFF, whose alpha byte is zero, so they are fully transparent.
        if (position % 2 == 0) {
            holder.layoutBody.setBackground(new ColorDrawable(0x20FFFFFF));
        } else {
            holder.layoutBody.setBackground(new ColorDrawable(0xFFFFFF));
        }

        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionToActivity(RTDtlsActivity.class, holder, item);
            }
        });

        // Both branches set every playback view, because a recycled holder may still show a
        // previous row's playing state. INVISIBLE keeps the progress circle's space, so the layout
        // does not shift.
        if(item.isPlayingState){
            holder.btnRTProgress.setVisibility(View.VISIBLE);
            holder.btnRTProgress.setProgress(item.progressValue);
            holder.btnPlay.setImageResource(R.drawable.pause_btn);
        }else {
            holder.btnRTProgress.setVisibility(View.INVISIBLE);
            holder.btnPlay.setImageResource(R.drawable.play_btn);
        }
    }

    /**
     * The worker thread writes into the item and then posts the text update back to the UI thread,
     * because views may only be touched there. The holder may have been recycled for another row
     * by then, so the label is only set while it still shows this item.
     */
    private void calculateRTDuration(final SongsItem item, final TextView tvTime) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                item.mDuration = AppSongs.readAudioDuration(activity, item.getFileName());
                activity.runOnUiThread(new UpdateTextRunnable());
            }

            class UpdateTextRunnable implements Runnable {

                @Override
                public void run() {
                    // This is an identity check against the tag set in onBindViewHolder. If the
                    // holder has been rebound to another item, the stale result is dropped, though
                    // it stays stored in the item.
                    if (tvTime.getTag() == item)
                        tvTime.setText(AppSongs.makeShortTimeString(activity.getApplicationContext(), item.getDurationInSec()));
                }
            }
        }).start();

    }


    private String readAudioDuration(Context applicationContext, String rawResid){

        // raw resource path
        Uri uri = Uri.parse("android.resource://"
                + AppSongs.getPackageName(applicationContext) + "/raw/" + rawResid);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(applicationContext, uri);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retriever.release(); } catch (java.io.IOException e) { }
        return duration;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        try {
            // Takes the first character of the name, so "Abc" gives "A". An empty or null name
            // throws, and the bubble then shows "-".
            return String.valueOf(dataList.get(pos).mSongsName.substring(0, 1).charAt(0));
        } catch (Exception e) {
            e.printStackTrace();
            return "-";
        }
    }


    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layoutBody;
        private ImageView btnPlay;
        private CircleProgressbar btnRTProgress;
        private TextView tvName;
        private TextView tvTime;
        private ImageView btnMenu;

        public ItemHolder(View itemView) {
            super(itemView);

            layoutBody = itemView.findViewById(R.id.layoutBody);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            btnRTProgress = itemView.findViewById(R.id.btnAudioProgress);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            btnMenu = itemView.findViewById(R.id.btnMenu);
            // Only the row body is wired here. btnMenu gets its own listener in onBindViewHolder.
            layoutBody.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnMenu:
                    break;
                default:
                    // getAdapterPosition is read at click time, so it reflects the current data
                    // rather than the position at bind time.
                    activity.onItemClicked(getAdapterPosition());
                    break;
            }
        }
    }

    public void updateData(ArrayList<SongsItem> data) {
        this.dataList = data;
        // The list is kept by reference, not copied. All rows are rebound.
        notifyDataSetChanged();
    }

    private void transitionToActivity(Class cls, ItemHolder holder, SongsItem songsItem){
        // No shared-element pairs are passed, so the detail screen opens with the default
        // transition.
        startActivity(cls, null, songsItem);
    }

    private void startActivity(Class cls, Pair<View, String>[] pairs, SongsItem songsItem){
        // The pause is posted to the current thread's looper 20 ms later, so it runs after the
        // detail activity has been requested.
        stopPlaying();
        Intent intent = new Intent(activity, cls);
        intent.putExtra("item", songsItem);
        activity.startActivity(intent);
    }

    private void stopPlaying(){
        new Handler().postDelayed(new PauseRunnable(), 20);
    }

    class PauseRunnable implements Runnable {

        @Override
        public void run() {
            activity.pause();
        }
    }

    public void updateProgressVal(int pos, int percentage) {
        try {
            // Positions past the end are ignored, for example pos 5 with 3 items. A negative pos
            // throws inside the try and is only logged.
            if(getItemCount() > pos){
                dataList.get(pos).progressValue = percentage;
                notifyItemChanged(pos);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
