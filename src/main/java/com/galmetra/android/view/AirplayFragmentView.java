/*
 * Shows a list of videos whose display depends on the state passed to applyResult: a loading bar,
 * the list, or an empty layout. applyResult remembers the last list and state, and initViews
 * replays them, so a result that arrives before the view exists still shows once it is built.
 * showVideos copies items into the list the adapter was built on. playItem turns a row position
 * into a player intent whose URL points at the current AirplayClient device.
 */
package com.galmetra.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galmetra.android.AirplayActivity;
import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.adapter.AirplayAdapter;
import com.galmetra.android.model.AirplayModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.AirplayClient;

import java.util.ArrayList;
import java.util.List;

public class AirplayFragmentView extends BaseView {
    private ListView listView;
    private ProgressBar loadingBar;
    AirplayAdapter adapter;
    private LinearLayout emptyLayout;

    /**
     * When true, the TRANS state shows the loading bar and hides the list and empty layout. When
     * false, TRANS shows the videos just as ADDED does.
     */
    public boolean loadingEnabled = true;

    /**
     * Given to the adapter in initViews. showVideos replaces its contents in place rather than
     * reassigning it, so the adapter keeps seeing the same list object. playItem reads it by row
     * position.
     */
    List<AirplayModel> videos = new ArrayList<AirplayModel>();
    // The last list given, kept so that one given before the view existed shows once it does.
    private List<AirplayModel> lastVideos;
    /**
     * Paired with lastVideos and replayed together with it by initViews.
     */
    private AirplayActivity.FragmentState lastState;

    @Override
    public void onClick(View v) {

    }

    private Handler handler = new AirplayHandler(this);

    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_airplay, null);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.progress);
        listView = (ListView) rootView.findViewById(R.id.airplay_listview);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.no_video_layout);
        adapter = new AirplayAdapter(context, videos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AirplayItemClickListener(this));
        // Replays the result stored by any earlier applyResult call; on first creation with
        // nothing stored, both values are null and nothing changes.
        applyResult(lastVideos, lastState);
    }

    @Override
    protected void lazyLoad() {

    }

    public void applyResult(List<AirplayModel> videos, AirplayActivity.FragmentState state) {
        // Stored before the null check, so a null list is also remembered, and replaying it does
        // nothing.
        lastVideos = videos;
        lastState = state;
        try {
            if (videos != null) {
                // States other than ADDED and TRANS change no visibility, but still reach the
                // handler message below.
                switch (state) {
                    case ADDED:
                        showVideos(videos);
                        break;
                    case TRANS:
                        if (loadingEnabled) {
                            loadingBar.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        } else {
                            showVideos(videos);
                        }
                        break;
                    default:
                        break;
                }
                // Message 0 is sent after every non-null list, whatever the state.
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVideos(List<AirplayModel> videos) {
        if (listView != null) {
            // For an empty list only the empty layout is shown; this.videos is not cleared, so it
            // keeps the items from the previous non-empty result.
            if (videos.size() != 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                this.videos.clear();
                this.videos.addAll(videos);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    void playItem(int pos) {
        Intent bintent = new Intent(context, VideoNativePlayerActivity.class);
        bintent.putExtra("type", "VIDEO_LOCAL");
        bintent.putExtra("name", videos.get(pos).filename);
        bintent.putExtra("video_url", "http://" + AirplayClient.getInstance(context).device.host + ":" + AirplayClient.getInstance(context).device.port + "/" + videos.get(pos).fileId);
        startActivity(bintent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call rebuilds the views through initViews, which also replays the stored result.
        initViews();
        return rootView;
    }

    @Override
    public void onResponse(ActionKind.Action action) {
    }

}
