/*
 * Connects the fragment's layout to its fields. The constructor finds each required view by id in
 * source, casts it to the field's type and stores it on the target fragment. For five of the views
 * (title play, play, record button, next and record wave) it also installs a click listener that
 * forwards to the fragment's onViewClicked. Those five views are kept here as well, so that unbind
 * can detach their listeners later. unbind may succeed only once after construction; it nulls the
 * fragment's view fields, removes the listeners and throws on any later call.
 */
package com.alrinor.vipyoungstu.ui.topics.voice.phrase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseVoiceRecorderView;
import com.alrinor.vipyoungstu.utils.ui.voice_wave_line.WaveLineView;

/**
 * ButterKnife
 * */
public class VoiceTopicPhraseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared, which is the
   * condition unbind checks before doing any work.
   */
  private VoiceTopicPhraseFragment target;

  /**
   * Only views that received a click listener are remembered, because unbind needs them to remove
   * those listeners; the other bound views need no cleanup beyond nulling the fragment's fields.
   */
  private View titlePlayView;
  private View playView;
  private View recordBtnView;
  private View nextView;
  private View recordWaveView;

  /**
   * Must run on the UI thread with source already inflated; a missing id or a view of the wrong
   * class makes the lookup throw, and the description string names the field in that error.
   */
  @UiThread
  public VoiceTopicPhraseFragment_ViewBinding(final VoiceTopicPhraseFragment target, View source) {
    this.target = target;

    View view;
    // The same local is reused for each clickable view: it is found once, then cast for the
    // fragment's field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.voice_tipoc_phrase_title_play, "field 'voiceTipocPhraseTitlePlay' and method 'onViewClicked'");
    target.voiceTipocPhraseTitlePlay = Utils.castView(view, R.id.voice_tipoc_phrase_title_play, "field 'voiceTipocPhraseTitlePlay'", ImageView.class);
    titlePlayView = view;
    // Every listener forwards to the same onViewClicked, so the fragment has to tell the five
    // views apart by the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.voiceTipocPhraseTitleProgress = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_title_progress, "field 'voiceTipocPhraseTitleProgress'", ProgressBar.class);
    target.voiceTipocPhraseTitleTime = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_title_time, "field 'voiceTipocPhraseTitleTime'", TextView.class);
    target.voiceTipocPhraseTitleLay = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_title_lay, "field 'voiceTipocPhraseTitleLay'", CardView.class);
    target.voiceTipocPhraseStatusTextLay = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_status_text_lay, "field 'voiceTipocPhraseStatusTextLay'", LinearLayout.class);
    target.voiceTipocPhraseResultEnglishText = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_result_english_text, "field 'voiceTipocPhraseResultEnglishText'", TextView.class);
    target.voiceTipocPhraseChinessText = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_chiness_text, "field 'voiceTipocPhraseChinessText'", TextView.class);
    target.voiceTipocPhraseStatusImage = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_status_image, "field 'voiceTipocPhraseStatusImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.voice_tipoc_phrase_play, "field 'voiceTipocPhrasePlay' and method 'onViewClicked'");
    target.voiceTipocPhrasePlay = Utils.castView(view, R.id.voice_tipoc_phrase_play, "field 'voiceTipocPhrasePlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_tipoc_phrase_record_btn, "field 'voiceTipocPhraseRecordBtn' and method 'onViewClicked'");
    target.voiceTipocPhraseRecordBtn = Utils.castView(view, R.id.voice_tipoc_phrase_record_btn, "field 'voiceTipocPhraseRecordBtn'", ImageView.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_tipoc_phrase_next, "field 'voiceTipocPhraseNext' and method 'onViewClicked'");
    target.voiceTipocPhraseNext = Utils.castView(view, R.id.voice_tipoc_phrase_next, "field 'voiceTipocPhraseNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.voiceTipocPhraseBottomLay = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phrase_bottom_lay, "field 'voiceTipocPhraseBottomLay'", RelativeLayout.class);
    // The recorder view is bound as a field only and gets no click listener, so touches on it
    // never reach onViewClicked.
    target.voiceTipocPhoneRecord = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_phone_record, "field 'voiceTipocPhoneRecord'", EaseVoiceRecorderView.class);
    // The wave view is the fifth clickable view and is routed to onViewClicked like the buttons
    // above.
    view = Utils.findRequiredView(source, R.id.voice_tipoc_record_wave, "field 'voiceTipocRecordWave' and method 'onViewClicked'");
    target.voiceTipocRecordWave = Utils.castView(view, R.id.voice_tipoc_record_wave, "field 'voiceTipocRecordWave'", WaveLineView.class);
    recordWaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recordingPoinText = Utils.findRequiredViewAsType(source, R.id.recording_poin_text, "field 'recordingPoinText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so its view fields can still
    // be nulled after this binding drops its reference.
    VoiceTopicPhraseFragment target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceTipocPhraseTitlePlay = null;
    target.voiceTipocPhraseTitleProgress = null;
    target.voiceTipocPhraseTitleTime = null;
    target.voiceTipocPhraseTitleLay = null;
    target.voiceTipocPhraseStatusTextLay = null;
    target.voiceTipocPhraseResultEnglishText = null;
    target.voiceTipocPhraseChinessText = null;
    target.voiceTipocPhraseStatusImage = null;
    target.voiceTipocPhrasePlay = null;
    target.voiceTipocPhraseRecordBtn = null;
    target.voiceTipocPhraseNext = null;
    target.voiceTipocPhraseBottomLay = null;
    target.voiceTipocPhoneRecord = null;
    target.voiceTipocRecordWave = null;
    target.recordingPoinText = null;

    // Removing each listener breaks the link from the view back to the fragment, because the
    // anonymous listener holds target; a view that outlives the fragment would otherwise still
    // call onViewClicked.
    titlePlayView.setOnClickListener(null);
    titlePlayView = null;
    playView.setOnClickListener(null);
    playView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    recordWaveView.setOnClickListener(null);
    recordWaveView = null;
  }
}
