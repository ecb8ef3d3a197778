/*
 * Fills the voice-topic fragment's thirteen view fields from its layout and clears them again on
 * unbind; no click listeners are attached here. Each lookup requires the id to exist in source
 * with the stated type, and otherwise throws with the quoted field name in its message. The
 * constructor must run before the fragment uses these fields. unbind may run at most once: it
 * empties the target reference and every field, and a second call throws.
 */
package com.alrinor.vipyoungstu.ui.topics.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseVoiceRecorderView;
import com.alrinor.vipyoungstu.utils.ui.LoopPicture;

public class VoiceTopicFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; it becomes null after unbind, which marks the bindings as cleared.
   */
  private VoiceTopicFragment target;

  @UiThread
  public VoiceTopicFragment_ViewBinding(VoiceTopicFragment target, View source) {
    this.target = target;

    target.voiceTipocEnTitle = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_en_title, "field 'voiceTipocEnTitle'", TextView.class);
    target.voiceTipocZhTitle = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_zh_title, "field 'voiceTipocZhTitle'", TextView.class);
    target.voiceTipocRecordTxt = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_record_txt, "field 'voiceTipocRecordTxt'", TextView.class);
    target.voiceTipocRecord = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_record, "field 'voiceTipocRecord'", ImageView.class);
    target.voiceTipocNextByUser = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_next_by_user, "field 'voiceTipocNextByUser'", ImageView.class);
    target.voiceTipocWordTopLayout = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_word_top_layout, "field 'voiceTipocWordTopLayout'", LinearLayout.class);
    target.voiceTipocRecordWave = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_record_wave, "field 'voiceTipocRecordWave'", LoopPicture.class);
    // The field holds the ViewStub itself. After inflation a stub removes itself from the
    // hierarchy, so this field keeps pointing at the detached stub, not at the inflated content.
    target.voiceTipocStudyMoudleViewStub = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_study_moudle_view_stub, "field 'voiceTipocStudyMoudleViewStub'", ViewStub.class);
    target.voiceTipocScore = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_score, "field 'voiceTipocScore'", ImageView.class);
    // Typed as the project's EaseVoiceRecorderView; the cast fails at bind time if the layout
    // declares a different class at this id.
    target.voiceTipocRecordView = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_record_view, "field 'voiceTipocRecordView'", EaseVoiceRecorderView.class);
    target.voiceTipocRecordTimeLay = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_record_time_lay, "field 'voiceTipocRecordTimeLay'", LinearLayout.class);
    target.voiceTipocRecordTime = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_record_time, "field 'voiceTipocRecordTime'", TextView.class);
    target.voiceTipocTimeMsg = Utils.findRequiredViewAsType(source, R.id.voice_tipoc_time_msg, "field 'voiceTipocTimeMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTopicFragment target = this.target;
    // Guards against a double unbind, because target is the only record of whether binding is
    // still active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views once its layout is gone; no listeners were
    // set, so nothing else needs releasing.
    target.voiceTipocEnTitle = null;
    target.voiceTipocZhTitle = null;
    target.voiceTipocRecordTxt = null;
    target.voiceTipocRecord = null;
    target.voiceTipocNextByUser = null;
    target.voiceTipocWordTopLayout = null;
    target.voiceTipocRecordWave = null;
    target.voiceTipocStudyMoudleViewStub = null;
    target.voiceTipocScore = null;
    target.voiceTipocRecordView = null;
    target.voiceTipocRecordTimeLay = null;
    target.voiceTipocRecordTime = null;
    target.voiceTipocTimeMsg = null;
  }
}
