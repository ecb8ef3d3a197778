package com.alnoria.toefl.view.activities.listenvocabulary;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.alnoria.toefl.entity.ListenVocalListEntity;
import com.alnoria.toefl.utils.JsonParse;
import com.alnoria.toefl.view.adapters.ListenVocalUnitAdapter;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The answer to a sound-meaning unit list's request, for the four list fragments: the units and
 * the current unit are parsed, handed to the fragment and shown in its grid; a failure shows the
 * retry panel. Does nothing once the fragment is detached.
 */
abstract class UnitListCallBack extends AjaxCallBack<String> {
    private final Fragment fragment;
    private final int type;
    private final GridView grid;
    private final View pb;
    private final View retry;

    UnitListCallBack(Fragment fragment, int type, GridView grid, View pb, View retry) {
        this.fragment = fragment;
        this.type = type;
        this.grid = grid;
        this.pb = pb;
        this.retry = retry;
    }

    /** The units, the current unit's id and the grid's adapter, before the grid shows them. */
    abstract void loaded(List<ListenVocalListEntity> units, int currentId, ListenVocalUnitAdapter adapter);

    @Override
    public void onSuccess(String t) {
        if (fragment.getActivity() == null) {
            return;
        }
        List<ListenVocalListEntity> units = JsonParse.getListenVocalList(t, type);
        int currentId = 0;
        try {
            currentId = new JSONObject(t).optInt("current_group_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListenVocalUnitAdapter adapter = new ListenVocalUnitAdapter(fragment.getActivity(), units, type, currentId);
        loaded(units, currentId, adapter);
        grid.setAdapter(adapter);
        pb.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        pb.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }
}
