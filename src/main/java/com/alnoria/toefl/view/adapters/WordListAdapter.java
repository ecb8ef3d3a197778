/*
 * Lists words with their English text and Chinese meaning, and lets a row that has an audio path
 * play it through a ReadAfterEngine. A parallel list of State values, one per row, decides which
 * of three widgets each row shows: the play button, a progress ring or an animated GIF. Clicking
 * the play button stops any current audio, clears playing rows and starts this row's audio. Engine
 * callbacks then set the row's state and call notifyDataSetChanged, and getView redraws every row
 * from states. The states list is sized once in the constructor, so reportList must not be null
 * then and must not grow afterwards.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.view.activities.words.WordInfo;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WordListAdapter extends BaseAdapter {



    /**
     * Per-row audio state: nomarl shows the play button, downloading the progress ring, playing
     * the GIF.
     */
    enum State {
        nomarl, downloading, playing
    }

    private Context context;
    private List<WordInfo> reportList;
    /**
     * One entry per reportList row, at the same index.
     */
    private List<State> states;
    /**
     * Audio file paths keyed by row position plus one.
     */
    private HashMap<Integer, String> exerciseAudio;
    private ReadAfterEngine mReadAfterEngine;
    private int playing_index = -1;

    public WordListAdapter(Context context, List<WordInfo> reportList, HashMap<Integer, String> exerciseAudio, ReadAfterEngine mReadAfterEngine) {
        this.context = context;
        this.reportList = reportList;
        this.exerciseAudio = exerciseAudio;
        this.mReadAfterEngine = mReadAfterEngine;
        this.states = new ArrayList<>();
        for (int i = 0; i < this.reportList.size(); i++) {
            this.states.add(State.nomarl);
        }
    }

    @Override
    public int getCount() {
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the WordInfo shown at that row.
        return reportList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.word_list_item, null);
            holder = new ViewHolder();
            holder.setence = (TextView) view.findViewById(R.id.setence);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.mPlayerView = (ImageView) view.findViewById(R.id.btn_play);
            holder.gif_view = (GifImageView) view.findViewById(R.id.gif_view);
            holder.progressBar = (RoundProgressBarText) view.findViewById(R.id.rb_percent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The state is read on every bind, so a state change followed by notifyDataSetChanged
        // redraws the row.
        final State state = states.get(position);
        holder.gif_view.setFreezesAnimation(true);
        // The cast relies on the row's GifImageView holding a GifDrawable; the click callbacks
        // below stop this same drawable.
        final GifDrawable drawable = (GifDrawable) holder.gif_view.getDrawable();
        drawable.setLoopCount(65535);
        // Setting a listener makes the GIF clickable, so taps on it are consumed and do nothing.
        holder.gif_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Idle row: only the play button shows and the animation is halted.
        if (state == State.nomarl) {
            holder.progressBar.setVisibility(View.GONE);
            holder.gif_view.setVisibility(View.GONE);
            holder.mPlayerView.setVisibility(View.VISIBLE);
            drawable.stop();
        } else if (state == State.downloading) {
            holder.mPlayerView.setVisibility(View.GONE);
            holder.gif_view.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.gif_view.setVisibility(View.VISIBLE);
            holder.mPlayerView.setVisibility(View.GONE);
            // Playing row: the GIF shows and reset starts its animation over.
            drawable.reset();
        }

        // Audio paths are keyed from 1, so row 0 looks up key 1 and row 4 looks up key 5. Rows
        // without audio never show the play button, whatever their state, and a playing row shows
        // the GIF in its place.
        boolean containsKey = exerciseAudio.containsKey((position + 1));
        if (containsKey) {
            final String path = exerciseAudio.get((position + 1));
            holder.mPlayerView.setVisibility(state == State.playing ? View.GONE : View.VISIBLE);
            final ViewHolder finalHolder = holder;
            // The listener reads the row's state at click time, not the state it was bound with.
            holder.mPlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    State m_state = states.get(position);
                    if (m_state == State.nomarl) {
                        // Any audio already playing is stopped first; when the engine reports
                        // status 4 this row's GIF is hidden and its play button restored.
                        mReadAfterEngine.stopAudio(new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                int curstatus = (int) args[0];
                                // 4: 停止播放完成
                                if (4 == curstatus) {
                                    finalHolder.gif_view.setVisibility(View.GONE);
                                    finalHolder.mPlayerView.setVisibility(View.VISIBLE);
                                    drawable.stop();
                                }
                                return null;
                            }
                        });
                        // Playing rows go back to nomarl before the new playback starts, so a
                        // previously playing row shows its play button again.
                        cleanPlayingState();
                        mReadAfterEngine.playAudio(path, new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                int curstatus = (int) args[0];
                                // Status 1 marks this row as playing and status 5 returns it to
                                // nomarl; any other status leaves the state unchanged.
                                if (1 == curstatus) {
                                    states.set(position, State.playing);
                                    notifyDataSetChanged();
                                } else if (5 == curstatus) {
                                    states.set(position, State.nomarl);
                                    notifyDataSetChanged();
                                }
                                return null;
                            }
                        });
                    } else if (m_state == State.playing) {
                        mReadAfterEngine.stopAudio(new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                int curstatus = (int) args[0];
                                if (4 == curstatus) {
                                    finalHolder.gif_view.setVisibility(View.GONE);
                                    finalHolder.mPlayerView.setVisibility(View.VISIBLE);
                                    drawable.stop();
                                }
                                return null;
                            }
                        });
                        cleanPlayingState();
                    }
                }
            });
        } else {
            // A row with no audio path never shows the play button, so it gets no click handler.
            holder.mPlayerView.setVisibility(View.GONE);
        }

        String wordEn = reportList.get(position).getWordEn();
        holder.setence.setText(wordEn);

        // getWordCh returns an Object that is either a String[] or a String; an array is joined
        // with no separator, so {"apple", "fruit"} shows as "applefruit", and any other type fails
        // the String cast.
        Object wordCh = reportList.get(position).getWordCh();
        if (wordCh instanceof String[]) {
            String[] wordch = (String[]) wordCh;
            StringBuilder stringBuilder = new StringBuilder();
            if (wordch != null) {
                for (int i = 0; i < wordch.length; i++) {
                    stringBuilder.append(wordch[i]);
                }
            }
            holder.tv_num.setText(stringBuilder.toString());
        } else {
            holder.tv_num.setText((String) wordCh);
        }

        return view;
    }

    class ViewHolder {
        TextView setence, tv_num;
        ImageView mPlayerView;
        RoundProgressBarText progressBar;
        GifImageView gif_view;
    }

    /**
     * Turns every playing row back to nomarl and refreshes the list; downloading rows are left as
     * they are.
     */
    private void cleanPlayingState() {
        for (int j = 0; j < states.size(); j++) {
            if (states.get(j) == State.playing) {
                states.set(j, State.nomarl);
            }
        }
        notifyDataSetChanged();
    }


}
