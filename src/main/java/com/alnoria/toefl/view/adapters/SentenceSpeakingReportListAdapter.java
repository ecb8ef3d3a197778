/*
 * Shows a numbered list of practice sentences, each with a button that plays the sentence's
 * recording. The states list, parallel to reportList, holds each row's idle, downloading or
 * playing state; getView draws the button from that state. exerciseAudio maps a 1-based row number
 * to a local audio path. Rows with a local path play it through ReadAfterEngine. Rows with only a
 * url first download the file through FinalHttp, then store the path in exerciseAudio and play it.
 * cleanPlayingState moves any playing row back to idle and redraws the list.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SentenceSpeakingReportListAdapter extends BaseAdapter {
    private Context context;
    private List<SentenceQuestion> reportList;
    /**
     * Keys are position + 1, so row 0 looks up key 1. Entries are added here after a successful
     * download.
     */
    private HashMap<Integer, String> exerciseAudio;
    private ReadAfterEngine mReadAfterEngine;
    private int playing_index = -1;

    enum State {
        nomarl,
        downloading,
        playing,
    }

    /**
     * One entry per row, indexed by the same position as reportList. Only the click handlers and
     * download callbacks change entries.
     */
    private List<State> states;

    public SentenceSpeakingReportListAdapter(Context context,
                                             List<SentenceQuestion> reportList,
                                             HashMap<Integer, String> exerciseAudio,
                                             ReadAfterEngine mReadAfterEngine) {
        this.context = context;
        this.reportList = reportList;
        this.exerciseAudio = exerciseAudio;
        this.mReadAfterEngine = mReadAfterEngine;

        states = new ArrayList<>();
        for (int i = 0; i < this.reportList.size(); i++) {
            // Every row starts idle. The list's size is fixed here from reportList's size at
            // construction time.
            states.add(State.nomarl);
        }
    }

    @Override
    public int getCount() {
        if (reportList == null)
            return 0;
        return reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sententce_speaking_report_list_item, null);
            holder = new ViewHolder();
            holder.setence = (TextView) convertView.findViewById(R.id.setence);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mPlayerView = (ImageView) convertView.findViewById(R.id.btn_play);
            holder.progressBar = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The button is drawn from the stored state before any listener is set, so a recycled row
        // shows this row's state and not the previous one.
        State curState = states.get(position);
        if (curState == State.nomarl) {
            holder.mPlayerView.setVisibility(View.VISIBLE);
            // A running animation is stopped before its drawable is replaced.
            if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
            }
            holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_4);
            holder.progressBar.setVisibility(View.GONE);
        } else if (curState == State.downloading) {
            // While downloading, the play button is hidden and the progress ring takes its place.
            holder.mPlayerView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if (curState == State.playing) {
            if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
            }
            // Setting the animated icon and starting it again keeps the animation running after a
            // rebind.
            holder.mPlayerView.setImageResource(R.drawable.retell_play_audio_anim_icon);
            ((AnimationDrawable) holder.mPlayerView.getDrawable()).start();
        } else {
            holder.mPlayerView.setImageResource(R.drawable.retell_play_audio_anim_icon);
            ((AnimationDrawable) holder.mPlayerView.getDrawable()).start();
        }
        // A local file exists for this row, so a click plays it directly with no download.
        if (exerciseAudio.containsKey(position + 1)) {
            final String path = exerciseAudio.get(position + 1);

            // The button is made visible again because a recycled view may have been hidden by a
            // downloading row.
            holder.mPlayerView.setVisibility(View.VISIBLE);
            holder.mPlayerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The state is read when the click happens, not when the row was bound,
                    // because callbacks may have changed it since.
                    State curState = states.get(position);
                    if (curState == State.nomarl) {
                        // Whatever audio is playing is stopped first. Code 4 in the callback
                        // resets this row's icon to idle.
                        mReadAfterEngine.stopAudio(new CallBackInterfaceZdy() {

                            @Override
                            public Object callBack(Object... obj) {
                                int code = (Integer) obj[0];
                                // 4: playback stopped
                                if (4 == code) {
                                    if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                                        ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
                                    }
                                    holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_4);
                                }
                                return null;
                            }
                        });
                        // Clears every playing flag before the new playback starts, so at most
                        // this row is marked playing once code 1 arrives.
                        cleanPlayingState();
                        // Code 1 starts the animation and marks the row playing; code 5 restores
                        // the idle icon and state. Other codes only set the animated icon.
                        mReadAfterEngine.playAudio(path, new CallBackInterfaceZdy() {

                            @Override
                            public Object callBack(Object... obj) {
                                // The animated drawable is set first so the AnimationDrawable cast
                                // for code 1 holds.
                                holder.mPlayerView.setImageResource(R.drawable.retell_play_audio_anim_icon);
                                int code = (Integer) obj[0];
                                // 1: playback started, 5: playback finished
                                if (1 == code) {
                                    ((AnimationDrawable) holder.mPlayerView.getDrawable()).start();
                                    states.set(position, State.playing);
                                } else if (5 == code) {
                                    if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                                        ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
                                    }
                                    holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_4);
                                    states.set(position, State.nomarl);
                                }
                                return null;
                            }
                        });
                    } else if (curState == State.playing) {
                        // A second tap on a playing row stops it. A tap on a downloading row
                        // matches neither branch and does nothing.
                        mReadAfterEngine.stopAudio(new CallBackInterfaceZdy() {

                            @Override
                            public Object callBack(Object... obj) {
                                int code = (Integer) obj[0];
                                if (4 == code) {
                                    if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                                        ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
                                    }
                                    holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_4);
                                }
                                return null;
                            }
                        });
                        cleanPlayingState();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(reportList.get(position).getUrl())) {
            SentenceQuestion sentenceQuestion = reportList.get(position);
            String catalog = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK) + "/record";
            final String url = sentenceQuestion.getUrl();
            // The local file name is derived from the url inside the sentence-speaking record
            // folder.
            final String fileName = FileOperate.getOutputFileName(url, catalog);
            holder.mPlayerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    State curState = states.get(position);

                    // Any earlier file at that path is deleted, so each click downloads the file
                    // again.
                    if (FileOperate.fileIsExist(fileName)) {
                        FileOperate.deleteFile(fileName);
                    }
                    mReadAfterEngine.stopAudio(new CallBackInterfaceZdy() {

                        @Override
                        public Object callBack(Object... obj) {
                            int code = (Integer) obj[0];
                            if (4 == code) {
                                if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                                    ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
                                }
                                holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_4);
                            }
                            return null;
                        }
                    });
                    // The row is marked downloading and the progress ring is shown at once.
                    // cleanPlayingState's redraw then keeps that from the stored state.
                    states.set(position, State.downloading);
                    holder.mPlayerView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    cleanPlayingState();

                    FinalHttp fh = new FinalHttp();
                    fh.download(url, fileName, new AjaxCallBack<File>() {
                        @Override
                        public void onLoading(long count, long current) {
                            // Percent done: count 2000 and current 500 give 500 * 100 * 1.0 / 2000
                            // = 25.0, which is cast to 25.
                            holder.progressBar.setProgress((int) (current * 100 * 1.0 / count));
                        }

                        @Override
                        public void onSuccess(File t) {
                            // The path is stored under position + 1, so the next bind takes the
                            // local-file branch for this row.
                            states.set(position, State.nomarl);
                            exerciseAudio.put(position + 1, fileName);
                            mReadAfterEngine.stopAudio(new CallBackInterfaceZdy() {

                                @Override
                                public Object callBack(Object... obj) {
                                    int code = (Integer) obj[0];
                                    if (4 == code) {
                                        if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                                            ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
                                        }
                                        holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_4);
                                        states.set(position, State.nomarl);
                                    }
                                    return null;
                                }
                            });
                            // Other rows are cleared of playing before the downloaded file starts.
                            cleanPlayingState();
                            mReadAfterEngine.playAudio(fileName, new CallBackInterfaceZdy() {
                                @Override
                                public Object callBack(Object... obj) {
                                    holder.mPlayerView.setImageResource(R.drawable.retell_play_audio_anim_icon);
                                    int code = (Integer) obj[0];
                                    if (1 == code) {
                                        ((AnimationDrawable) holder.mPlayerView.getDrawable()).start();
                                        states.set(position, State.playing);
                                    } else if (5 == code) {
                                        if (holder.mPlayerView.getDrawable() instanceof AnimationDrawable) {
                                            ((AnimationDrawable) holder.mPlayerView.getDrawable()).stop();
                                        }
                                        // After a downloaded file finishes, the idle icon set here
                                        // differs from the one used in the local-file branch.
                                        holder.mPlayerView.setImageResource(R.drawable.myrecording_chenggong_2);
                                        states.set(position, State.nomarl);
                                    }
                                    return null;
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // On failure the row goes back to idle and the list is redrawn, so the
                            // play button replaces the progress ring.
                            states.set(position, State.nomarl);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // A row with neither local audio nor a url gets this image, and any click handler
            // left from an earlier row is cleared.
            holder.mPlayerView.setOnClickListener(null);
            holder.mPlayerView.setImageResource(R.drawable.icon_weilian);
        }

        // Rows are numbered from 1, matching the exerciseAudio keys.
        holder.tv_num.setText((position + 1) + ".");
        holder.setence.setText(reportList.get(position).getEn());
        return convertView;
    }

    /**
     * Only playing entries are reset; a downloading row keeps its state. notifyDataSetChanged then
     * rebinds the visible rows so their icons follow the states.
     */
    private void cleanPlayingState() {
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i) == State.playing) {
                states.set(i, State.nomarl);
            }
        }

        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_num;
        TextView setence;
        ImageView mPlayerView;
        RoundProgressBarText progressBar;
    }
}
